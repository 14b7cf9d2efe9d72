/*
 * Reads a drop-shadow layer style from a parsed descriptor into plain fields, renders the shadow
 * for a layer, and writes edited fields back into the same descriptor. The constructor runs
 * readDescriptor once, turning each keyed block into a field and building a 256-entry transfer
 * lookup from curve points; apply later walks the same blocks and stores the fields back.
 * createShader takes its settings from the handler that layerEffects returns for index 0 and fills
 * slot 0 of several layerEffects arrays with the shadow's placement, size, blend mode and opacity.
 * It then passes a color-filled canvas through blur, choke, transfer and noise steps, and finally
 * calls blendPixels with the result and the overlapping input pixels.
 */
package app.effect.shadow;

import psd.descriptor.effects.PropertyConverter;
import app.array2.MathOps;
import app.array2.StringUtils2;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import imageproc.raster.Pair;
import imageproc.raster.RasterOps;
import app.geometry.ArrayCopies;
import BelmeVia.ILil.BelmeVia.Ilii.values.BooleanValue;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;
import psd.layer.effects.LayerEffects;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.errors2.CacheException;
import app.metrics.PsdLayer;

import java.util.Arrays;

/**
 * Reports type code 0 through getType, and createShader needs a handler registered in layerEffects
 * under that same index.
 */
public class DropShadowEffect implements GradientStop
{
    // Catmull-Rom spline basis
    static final double[][] splineMatrix =
    {
        {-0.5,1.5,-1.5,0.5},
        {1.0,-2.5,2.0,-0.5},
        {-0.5,0.0,0.5,0.0},
        {0.0,1.0,0.0,0.0}
    };
    // descriptor keys; apply() switches on their index
    public static final KeywordTable KEYS;
    /**
     * Kept after construction so apply can write the current field values into the same blocks
     * that were read.
     */
    private BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue descriptor;
    private boolean enabled;
    private Color2 shadowColor;
    private Color2 colorScratch;
    private long blendMode;
    /**
     * Replaced by the table from buildCurveLookup when a TrnS block holding a Crv array is read;
     * otherwise the array allocated in the constructor is kept.
     */
    private byte[] transferCurve;
    private boolean layerConceals;
    private int distance;
    private int blur;

    private int choke;

    private int angle;

    private int noise;

    /**
     * Opacity scaled to 0-255 but stored in a signed byte; apply masks it with 0xFF to read it
     * back as unsigned.
     */
    private byte opacity;

    private boolean antiAliased;

    private boolean useGlobalLight;

    /**
     * enabled and layerConceals start true, so a descriptor lacking enab or layerConceals keeps
     * them on, while numeric settings with no key stay 0. The block must be an ObjectValue or the
     * cast throws ClassCastException.
     */
    public DropShadowEffect(final KeyedBlock block) {
        this.enabled = true;
        this.shadowColor = new Color2();
        this.colorScratch = new Color2();
        this.transferCurve = new byte[256];
        this.layerConceals = true;
        this.descriptor = (BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue)block;
        this.readDescriptor(this.descriptor);
    }

