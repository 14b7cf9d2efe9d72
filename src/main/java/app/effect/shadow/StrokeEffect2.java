/*
 * Reads a stroke layer-effect descriptor into fields, draws the stroke into a pixel buffer, and
 * writes edited values back. The constructor keeps the descriptor and fills the fields from it.
 * The fill kind found under PntT picks an EffectBase, which reads the same descriptor and supplies
 * the fill used for drawing. createShader draws StrokeEffect passes inside, outside or on both
 * sides of the edge, depending on style. apply pushes the shared fields back into the kept
 * descriptor and then lets the fill do the same.
 */
package app.effect.shadow;

import app.array2.StringUtils2;
import app.geometry.matrix.MaskedLayerRenderer;
import app.metrics.PsdLayer;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import imaging.sdk.psd.core.fill.ObservableElement;
import BelmeVia.ILil.BelmeVia.Ilii.values.BooleanValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.EnumValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble;
import imageproc.raster.PixelCanvas;
import imageproc.raster.Pair;
import psd.descriptor.effects.PropertyConverter;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;
import psd.layer.effects.LayerEffects;

public class StrokeEffect2 implements GradientStop {
    /**
     * Positions matter because loadProperties and apply switch on indexOf results. Indices 0–4 are
     * the field keys that apply writes back, 5–7 are the stroke positions and 8–10 are the fill
     * kinds; reordering or inserting entries changes those meanings.
     */
    public static final KeywordTable KEYS = new KeywordTable(
            "enab",
            "present",
            "showInDialog",
            "Md  ",
            "Opct",
            "InsF",
            "CtrF",
            "OutF",
            "SClr",
            "GrFl",
            "Ptrn"
    );
    private boolean present;
    private boolean showInDialog;
    private EffectBase effect;
    private long mode;
    private byte opacity;
    /**
     * Stays true when the descriptor has no enab entry.
     */
    private boolean enabled = true;
    private int style;
    private int size;
    private boolean overprint;
    /**
     * The descriptor this object was built from; apply writes into its entries in place.
     */
    private ObjectValue layer;

    public StrokeEffect2(KeyedBlock signature) {
        layer = (ObjectValue) signature;
        StrokeEffect2.loadProperties(signature, this);
    }

    /**
     * Makes two passes over the entries: the first creates the fill from PntT, the second fills
     * the plain fields. A PntT entry is required, because effect is still null when read is called
     * if none is found.
     */
    private static void loadProperties(KeyedBlock signature, StrokeEffect2 target) {
        EffectBase effect = null;
        for (KeyedBlock entry : ((ObjectValue) signature).getSignature()) {
            String id = entry.isRecognized().asString();
            if (!StringUtils2.equalsOrSame(id, "PntT")) {
                continue;
            }
            int type;
            String pt = ((EnumValue) entry).getSignature().asString();
            // GrFl maps to 1 and Ptrn maps to 2. SClr and any unknown kind fall to 0, which gives
            // the StyleLayerRenderer fill.
            switch (KEYS.indexOf(pt)) {
                case 9:
                    type = 1;
                    break;
                case 10:
                    type = 2;
                    break;
                default:
                    type = 0;
            }
            effect = createEffect(type);
            // Only the first PntT entry counts.
            break;
        }
        target.effect = effect;
        effect.read((ObjectValue) signature);

        for (KeyedBlock entry : ((ObjectValue) signature).getSignature()) {
            String id = entry.isRecognized().asString();

            if (StringUtils2.equalsOrSame(id, "present")) {
                target.present = ((BooleanValue) entry).getFlag();
            } else if (StringUtils2.equalsOrSame(id, "showInDialog")) {
                target.showInDialog = ((BooleanValue) entry).getFlag();
            } else if (StringUtils2.equalsOrSame(id, "Md  ")) {
                target.mode = PropertyConverter.blendModeKey((EnumValue) entry);
            } else if (StringUtils2.equalsOrSame(id, "Opct")) {
                // Converts a percent to the 0–255 scale, with 0.5 as a rounding offset: 50 gives
                // 127.5 + 0.5 = 128.0 before percentToByte.
                target.opacity = TypeUtil.percentToByte(((TaggedDouble) entry).getNumber() * 2.55D + 0.5D);
            } else if (StringUtils2.equalsOrSame(id, "enab")) {
                target.enabled = ((BooleanValue) entry).getFlag();
            } else if (StringUtils2.equalsOrSame(id, "Sz  ")) {
                target.size = TypeUtil.toSize(((TaggedDouble) entry).getNumber());
            } else if (StringUtils2.equalsOrSame(id, "Styl")) {
                // Stroke position: inside (0), center (1) or outside (2)
                String sk = ((EnumValue) entry).getSignature().asString();
                int type;
                // An unknown position falls back to inside (0).
                switch (KEYS.indexOf(sk)) {
                    case 5:
                        type = 0;
                        break;
                    case 6:
                        type = 1;
                        break;
                    case 7:
                        type = 2;
                        break;
                    default:
                        type = 0;
                }
                target.style = type;
            } else if (StringUtils2.equalsOrSame(id, "overprint")) {
                target.overprint = ((BooleanValue) entry).getFlag();
            }
        }
    }

