/*
 * Holds an effect descriptor's boolean flags, mode and opacity entries as typed fields and syncs
 * them in both directions. The constructor registers a GradientListener on the facade and then
 * calls loadFrom. loadFrom reads each entry matched through KEYS into its field and then fills the
 * facade from the descriptor. notifyListener does the reverse: it writes each field into its
 * matching entry, then writes the facade into the descriptor. Both methods only walk the entries
 * the descriptor already holds, so a field is written back only if its entry exists.
 */
package app.effect.shadow;

import imaging.sdk.psd.core.fill.ShapeFacade;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.values.BooleanValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.EnumValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble;
import app.metrics.PsdLayer;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import imageproc.raster.Pair;
import psd.descriptor.effects.PropertyConverter;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;
import psd.layer.effects.LayerEffects;

public class GradientStopImpl
implements GradientStop {
    public static final KeywordTable KEYS = new KeywordTable("enab", "present", "showInDialog", "Md  ", "Opct");
    /**
     * Mode is held as the numeric code from PropertyConverter.enumToLong, and notifyListener turns
     * it back into a name with longToName.
     */
    private long mode;
    private boolean present;
    /**
     * Opacity is held in a signed byte, so every read masks it with 0xFF to recover 0..255.
     */
    private byte opacity;
    private boolean showInDialog;
    /**
     * Starts true, so a descriptor with no enab entry leaves this enabled; the other flags start
     * false.
     */
    private boolean enabled = true;
    private ObjectValue element;
    private ShapeFacade listeners;

    public GradientStopImpl(KeyedBlock keyedBlock) {
        this.element = (ObjectValue)keyedBlock;
        this.listeners = new ShapeFacade();
        // Every facade event calls notifyListener, which pushes the current fields back into the
        // descriptor.
        this.listeners.observers.addListener(new GradientListener(this));
        this.loadFrom(keyedBlock);
    }

    @Override
    public final int getType() {
        return 6;
    }

    @Override
    public final Pair<int[], Rect2> createShader(int[] pixels, LayerEffects layerEffects, Rect2 rect2, Point2 firstPoint, Point2 secondPoint, PsdLayer psdLayer) {
        return null;
    }

    @Override
    public final void apply() {
        KeyedBlock[] items = this.element.getSignature();
        for (KeyedBlock item : items) {
            // The switch maps KEYS positions to fields, so case order doesn't matter. Entries that
            // match no case are left unchanged.
            int keyIndex = KEYS.indexOf(item.isRecognized().asString());
            switch (keyIndex) {
                case 0: {
                    ((BooleanValue)item).setFlag(this.enabled);
                    break;
                }
                case 2: {
                    ((BooleanValue)item).setFlag(this.showInDialog);
                    break;
                }
                case 1: {
                    ((BooleanValue)item).setFlag(this.present);
                    break;
                }
                case 3: {
                    ((EnumValue)item).setValue(new ClassId(PropertyConverter.blendModeName(this.mode)));
                    break;
                }
                case 4: {
                    // Opacity is kept as 0..255 and written back as a percentage.
                    TaggedDouble opacityValue = (TaggedDouble)item;
                    // Example: a stored 128 gives 128 / 255, about 0.502, which is written as
                    // about 50.2.
                    double d = (double)(this.opacity & 0xFF) / 255.0;
                    opacityValue.setNumber(d * 100.0);
                    break;
                }
            }
        }
        // The facade state is written into the descriptor only after the field entries have been
        // updated.
        PropertyConverter.applyShapeFields(this.listeners, this.element);
    }

    public final void loadFrom(KeyedBlock keyedBlock) {
        // Replaces the held descriptor, so later notifyListener calls write into this one.
        this.element = (ObjectValue)keyedBlock;
        KeyedBlock[] items = this.element.getSignature();
        for (KeyedBlock item : items) {
            int keyIndex = KEYS.indexOf(item.isRecognized().asString());
            switch (keyIndex) {
                case 0: {
                    this.enabled = ((BooleanValue)item).getFlag();
                    break;
                }
                case 2: {
                    this.showInDialog = ((BooleanValue)item).getFlag();
                    break;
                }
                case 1: {
                    this.present = ((BooleanValue)item).getFlag();
                    break;
                }
                case 3: {
                    this.mode = PropertyConverter.blendModeKey((EnumValue)item);
                    break;
                }
                // Example: 50 percent gives 50 * 2.55 + 0.5 = 128.0 before TypeUtil.toByte, so a
                // round trip through notifyListener may not return exactly 50.
                case 4: {
                    // Percentage is converted to 0..255 with rounding.
                    this.opacity = TypeUtil.toByte(((TaggedDouble)item).getNumber() * 2.55 + 0.5);
                }
            }
        }
        // The facade is filled last, after every matched field has been read.
        PropertyConverter.applyEffects(this.listeners, keyedBlock);
    }
}