    /**
     * Each block is matched by its key string; unknown keys are ignored, and a repeated key
     * overwrites the earlier value because blocks are read in order. Each cast assumes the key
     * carries the value type shown, so a mismatched block throws ClassCastException.
     */
    private void readDescriptor(final BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue descriptor) {
        final KeyedBlock[] signature = descriptor.getSignature();
        for (int i = 0; i < signature.length; ++i) {
            final String asString = signature[i].isRecognized().asString();
            if (StringUtils2.equalsOrSame(asString, "Md  ")) {
                this.blendMode = PropertyConverter.blendModeKey((BelmeVia.ILil.BelmeVia.Ilii.values.EnumValue)signature[i]);
            }
            else if (StringUtils2.equalsOrSame(asString, "Clr ")) {
                this.copyColorInto(PropertyConverter.readColor((BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue)signature[i]));
            }
            else if (StringUtils2.equalsOrSame(asString, "Opct")) {
                // Percent to 0-255 scale: 100 gives 255.5 and 50 gives 128.0 before toByte
                // converts it.
                this.opacity = TypeUtil.toByte(((BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble)signature[i]).getNumber() * 2.55 + 0.5);
            }
            else if (StringUtils2.equalsOrSame(asString, "lagl")) {
                this.angle = TypeUtil.roundToInt(((BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble)signature[i]).getNumber());
            }
            else if (StringUtils2.equalsOrSame(asString, "Dstn")) {
                this.distance = TypeUtil.roundToInt(((BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble)signature[i]).getNumber());
            }
            else if (StringUtils2.equalsOrSame(asString, "Ckmt")) {
                this.choke = TypeUtil.roundToInt(((BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble)signature[i]).getNumber());
            }
            else if (StringUtils2.equalsOrSame(asString, "blur")) {
                this.blur = TypeUtil.roundToInt(((BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble)signature[i]).getNumber());
            }
            else if (StringUtils2.equalsOrSame(asString, "Nose")) {
                this.noise = TypeUtil.roundToInt(((BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble)signature[i]).getNumber());
            }
            else if (StringUtils2.equalsOrSame(asString, "AntA")) {
                this.antiAliased = ((BooleanValue)signature[i]).getFlag();
            }
            else if (StringUtils2.equalsOrSame(asString, "uglg")) {
                this.useGlobalLight = ((BooleanValue)signature[i]).getFlag();
            }
            else if (StringUtils2.equalsOrSame(asString, "enab")) {
                this.enabled = ((BooleanValue)signature[i]).getFlag();
            }
            else if (StringUtils2.equalsOrSame(asString, "layerConceals")) {
                this.layerConceals = ((BooleanValue)signature[i]).getFlag();
            }
            else if (StringUtils2.equalsOrSame(asString, "TrnS")) {
                // transfer curve: collect the curve points, then build the lookup table
                final KeyedBlock[] signature2 = ((BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue)signature[i]).getSignature();
                // Parallel arrays holding each point's input, output and corner flag, indexed by
                // the point's position in the Crv array; at most 256 entries are read.
                final byte[] array = new byte[256];
                final byte[] array2 = new byte[256];
                final byte[] array3 = new byte[256];
                // Counts only CrPt objects and is passed to buildCurveLookup as the number of
                // points.
                int n = 0;
                for (int j = 0; j < signature2.length; ++j) {
                    if (StringUtils2.equalsOrSame(signature2[j].isRecognized().asString(), "Crv ")) {
                        final KeyedBlock[] signature3 = ((BelmeVia.ILil.BelmeVia.Ilii.values.ArrayValue)signature2[j]).getSignature();
                        for (int k = 0; k < signature3.length && k < array.length; ++k) {
                            // Clearing the slot first means an entry that is not a CrPt, or a
                            // point lacking one of the keys, leaves zeros there.
                            array[k] = 0;
                            array2[k] = 0;
                            array3[k] = 0;
                            if (TypeUtil.isInstance(signature3[k], BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue.class)) {
                                final BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue objectValue = (BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue)signature3[k];
                                if (StringUtils2.equalsOrSame(objectValue.getClassId().asString(), "CrPt")) {
                                    ++n;
                                    final KeyedBlock[] signature4 = objectValue.getSignature();
                                    for (int l = 0; l < signature4.length; ++l) {
                                        final String asString2 = signature4[l].isRecognized().asString();
                                        if (StringUtils2.equalsOrSame(asString2, "Hrzn")) {
                                            array[k] = TypeUtil.toByte(((BelmeVia.ILil.BelmeVia.Ilii.values.DoubleValue)signature4[l]).getNumber());
                                        }
                                        else if (StringUtils2.equalsOrSame(asString2, "Vrtc")) {
                                            array2[k] = TypeUtil.toByte(((BelmeVia.ILil.BelmeVia.Ilii.values.DoubleValue)signature4[l]).getNumber());
                                        }
                                        else if (StringUtils2.equalsOrSame(asString2, "Cnty")) {
                                            // Stored as 1 when Cnty is false and 0 when it is
                                            // true.
                                            array3[k] = (byte)(1 - (((BooleanValue)signature4[l]).getFlag() ? 1 : 0));
                                        }
                                    }
                                }
                            }
                        }
                        // buildCurveLookup receives the table through a one-element array and may
                        // replace it, so the result is read back from array4[0].
                        final byte[][] array4 = { this.getTransferCurve() };
                        CurveUtils.buildCurveLookup(array4, n, array, array2, array3);
                        this.transferCurve = array4[0];
                    }
                }
            }
        }
    }
    
    public final byte[] getTransferCurve() {
        return this.transferCurve;
    }
    
    /**
     * Passes shadowColor to the argument's copyTo; readDescriptor uses it to take in the color
     * read from the Clr block.
     */
    public final void copyColorInto(final Color2 color2) {
        color2.copyTo(this.shadowColor);
    }
    
    @Override
    public final int getType() {
        // 0 is also the index createShader passes to findHandler and the slot it fills in each
        // layerEffects array.
        return 0;
    }
    