    /**
     * Called only from loadProperties, whose PntT mapping yields 0, 1 or 2.
     */
    private static EffectBase createEffect(int type) {
        EffectBase effect;
        switch (type) {
            case 1:
                effect = new GradientItem();
                break;
            case 2:
                effect = new ColorOverlayNode();
                break;
            default:
                effect = new FontMetrics2();
        }

        return effect;
    }

    public final byte getOpacity() {
        return this.opacity;
    }

    public final ObservableElement getDescriptor() {
        return this.effect.getDescriptor();
    }

    /**
     * The same type code, 8, is returned for every instance.
     */
    @Override
    public final int getType() {
        return 8;
    }

    @Override
    public final Pair<int[], Rect2> createShader(int[] pixels, LayerEffects effects, Rect2 region, Point2 startPoint, Point2 endPoint,
                                                 PsdLayer baseLayer) {
        // loadProperties only ever sets style to 0, 1 or 2. Every branch returns the same pixels
        // array that was passed in.
        short mask = (short) this.style;

        switch (mask) {
            case 1:
                // Centered stroke: half the size on each side of the edge
                Rect2 target = region.copy();
                Point2 format = startPoint.copy();
                Point2 direction = endPoint.copy();
                StrokeEffect shape = new StrokeEffect(this.getDescriptor(), (short) 0, this.size / 2.0);
                shape.shape(target.copy(), pixels, format.copy(), direction.copy());
                // The canvas takes the target's size and is filled by visit from pixels after the
                // inner half is drawn. After the outer half, it is drawn back over the buffer with
                // mode and opacity.
                PixelCanvas canvas = new PixelCanvas(target.getWidth(), target.getHeight());
                canvas.visit(target.copy(), pixels);
                StrokeEffect layer = new StrokeEffect(this.getDescriptor(), (short) 2, this.size / 2.0);
                layer.shape(target.copy(), pixels, format.copy(), direction.copy());
                MaskedLayerRenderer mask1 = new MaskedLayerRenderer((ImageRenderer) canvas, canvas.getBounds().copy(), this.mode, this.getOpacity());
                mask1.shape(target.copy(), pixels, format.copy(), direction.copy());
                return new Pair<>(pixels, target.copy());
            case 2:
                Rect2 target3 = region.copy();
                Point2 shape3 = startPoint.copy();
                Point2 adjustedEnd = endPoint.copy();
                StrokeEffect image = new StrokeEffect(this.getDescriptor(), (short) 2, (double) this.size);
                // target3 and the points are passed to both calls without copying them. Anything
                // the stroke pass changes in them is therefore what the base-layer pass and the
                // returned pair see.
                image.shape(target3, pixels, shape3, adjustedEnd);
                // Outside strokes finish by drawing the base layer over the result with the
                // effect's mode and opacity.
                MaskedLayerRenderer baseLayer1 = new MaskedLayerRenderer(baseLayer, baseLayer.getRectangle(), this.mode, this.opacity);
                baseLayer1.shape(target3, pixels, shape3, adjustedEnd);
                return new Pair<>(pixels, target3);
            case 0:
                Rect2 target1 = region.copy();
                Point2 shapePoint = startPoint.copy();
                Point2 adjustedEnd1 = endPoint.copy();
                // Inside strokes use a single full-size pass; mode and opacity are not applied in
                // this branch.
                StrokeEffect image1 = new StrokeEffect(this.getDescriptor(), (short) 0, (double) this.size);
                image1.shape(target1.copy(), pixels, shapePoint.copy(), adjustedEnd1.copy());
                return new Pair<>(pixels, target1.copy());
            default:
                return new Pair<>(pixels, region.copy());
        }
    }

    @Override
    public final void apply() {
        // Only entries at KEYS indices 0–4 are written. Other entries, including Sz, Styl and
        // overprint, keep the values they were read with.
        for (KeyedBlock keyedDescriptor : this.layer.getSignature()) {
            String name = keyedDescriptor.isRecognized().asString();
            switch (KEYS.indexOf(name)) {
                case 0:
                    ((BooleanValue) keyedDescriptor).setFlag(this.enabled);
                    break;
                case 1:
                    ((BooleanValue) keyedDescriptor).setFlag(this.present);
                    break;
                case 2:
                    ((BooleanValue) keyedDescriptor).setFlag(this.showInDialog);
                    break;
                case 3:
                    ((EnumValue) keyedDescriptor).setValue(new ClassId(PropertyConverter.blendModeName(this.mode)));
                    break;
                case 4:
                    ((TaggedDouble) keyedDescriptor).setNumber((this.opacity & 255) / 255.0D * 100.0D);
            }
        }

        // The fill writes its own entries after the shared ones.
        this.effect.apply();
    }
}
