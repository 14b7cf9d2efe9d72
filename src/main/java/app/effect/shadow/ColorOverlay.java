/*
 * Holds a color with a location, a midpoint and a color type, parsed from or built into a Clrt
 * descriptor. parse fills a new instance from the descriptor's entries, and createLayer builds
 * such a descriptor from raw values. Setters change a field only when the value differs, then
 * report through listener. The changeHandler list installs that listener during construction.
 */
package app.effect.shadow;

import app.array2.Marker2;
import app.array2.TypedHandler;
import app.errors2.CacheStateException;
import css.keywords.KeywordTable;
import image.png.util.ElementList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import imaging.sdk.psd.core.fill.ColoredShape;
import BelmeVia.ILil.BelmeVia.Ilii.values.EnumValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.IntValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import psd.descriptor.effects.PropertyConverter;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;

public class ColorOverlay implements ColoredShape {
    /**
     * Indices used by parse: 0 color, 1 type, 2 location, 3 midpoint. Index 4, UsrS, is the only
     * accepted type value.
     */
    private static final KeywordTable KEYS = new KeywordTable(
            "Clr ",
            "Type",
            "Lctn",
            "Mdpn",
            "UsrS"
    );
    private int location;
    private int colorType;
    private final Color2 color = new Color2();
    private int midpoint;
    public final ElementList<TypedHandler> changeHandler = new ColorOverlayListener(this);
    /**
     * Assigned while changeHandler is being constructed. It is declared later with no initializer;
     * adding an initializer here would run afterwards and overwrite that assignment.
     */
    TypedHandler listener;

    /**
     * Accepts only the UsrS value and maps it to 2; any other value throws CacheStateException.
     */
    public static int readColorType(EnumValue value) {
        String name = value.getSignature().asString();
        if (KEYS.indexOf(name) != 4) {
            throw new CacheStateException("Unknown color type");
        }
        return 2;
    }

    public static ColorOverlay parse(ObjectValue value) {
        ColorOverlay target = new ColorOverlay();
        KeyedBlock[] arr$ = value.getSignature();
        for (KeyedBlock keyedDescriptor : arr$) {
            final String name = keyedDescriptor.isRecognized().asString();
            switch (KEYS.indexOf(name)) {
                case 1:
                    target.colorType = ColorOverlay.readColorType((EnumValue) keyedDescriptor);
                    break;
                case 2:
                    // Numeric fields are written directly, so parsing them sends no change
                    // notification. The color goes through setColor and may notify.
                    target.location = ((IntValue) keyedDescriptor).getLength();
                    break;
                case 3:
                    target.midpoint = ((IntValue) keyedDescriptor).getLength();
                    break;
                case 0:
                    target.setColor(PropertyConverter.readColor((ObjectValue)keyedDescriptor));
            }
        }

        return target;
    }

    private void notifyChanged() {
        if (this.listener != null) {
            this.listener.handle(this, Marker2.INSTANCE);
        }

    }

    /**
     * size goes to Lctn and mode goes to Mdpn. location is the color type and must be 2, the value
     * readColorType returns for UsrS, so the built descriptor always carries UsrS.
     */
    public static KeyedBlock createLayer(Color2 shape, int size, int mode, int location) {
        KeyedBlock colorEntry = PropertyConverter.createRgb(shape.getRed(), shape.getGreen(), shape.getBlue());
        // Only the user-defined color type (2) is supported
        if (location != 2) {
            throw new CacheStateException("Unknown color type");
        }
        return new ObjectValue(new ClassId("VlLs"), new ClassId("Clrt"), "\0", new KeyedBlock[]{
                colorEntry,
                new EnumValue(new ClassId("Type"), new ClassId("Type"),
                        new ClassId("UsrS")),
                IntValue.create(new ClassId("Lctn"), size),
                IntValue.create(new ClassId("Mdpn"), mode)
        });
    }

    /**
     * Forwards with color type 2, so location becomes Lctn and shadowType becomes Mdpn.
     */
    public static KeyedBlock createDefaultLayer(Color2 shape, int location, int shadowType) {
        return ColorOverlay.createLayer(shape, location, shadowType, 2);
    }

    /**
     * For ColoredShape, width is the midpoint and height is the location.
     */
    @Override
    public final int getWidth() {
        return this.midpoint;
    }

    public final void setLocation(int shape) {
        if (this.location != shape) {
            this.location = shape;
            this.notifyChanged();
        }

    }

    @Override
    public final int getHeight() {
        return this.location;
    }

    public final void setColorType(int type) {
        if (this.colorType != type) {
            this.colorType = type;
            this.notifyChanged();
        }

    }

    public final void setMidpoint(int size) {
        if (this.midpoint != size) {
            this.midpoint = size;
            this.notifyChanged();
        }

    }

    @Override
    public final Color2 getColor() {
        return this.color;
    }

    /**
     * color is final, so new values go into it through copyTo rather than replacing it. getColor
     * hands out that same object.
     */
    public final void setColor(Color2 shape) {
        if (!Color2.equalValues(this.color, shape)) {
            shape.copyTo(this.color);
            this.notifyChanged();
        }

    }
}