    @Override
    public final Pair<int[], Rect2> createShader(final int[] array, final LayerEffects layerEffects, final Rect2 rect2, final Point2 point2, final Point2 point3, final PsdLayer layer) {
        // A disabled shadow returns the input pixels and rectangle as given and leaves
        // layerEffects unchanged.
        if (!this.enabled) {
            return new Pair<int[], Rect2>(array, rect2);
        }
        // All settings below come from the handler registered for index 0, cast to
        // DropShadowEffect, not necessarily from this instance.
        final GradientStop findHandler = layerEffects.findHandler(0);
        if (findHandler == null) {
            throw new CacheException("DropShadow effect resource is not already implemented");
        }
        final DropShadowEffect effect = (DropShadowEffect)findHandler;
        final BlendSettings blendSettings = new BlendSettings();
        final BlendSettings blendSettings2 = new BlendSettings();
        // Global light forces 90 degrees; otherwise the stored angle, in degrees, is converted to
        // radians.
        final int n = effect.useGlobalLight ? 90 : effect.angle;
        final double n2 = effect.distance;
        final double n3 = n / 180.0 * 3.141592653589793;
        // shadow offset from the light angle and distance
        final int roundToInt = -TypeUtil.roundToInt(n2 * MathOps.cos(n3) + 0.5);
        final int roundToInt2 = TypeUtil.roundToInt(effect.distance * MathOps.sin(n3) + 0.5);
        // The canvas grows by blur on every side: a 100 by 50 layer with blur 8 gives 116 by 66.
        final int n4 = layer.getWidth() + (effect.blur << 1);
        final int n5 = layer.getHeight() + (effect.blur << 1);
        final int[] intValues = layerEffects.getIntValues();
        final int[] sources = layerEffects.getSources();
        final int[] intValues2 = intValues;
        final int n6 = 0;
        final int blur = effect.blur;
        // intValues2 aliases intValues, so slot 0 gets the canvas origin relative to the layer
        // (offset minus blur), then its far edges, blend mode, opacity and size; applyNoise reads
        // that origin back later.
        intValues2[n6] = -blur + roundToInt;
        sources[0] = -blur + roundToInt2;
        layerEffects.getSizes()[0] = intValues[0] + n4;
        layerEffects.getRanges()[0] = sources[0] + n5;
        layerEffects.getLongValues()[0] = effect.blendMode;
        layerEffects.getByteValues()[0] = effect.opacity;
        final int[] array2 = new int[n4 * n5];
        layerEffects.getFlags()[0] = n4;
        layerEffects.getLengths()[0] = n5;
        // The canvas starts fully filled with the shadow color's ARGB value.
        Arrays.fill(array2, effect.shadowColor.getArgb());
        blendSettings.setWidth(layer.getWidth());
        blendSettings.setHeight(layer.getHeight());
        // Only the input lying inside both the layer bounds and rect2 is copied into a layer-sized
        // buffer, which blendSettings carries into the branch below.
        final Rect2 intersection = Rect2.intersection(new Rect2(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight()), rect2);
        final int[] array3 = new int[layer.getWidth() * layer.getHeight()];
        RasterOps.copyArea(array3, intersection, array, rect2);
        blendSettings.setPixels(array3);
        blendSettings2.setWidth(n4);
        blendSettings2.setHeight(n5);
        blendSettings2.setPixels(array2);
        final int blurSize = effect.blur;
        BlendSettings shadow;
        // Blur 0 takes the pushState and applyStyleName path; any other blur calls enterStyle with
        // the blur as both sizes, then mixColor. Each helper takes a one-element array and may
        // replace its element, so shadow is always read back from index 0.
        if (blurSize == 0) {
            final BlendSettings[] array4 = new BlendSettings[] { blendSettings2 };
            BlendModeParser.pushState(array4, effect.shadowColor);
            BlendModeParser.applyStyleName(array4, blendSettings);
            shadow = array4[0];
        }
        else {
            final BlendSettings[] array4 = new BlendSettings[] { blendSettings2 };
            BlendModeParser.enterStyle(array4, blendSettings, blurSize, blurSize);
            BlendModeParser.mixColor(array4, effect.shadowColor);
            shadow = array4[0];
        }
        // the choke percentage splits the blur size into two passes
        final int n7 = (effect.choke * effect.blur + 50) / 100;
        final int n8 = effect.blur - n7;
        // The first pass expands and then calls invert with true; the second only expands.
        if (n7 != 0) {
            final BlendSettings[] array5 = new BlendSettings[] { shadow };
            BlendModeParser.expand(array5, n7);
            BlendModeParser.invert(array5, true);
            shadow = array5[0];
        }
        if (n8 != 0) {
            final BlendSettings[] array7 = new BlendSettings[] { shadow };
            BlendModeParser.expand(array7, n8);
            shadow = array7[0];
        }
        final BlendSettings[] array8 = new BlendSettings[] { shadow };
        // The transfer table is applied even when no TrnS block was read.
        BlendModeParser.applyTransfer(array8, effect.getTransferCurve(), effect.antiAliased, true);
        BlendSettings result = array8[0];
        if (effect.noise > 0) {
            // Noise receives the canvas origin in absolute coordinates: slot 0's offset plus the
            // layer's left and top.
            BlendModeParser.applyNoise(array8, effect.noise, layerEffects.getIntValues()[0] + layer.getLeft(), layerEffects.getSources()[0] + layer.getTop(), layerEffects);
            result = array8[0];
        }
        // The final lookup table goes into matrices slot 0, while the returned pair gets the table
        // passed through copyInts.
        layerEffects.getMatrices()[0] = result.getLookupTable();
        final int[] pixels = result.getLookupTable();
        // Places the canvas in absolute coordinates: layer position plus offset minus blur, sized
        // n4 by n5.
        final Pair<int[], Rect2> pair = new Pair<int[], Rect2>(ArrayCopies.copyInts(pixels), new Rect2(-effect.blur + roundToInt + layer.getLeft(), -effect.blur + roundToInt2 + layer.getTop(), n4, n5));
        // The input is cropped to where the shadow rectangle overlaps rect2, then passed with the
        // result pixels, the layer's timestamp and its opacity to blendPixels.
        final Rect2 intersection2 = Rect2.intersection(new Rect2(-effect.blur + roundToInt + layer.getLeft(), -effect.blur + roundToInt2 + layer.getTop(), n4, n5), rect2);
        final int[] cropInts = RasterOps.cropInts(array, rect2, intersection2);
        RasterOps.blendPixels(pair.getFirst(), pair.getSecond(), cropInts, intersection2, layer.getTimestamp(), layer.getOpacity());
        // A new pair holding the same array and rectangle as pair.
        return new Pair<int[], Rect2>(pair.getFirst(), pair.getSecond());
    }
    
