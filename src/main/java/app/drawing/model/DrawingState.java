/*
 * Gathers the drawing state of a shape. It has a label, a bounds rectangle, a font name and size,
 * a count, a single pen, a brush, a line style and a style holder. It also has 1-based
 * IndexedValues tables of pens, color styles, caps, strokes, fills, dashes, arrows, offsets,
 * sizes, transforms and shapes. Only the bounds get a value at construction, so every table must
 * be set before it is read.
 */
package app.drawing.model;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.model.Binding;
import app.model3.BoundingBox;
import app.model3.ModelValue;
import imaging.psd.core.engine.nodes.FloatProperty;
import imaging.psd.core.engine.nodes.MetadataEntry;

/**
 Represents the <italic>current</italic> state of drawing style that is used to describe a shape object's appearance.
*/
public class DrawingState {

    /** Sets. */
    private String label;

    /**
     * Kept as a private copy: the constructor creates an empty rectangle and setBounds stores
     * value.copy(), so later changes to the caller's rectangle do not reach this state.
     */
    private RectangleF bounds;

    /**
     Sets.
    */
    public final void setFontName (String value) {
        fontName = value;
    }

    /**
     Sets.
    */
    public final void setFontSize (int value) {
        // Accepts any int with no range check; zero and negative sizes are stored as given.
        fontSize = value;
    }

    /**
     Sets.
    */
    public final void setPens (IndexedValues<PenSettings> value) {
        // Stores the table reference itself, so the caller and this state share one IndexedValues,
        // and later setValue calls through either are seen by both.
        pens = value;
    }

    /**
     Sets.
    */
    public final void setCount (int value) {
        // Stored independently of the tables; nothing here ties it to their lengths, which are
        // fixed when each IndexedValues is built.
        count = value;
    }

    /**
     Gets.
    */
    public final IndexedValues<ColorStyle> getStyles () {
        // Returns null until setStyles has been called, since the constructor creates no table.
        return styles;
    }

    /**
     Sets.
    */
    public final void setStyle (StyleHolder value) {
        style = value;
    }

    /**
     Gets.
    */
    public final IndexedValues<FloatProperty> getArrows () {
        return arrows;
    }

    /**
     Sets.
    */
    public final void setBounds (RectangleF value) {
        // Copies rather than keeping the reference; passing null throws a NullPointerException
        // because copy is called on it.
        bounds = value.copy();
    }

    /**
     Sets.
    */
    public final void setPen (PenSettings value) {
        // The single pen is held apart from the pens table, and setting one does not change the
        // other.
        pen = value;
    }

    /**
     Sets.
    */
    public final void setLabel (String value) {
        label = value;
    }

    /**
     Gets.
    */
    public final IndexedValues<ModelValue> getShapes () {
        // Returns the live table, so callers can fill it with setValue at 1-based positions
        // without calling setShapes again.
        return shapes;
    }

    /**
     Sets.
    */
    public final void setStyles (IndexedValues<ColorStyle> value) {
        styles = value;
    }

    /**
     Gets.
    */
    public final IndexedValues<MetadataEntry> getStrokes () {
        return strokes;
    }

    /**
     Gets.
    */
    public final IndexedValues<MetadataEntry> getFills () {
        return fills;
    }

    /**
     Sets.
    */
    public final void setDashes (IndexedValues<Binding> value) {
        dashes = value;
    }

    /**
     Sets.
    */
    public final void setStrokes (IndexedValues<MetadataEntry> value) {
        strokes = value;
    }

    /**
     Gets.
    */
    public final IndexedValues<TransformSettings> getTransforms () {
        return transforms;
    }

    /**
     Gets.
    */
    public final IndexedValues<CapSettings> getCaps () {
        return caps;
    }

    /**
     Sets.
    */
    public final void setCaps (IndexedValues<CapSettings> value) {
        caps = value;
    }

    /**
     Gets.
    */
    public final BoundingBox getBrush () {
        return brush;
    }

    /**
     Gets.
    */
    public final StyleHolder getStyle () {
        return style;
    }

    /**
     Sets.
    */
    public final void setBrush (BoundingBox value) {
        brush = value;
    }

    /**
     Gets.
    */
    public final IndexedValues<IntSize> getSizes () {
        return sizes;
    }

    /**
     Gets.
    */
    public final IndexedValues<PenSettings> getPens () {
        return pens;
    }

    /**
     Gets.
    */
    public final MetadataEntry getLineStyle () {
        return lineStyle;
    }

    /**
     Sets.
    */
    public final void setArrows (IndexedValues<FloatProperty> value) {
        arrows = value;
    }

    /**
     Gets.
    */
    public final PenSettings getPen () {
        return pen;
    }

    /**
     Gets.
    */
    public final IndexedValues<Binding> getDashes () {
        return dashes;
    }

    /**
     Sets.
    */
    public final void setLineStyle (MetadataEntry value) {
        lineStyle = value;
    }

    /**
     Sets.
    */
    public final void setFills (IndexedValues<MetadataEntry> value) {
        fills = value;
    }

    /**
     Sets.
    */
    public final void setShapes (IndexedValues<ModelValue> value) {
        shapes = value;
    }

    /**
     Sets.
    */
    public final void setOffsets (IndexedValues<int[]> value) {
        // Each entry is an int array held by reference inside the table, so its contents can still
        // change after it is set.
        offsets = value;
    }

    /**
     Gets.
    */
    public final IndexedValues<int[]> getOffsets () {
        return offsets;
    }

    /**
     Sets.
    */
    public final void setSizes (IndexedValues<IntSize> value) {
        sizes = value;
    }

    /**
     Sets.
    */
    public final void setTransforms (IndexedValues<TransformSettings> value) {
        transforms = value;
    }

    /** Gets. Sets. */
    private IndexedValues<int[]> offsets;

    /** Gets. Sets. A collection of shapes. */
    private IndexedValues<ModelValue> shapes;

    /** Sets. The font name. */
    private String fontName;

    /** Sets. The font size. */
    private int fontSize;

    /** Gets. Sets. The line style. */
    private MetadataEntry lineStyle;

    /** Gets. Sets. The dash style. */
    private IndexedValues<Binding> dashes;

    /** Gets. Sets. The pen settings. */
    private PenSettings pen;

    /** Gets. Sets. A collection of pen style. */
    private IndexedValues<PenSettings> pens;

    /** Gets. Sets. The line arrowhead. */
    private IndexedValues<FloatProperty> arrows;

    /** Gets. Sets. A cap settings. */
    private IndexedValues<CapSettings> caps;

    /** Gets. Sets. A stroke style. */
    private IndexedValues<MetadataEntry> strokes;

    /** Gets. Sets. A fill style. */
    private IndexedValues<MetadataEntry> fills;

    /** Sets. The count. */
    private int count;

    /** Gets. Sets. A collection of color styles. */
    private IndexedValues<ColorStyle> styles;

    /** Gets. Sets. */
    private StyleHolder style;

    /** Gets. Sets. */
    private BoundingBox brush;

    /** Gets. Sets. A collection of sizes. */
    private IndexedValues<IntSize> sizes;

    /** Gets. Sets. A collection of transform settings. */
    private IndexedValues<TransformSettings> transforms;

    /**
     * Only bounds gets a value here; every other reference field starts null and every number
     * starts at zero.
     */
    public DrawingState () {
        bounds = new RectangleF ();
    }
}
