/*
 * Builds and refreshes a check box button field, including its dictionary entries and on/off
 * appearance streams. The on-state name comes from the appearance states already present on the
 * field or its widgets, with "Yes" as the default. For each widget, four form XObjects are
 * produced: D and N, each in Off and on. Each one draws either a diagonal cross or a single
 * ZapfDingbats glyph chosen from the MK CA caption. The option names are cached on first use and
 * are never rebuilt afterwards.
 */
package app.layout;

import app.document.model.PdfHelper;
import app.codec.number.CosDocument;
import app.codec.number.LazyArray;
import app.codec.number.NumberValue;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import app.bitstream.ByteCharHelper;
import app.render.color.Color2;
import app.arrays.MathUtils;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import app.graphics.bitmap.ArgbColor;
import app.collect.Types;
import pdf.graphics.PdfUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CheckBoxField extends FormField {
    /**
     * Resource name under which ZapfDingbats is registered in every generated appearance. SetFont
     * refers to the font by this name.
     */
    private static String fontKey = "ZaDb";
    /**
     * Lazily filled by getOptionNames. It stays null until first use.
     */
    private ArrayList optionNames = null;

    CheckBoxField(PdfStringModel dict, SignatureContext doc) {
        super(dict, doc);
    }

    /**
     * Reads a text entry from the field's own MK dictionary. Returns null when MK is absent or is
     * not a dictionary.
     */
    private String getCharacteristic(String key) {
        PdfDictionary mk;
        if (!getDict().hasEntry("MK") || (mk = Types.cast(getDict().getEntry("MK"), PdfDictionary.class)) == null) {
            return null;
        }
        return PdfHelper.getTextValue(mk, key);
    }

    /**
     * Strips the D/N prefix from a state key. "N.Yes" gives "Yes", and a key without a dot is
     * returned unchanged.
     */
    private static String lastSegment(String state) {
        if (!ByteCharHelper.contains(state, ".")) {
            return state;
        }
        String[] parts = PdfUtils.splitString(state, '.');
        return parts[parts.length - 1];
    }

    /**
     * Collects distinct state names, using the hashtable to drop duplicates such as Yes appearing
     * under both D and N. The field's own appearance dictionary is used if present. Otherwise
     * every widget's states are merged.
     */
    private ArrayList getOptionNames() {
        if (this.optionNames == null) {
            NetHashtable seen = new NetHashtable();
            this.optionNames = new ArrayList();
            if (getExistingAppearance() != null) {
                Iterator it = getExistingAppearance().flatKeys().iterator();
                while (it.hasNext()) {
                    seen.set(lastSegment((String) it.next()), 1);
                }
            } else if (size() > 0) {
                for (PdfAnnotation widget : (Iterable<PdfAnnotation>) this) {
                    if (widget.getExistingAppearance() != null) {
                        Iterator it2 = widget.getExistingAppearance().flatKeys().iterator();
                        while (it2.hasNext()) {
                            seen.set(lastSegment((String) it2.next()), 1);
                        }
                    }
                }
            }
            Iterator keyIterator = seen.getKeys().iterator();
            while (keyIterator.hasNext()) {
                this.optionNames.add((String) keyIterator.next());
            }
        }
        return this.optionNames;
    }

    /**
     * The box matches the widget's transformed size. The matrix rotates by the quadrant angle of
     * the context rotation.
     */
    private FormXObject createAppearance(boolean isChecked, PdfAnnotation widget) {
        FormXObject xForm = FormXObject.createForm(getAnnotationDict());
        xForm.setBoundingBox(new Bounds(0.0d, 0.0d, widget.getTransformedRect().getWidth(), widget.getTransformedRect().getHeight()));
        xForm.setMatrix(AffineTransform2D.rotation(AffineTransform2D.quadrantAngle(getAppearanceContext().getRevision())));
        xForm.getResources().getFontTable().addType1Font(fontKey, "ZapfDingbats");
        // The increment is always paired with the decrement in finally, even if writing the
        // operators throws.
        FontSource.incrementDepth();
        try {
            xForm.getContent().addAll(buildCommands(new PdfAnnotation.AppearanceState(isChecked), widget));
            return xForm;
        } finally {
            FontSource.decrementDepth();
        }
    }

    /**
     * A CA entry on the widget itself makes the field's MK CA the caption. Otherwise the widget's
     * MK CA is used, then the default caption.
     */
    private String getWidgetCaption(PdfAnnotation widget) {
        if (widget.getDict().hasEntry("CA")) {
            return getCharacteristic("CA");
        }
        if (widget.getDict().hasEntry("MK")) {
            PdfDictionary mk = widget.getDict().getEntry("MK").asDictionary();
            if (mk.hasEntry("CA")) {
                return PdfHelper.getTextValue(mk, "CA");
            }
        }
        return getDefaultCaption();
    }

    /**
     * Maps the caption's first character to a style number. Only 2 ('8') changes drawing,
     * producing the cross. A null, empty or unlisted caption gives 1.
     */
    private static int getStyleIndex(String caption) {
        if (caption != null && caption.length() > 0) {
            char style = caption.charAt(0);
            if (style == '8') {
                return 2;
            }
            if (style == 'H') {
                return 5;
            }
            if (style == 'l') {
                return 0;
            }
            if (style == 'n') {
                return 4;
            }
            if (style == 'u') {
                return 3;
            }
        }
        return 1;
    }

    /**
     * Turns the field into a button (FT Btn) with F 4 and a solid, one-unit border. MK BG holds
     * the single value 1.0. The field starts unchecked, with V and AS both Off.
     */
    @Override
    final void writeDictionaryEntries(PageWrapper page) {
        super.writeDictionaryEntries(page);
        getDict().putValue("FT", new PdfName2("Btn"));
        getDict().putValue("F", new NumberValue(4.0));
        WrappedDictionary bs = new WrappedDictionary(page.pageDict);
        bs.putEntry("S", new PdfName2("S"));
        bs.putEntry("W", new NumberValue(1.0));
        getDict().putValue("BS", bs);
        WrappedDictionary mk = new WrappedDictionary(page.pageDict);
        LazyArray colorMK = new LazyArray(Types.cast(page.pageDict, CosDocument.class));
        mk.putEntry("BG", colorMK);
        LazyArray colorMK2 = new LazyArray(Types.cast(page.pageDict, CosDocument.class));
        colorMK2.add(new NumberValue(0.0));
        colorMK.add(new NumberValue(1.0));
        getDict().putValue("MK", mk);
        WrappedDictionary ap = new WrappedDictionary(getAnnotationDict());
        getDict().putValue("AP", ap);
        getDict().putValue("V", new PdfName2("Off"));
        getDict().putValue("AS", new PdfName2("Off"));
        // Keys combine the appearance type and the state. With an on value of "Yes", the four keys
        // are D.Off, D.Yes, N.Off and N.Yes.
        getAppearance().put("D.Off", createAppearance(false, this));
        getAppearance().put(StringHelper.formatMessage("{0}.{1}", "D", getOnValue()), createAppearance(true, this));
        getAppearance().put("N.Off", createAppearance(false, this));
        getAppearance().put(StringHelper.formatMessage("{0}.{1}", "N", getOnValue()), createAppearance(true, this));
    }

    /**
     * Starts from the field's own state, but any widget whose state is not Off overrides it. The
     * last such widget wins.
     */
    @Override
    public final String getAppearanceState() {
        String value = super.getAppearanceState();
        if (size() > 0) {
            for (PdfAnnotation widget : (Iterable<PdfAnnotation>) this) {
                if (!"Off".equals(widget.getAppearanceState())) {
                    value = widget.getAppearanceState();
                }
            }
        }
        return value;
    }

    /**
     * With a 30 by 20 box and a pen width of 1: msize = 20 - 2 = 18, rectDE = 12, xn = (30 - 12) /
     * 2 = 9, yn = (20 - 12) / 2 = 4. The glyph is therefore drawn at font size 18, offset by (9,
     * 4).
     */
    @Override
    protected final List buildCommands(PdfAnnotation.AppearanceState state, PdfAnnotation widget) {
        String caption;
        Bounds innerBox = widget.getTransformedRect();
        double penWidth = getBorderStyle() != null ? getBorderStyle().getWidth() : 0.0d;
        double msize = MathUtils.minDouble(innerBox.getHeight(), innerBox.getWidth()) - (2.0d * penWidth);
        double scale = innerBox.getWidth();
        double rectDE = msize / 1.5d;
        double xn = (scale - rectDE) / 2.0d;
        double yn = (innerBox.getHeight() - rectDE) / 2.0d;
        // Commands from the base class come first, and the check mark is appended after them.
        List list = super.buildCommands(state, widget);
        list.add(new DrawOp.SaveState());
        Color2 borderColor = Color2.BLACK;
        if (getColor() != null) {
            borderColor = getColor().toColor();
        }
        if (getAppearanceContext().getBackground() instanceof ArgbColor) {
            getAppearanceContext().getBackground();
        }
        // The unchecked state adds nothing beyond the base commands, the save and restore, and the
        // final EndPath.
        if (state.stateFlag) {
            if (getStyleIndex(getWidgetCaption(widget)) == 2) {
                // Cross style: two diagonal strokes
                list.add(new DrawOp.SetStrokeColor(borderColor));
                // Both diagonals are inset by 2 units from each corner of the widget box.
                list.add(new DrawOp.MoveTo(2.0d, 2.0d));
                list.add(new DrawOp.LineTo(widget.getTransformedRect().getWidth() - 2.0d, widget.getTransformedRect().getHeight() - 2.0d));
                list.add(new DrawOp.Stroke());
                list.add(new DrawOp.MoveTo(widget.getTransformedRect().getWidth() - 2.0d, 2.0d));
                list.add(new DrawOp.LineTo(2.0d, widget.getTransformedRect().getHeight() - 2.0d));
                list.add(new DrawOp.Stroke());
            } else {
                list.add(new DrawOp.SetFillColor(borderColor));
                list.add(new DrawOp.Fill());
                list.add(new DrawOp.Translate(xn, yn));
                list.add(new DrawOp.BeginText());
                list.add(new DrawOp.SetFont(fontKey, msize));
                String caption2 = getWidgetCaption(widget);
                if (caption2 == null || "".equals(caption2)) {
                    // With no caption, the glyph "4" is drawn in ZapfDingbats.
                    caption = "4";
                } else {
                    caption = caption2;
                }
                // Only the first character of the caption is shown.
                list.add(new DrawOp.ShowText(PdfUtils.substringLength(caption, 0, 1)));
                list.add(new DrawOp.EndText());
            }
        }
        list.add(new DrawOp.RestoreState());
        list.add(new DrawOp.EndPath());
        return list;
    }

    @Override
    public final String getFieldValue() {
        return super.getFieldValue();
    }

    /**
     * The field itself uses getOnValue. Any other widget takes its on name from its own AP D keys,
     * or N if D is missing, keeping the last key that is not Off.
     */
    @Override
    final void onAppearanceUpdate(PdfAnnotation widget) {
        String onValue = getOnValue();
        if (widget != this) {
            PdfDictionary stateDict = null;
            PdfDictionary eDict = widget.getDict().getEntry("AP").asDictionary();
            if (eDict.hasEntry("D")) {
                stateDict = eDict.getEntry("D").asDictionary();
            } else if (eDict.hasEntry("N")) {
                stateDict = eDict.getEntry("N").asDictionary();
            }
            if (stateDict != null) {
                Iterator keyIterator = stateDict.getKeys().iterator();
                while (keyIterator.hasNext()) {
                    String stateName = (String) keyIterator.next();
                    if (!"Off".equals(stateName)) {
                        onValue = stateName;
                    }
                }
            }
        }
        widget.getAppearance().put("D.Off", createAppearance(false, widget));
        widget.getAppearance().put(StringHelper.formatMessage("{0}.{1}", "D", onValue), createAppearance(true, widget));
        widget.getAppearance().put("N.Off", createAppearance(false, widget));
        widget.getAppearance().put(StringHelper.formatMessage("{0}.{1}", "N", onValue), createAppearance(true, widget));
    }

    /**
     * Prefers "Yes". Otherwise it takes the last collected name that is neither Off nor No, so
     * names {Off, Choice1} give Choice1. If nothing qualifies, it falls back to "Yes".
     */
    public final String getOnValue() {
        String rValue = null;
        Iterator nameIterator = getOptionNames().iterator();
        while (nameIterator.hasNext()) {
            String stateName = (String) nameIterator.next();
            if ("Yes".equals(stateName)) {
                rValue = stateName;
            }
        }
        if (rValue == null) {
            Iterator nameIterator2 = getOptionNames().iterator();
            while (nameIterator2.hasNext()) {
                String stateName2 = (String) nameIterator2.next();
                if (!"Off".equals(stateName2) && !"No".equals(stateName2)) {
                    rValue = stateName2;
                }
            }
        }
        if (rValue != null) {
            return rValue;
        }
        return "Yes";
    }

    public final String getDefaultCaption() {
        return getCharacteristic("CA");
    }
}