    @Override
    public final void apply() {
        // Each block's target field is picked by the key's position in KEYS; index 9 (TrnS) and
        // keys not in the table match no case, so those blocks keep the values they were read
        // with.
        final KeyedBlock[] signature = this.descriptor.getSignature();
        for (int i = 0; i < signature.length; ++i) {
            final KeyedBlock block = signature[i];
            switch (DropShadowEffect.KEYS.indexOf(block.isRecognized().asString())) {
                case 12: {
                    ((BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble)block).setNumber((this.opacity & 0xFF) / 255.0 * 100.0);
                    continue;
                }
                case 7: {
                    ((BooleanValue)block).setFlag(this.useGlobalLight);
                    continue;
                }
                case 1: {
                    ((BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble)block).setNumber(this.angle);
                    continue;
                }
                case 2: {
                    ((BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble)block).setNumber(this.distance);
                    continue;
                }
                case 3: {
                    ((BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble)block).setNumber(this.choke);
                    continue;
                }
                case 4: {
                    ((BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble)block).setNumber(this.blur);
                    continue;
                }
                case 5: {
                    ((BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble)block).setNumber(this.noise);
                    continue;
                }
                case 6: {
                    ((BooleanValue)block).setFlag(this.antiAliased);
                    continue;
                }
                case 8: {
                    ((BooleanValue)block).setFlag(this.layerConceals);
                    continue;
                }
                case 10: {
                    ((BelmeVia.ILil.BelmeVia.Ilii.values.EnumValue)block).setValue(new ClassId(PropertyConverter.blendModeName(this.blendMode)));
                    continue;
                }
                case 0: {
                    ((BooleanValue)block).setFlag(this.enabled);
                    continue;
                }
                case 11: {
                    // Assumes the color object's first three sub-blocks are red, green and blue;
                    // each channel is written as 0-255 after masking with 0xFF.
                    final BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue objectValue = (BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue)block;
                    ((BelmeVia.ILil.BelmeVia.Ilii.values.DoubleValue)objectValue.getSignature()[0]).setNumber(this.shadowColor.getRed() & 0xFF);
                    ((BelmeVia.ILil.BelmeVia.Ilii.values.DoubleValue)objectValue.getSignature()[1]).setNumber(this.shadowColor.getGreen() & 0xFF);
                    ((BelmeVia.ILil.BelmeVia.Ilii.values.DoubleValue)objectValue.getSignature()[2]).setNumber(this.shadowColor.getBlue() & 0xFF);
                    continue;
                }
            }
        }
    }
    
    static {
        // apply's case labels are positions in this list, so inserting or reordering a key changes
        // which field each block receives.
        KEYS = new KeywordTable("enab", "lagl", "Dstn", "Ckmt", "blur", "Nose", "AntA", "uglg", "layerConceals", "TrnS", "Md  ", "Clr ", "Opct");
    }
}
