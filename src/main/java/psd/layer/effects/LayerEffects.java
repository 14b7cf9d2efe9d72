package psd.layer.effects;

import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.codec.reader.PsdUtil;
import app.collections2.ResizableList;
import app.effect.shadow.BlendModeParser;
import app.effect.shadow.GradientStop;
import app.errors2.CacheException;
import app.geometry.ByteConverter;
import app.geometry.MiscUtils;
import app.metrics.PsdLayer;
import app.metrics.ResourceBlock;
import app.palette.registry.PsdImage;
import css.keywords.KeywordTable;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.values.ArrayValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.BooleanValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.DoubleValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.EnumValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.IntValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.StringValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble;
import math.spline.AlignUtil;
import psd.descriptor.effects.PropertyConverter;

import java.util.Iterator;

public final class LayerEffects extends ResourceBlock
{
    private static final KeywordTable keyMap = new KeywordTable("DrSh", "IrSh", "IrGl", "OrGl");
    private boolean enabled;
    private int[] argbPixels;
    private PsdLayer imageSource;
    private byte[] noiseBytes;
    private String pascalName;
    private ClassId classId;
    private Color2 buffer;
    private ResizableList<GradientStop> handlers;
    private long[] longValues;
    private byte[] byteValues;
    private int[] intValues;
    private int[] sizes;
    private int[] sources;
    private int[] ranges;
    private int[] flags;
    private int[] lengths;
    private int[][] matrices;
    private ResizableList<KeyedBlock> items;
    
    public LayerEffects() {
        this.pascalName = "\u0000";
        this.classId = new ClassId("null");
        this.buffer = new Color2();
        this.handlers = new ResizableList<GradientStop>();
        this.longValues = new long[10];
        this.byteValues = new byte[10];
        this.intValues = new int[10];
        this.sizes = new int[10];
        this.sources = new int[10];
        this.ranges = new int[10];
        this.flags = new int[10];
        this.lengths = new int[10];
        this.matrices = new int[10][];
        this.items = new ResizableList<KeyedBlock>();
    }
    
    public static LayerEffects createDefaultEffects() {
        final LayerEffects layerEffects = new LayerEffects();
        final TaggedDouble scale = TaggedDouble.create(new ClassId("Scl "), 592474723, 100.0);
        final BooleanValue masterSwitch = BooleanValue.create(new ClassId("masterFXSwitch"), true);
        final ResizableList<KeyedBlock> items = new ResizableList<KeyedBlock>();
        items.append(scale);
        items.append(masterSwitch);
        final ArrayValue dropShadowMulti = new ArrayValue(new ClassId("dropShadowMulti"));
        dropShadowMulti.setValues(new KeyedBlock[] { createShadowEffect("DrSh") });
        items.append(dropShadowMulti);
        final ArrayValue innerShadowMulti = new ArrayValue(new ClassId("innerShadowMulti"));
        innerShadowMulti.setValues(new KeyedBlock[] { createShadowEffect("IrSh") });
        items.append(innerShadowMulti);
        items.append(createGlowEffect("OrGl"));
        final ArrayValue gradientFillMulti = new ArrayValue(new ClassId("gradientFillMulti"));
        final KeyedBlock[] gradientEntries = new KeyedBlock[1];
        final ResizableList<KeyedBlock> gradientItems = createBaseItems();
        gradientItems.append(new ObjectValue(new ClassId("Grad"), new ClassId("Grdn"), "Gradient\u0000", new KeyedBlock[] { StringValue.create(new ClassId("Nm  "), "$$$/DefaultGradient/BlueRedYellow=Blue, Red, Yellow\u0000"), new EnumValue(new ClassId("GrdF"), new ClassId("GrdF"), new ClassId("CstS")), DoubleValue.create(new ClassId("Intr"), 4096.0), ArrayValue.create(new ClassId("Clrs"), new KeyedBlock[] { createGradientStop(0, 50), createGradientStop(2048, 50), createGradientStop(4096, 50) }), ArrayValue.create(new ClassId("Trns"), new KeyedBlock[] { createTransparencyStop(0, 50), createTransparencyStop(4096, 50) }) }));
        gradientItems.add(TaggedDouble.create(new ClassId("Angl"), 591490663, 41.0));
        gradientItems.add(new EnumValue(new ClassId("Type"), new ClassId("GrdT"), new ClassId("Lnr ")));
        gradientItems.add(BooleanValue.create(new ClassId("Rvrs"), false));
        gradientItems.add(BooleanValue.create(new ClassId("Dthr"), false));
        gradientItems.add(BooleanValue.create(new ClassId("Algn"), true));
        gradientItems.add(TaggedDouble.create(new ClassId("Scl "), 592474723, 100.0));
        gradientItems.add(new ObjectValue(new ClassId("Ofst"), new ClassId("Pnt "), "\u0000", new KeyedBlock[] { TaggedDouble.create(new ClassId("Hrzn"), 592474723, 129.0), TaggedDouble.create(new ClassId("Vrtc"), 592474723, 156.0) }));
        gradientEntries[0] = new ObjectValue(new ClassId("VlLs"), new ClassId("GrFl"), "\u0000", gradientItems.toArray(new KeyedBlock[0]));
        gradientFillMulti.setValues(gradientEntries);
        items.append(gradientFillMulti);
        final ResizableList<KeyedBlock> frameItems = createBaseItems();
        final ResizableList<KeyedBlock> frameStyle = new ResizableList<KeyedBlock>();
        frameStyle.append(new EnumValue(new ClassId("Styl"), new ClassId("FStl"), new ClassId("InsF")));
        frameStyle.append(new EnumValue(new ClassId("PntT"), new ClassId("FrFl"), new ClassId("SClr")));
        frameStyle.append(TaggedDouble.create(new ClassId("Sz  "), 592476268, 1.0));
        frameStyle.append(PropertyConverter.createRgb((byte)0, (byte)0, (byte)0));
        frameStyle.append(BooleanValue.create(new ClassId("overprint"), false));
        frameItems.addRange(frameStyle);
        final ObjectValue frameFx = new ObjectValue(new ClassId("VlLs"), new ClassId("FrFX"), "\u0000", frameItems.toArray(new KeyedBlock[0]));
        final ArrayValue frameFxMulti = new ArrayValue(new ClassId("frameFXMulti"));
        frameFxMulti.setValues(new KeyedBlock[] { frameFx });
        items.append(frameFxMulti);
        items.append(createGlowEffect("IrGl"));
        items.append(new ObjectValue(new ClassId("ebbl"), new ClassId("ebbl"), "\u0000", new KeyedBlock[] { BooleanValue.create(new ClassId("enab"), false), BooleanValue.create(new ClassId("present"), false), BooleanValue.create(new ClassId("showInDialog"), true), new EnumValue(new ClassId("hglM"), new ClassId("BlnM"), new ClassId("Scrn")), new ObjectValue(new ClassId("hglC"), new ClassId("RGBC"), "\u0000", new KeyedBlock[] { DoubleValue.create(new ClassId("Rd  "), 255.0), DoubleValue.create(new ClassId("Grn "), 255.0), DoubleValue.create(new ClassId("Bl  "), 255.0) }), TaggedDouble.create(new ClassId("hglO"), 592474723, 50.0), new EnumValue(new ClassId("sdwM"), new ClassId("BlnM"), new ClassId("Mltp")), new ObjectValue(new ClassId("sdwC"), new ClassId("RGBC"), "\u0000", new KeyedBlock[] { DoubleValue.create(new ClassId("Rd  "), 0.0), DoubleValue.create(new ClassId("Grn "), 0.0), DoubleValue.create(new ClassId("Bl  "), 0.0) }), TaggedDouble.create(new ClassId("sdwO"), 592474723, 50.0), new EnumValue(new ClassId("bvlT"), new ClassId("bvlT"), new ClassId("SfBL")), new EnumValue(new ClassId("bvlS"), new ClassId("BESl"), new ClassId("InrB")), BooleanValue.create(new ClassId("uglg"), true), TaggedDouble.create(new ClassId("lagl"), 591490663, 90.0), TaggedDouble.create(new ClassId("Lald"), 591490663, 30.0), TaggedDouble.create(new ClassId("srgR"), 592474723, 100.0), TaggedDouble.create(new ClassId("blur"), 592476268, 7.0), new EnumValue(new ClassId("bvlD"), new ClassId("BESs"), new ClassId("In  ")), BlendModeParser.parse("TrnS"), BooleanValue.create(new ClassId("antialiasGloss"), false), TaggedDouble.create(new ClassId("Sftn"), 592476268, 0.0), BooleanValue.create(new ClassId("useShape"), false), BooleanValue.create(new ClassId("useTexture"), false) }));
        // This list holds the satin settings written into the ChFX effect.
        final ResizableList<KeyedBlock> satinItems = createBaseItems();
        satinItems.addRange(ObjectArray.asGenericList(new KeyedBlock[] { PropertyConverter.createRgb((byte)0, (byte)0, (byte)0), BooleanValue.create(new ClassId("AntA"), true), BooleanValue.create(new ClassId("Invr"), true), TaggedDouble.create(new ClassId("lagl"), 591490663, 90.0), TaggedDouble.create(new ClassId("Dstn"), 592476268, 50.0), TaggedDouble.create(new ClassId("blur"), 592476268, 80.0), BlendModeParser.parse("MpgS") }));
        items.append(new ObjectValue(new ClassId("ChFX"), new ClassId("ChFX"), "\u0000", satinItems.toArray(new KeyedBlock[0])));
        layerEffects.items = items;
        return layerEffects;
    }
    
    private static ObjectValue createGradientStop(final int location, final int unused) {
        return new ObjectValue(new ClassId("VlLs"), new ClassId("Clrt"), "\u0000", new KeyedBlock[] { PropertyConverter.createRgb((byte)0, (byte)0, (byte)0), new EnumValue(new ClassId("Type"), new ClassId("Clry"), new ClassId("UsrS")), IntValue.create(new ClassId("Lctn"), location), IntValue.create(new ClassId("Mdpn"), 50) });
    }
    
    private static ResizableList<KeyedBlock> createBaseItems() {
        final ResizableList<KeyedBlock> items = new ResizableList<KeyedBlock>();
        items.append(BooleanValue.create(new ClassId("enab"), false));
        items.append(BooleanValue.create(new ClassId("present"), false));
        items.append(BooleanValue.create(new ClassId("showInDialog"), true));
        items.append(new EnumValue(new ClassId("Md  "), new ClassId("BlnM"), new ClassId("Nrml")));
        items.append(TaggedDouble.create(new ClassId("Opct"), 592474723, 100.0));
        return items;
    }
    
    private static ObjectValue createTransparencyStop(final int location, final int unused) {
        return new ObjectValue(new ClassId("VlLs"), new ClassId("TrnS"), "\u0000", new KeyedBlock[] { TaggedDouble.create(new ClassId("Opct"), 592474723, 100.0), IntValue.create(new ClassId("Lctn"), location), IntValue.create(new ClassId("Mdpn"), 50) });
    }
    
    private static ObjectValue createGlowEffect(final String descriptor) {
        final ResizableList<KeyedBlock> items = new ResizableList<KeyedBlock>();
        items.append(BooleanValue.create(new ClassId("enab"), false));
        items.append(BooleanValue.create(new ClassId("present"), false));
        items.append(BooleanValue.create(new ClassId("showInDialog"), true));
        items.append(new EnumValue(new ClassId("Md  "), new ClassId("BlnM"), new ClassId("Nrml")));
        items.append(PropertyConverter.createRgb((byte)0, (byte)0, (byte)0));
        items.append(TaggedDouble.create(new ClassId("Opct"), 592474723, 100.0));
        items.append(new EnumValue(new ClassId("GlwT"), new ClassId("BETE"), new ClassId("SfBL")));
        items.append(TaggedDouble.create(new ClassId("Ckmt"), 592476268, 0.0));
        items.append(TaggedDouble.create(new ClassId("blur"), 592476268, 7.0));
        items.append(TaggedDouble.create(new ClassId("Nose"), 592474723, 0.0));
        items.append(TaggedDouble.create(new ClassId("ShdN"), 592474723, 0.0));
        items.append(BooleanValue.create(new ClassId("AntA"), false));
        items.append(BlendModeParser.parse("TrnS"));
        items.append(TaggedDouble.create(new ClassId("Inpr"), 592474723, 50.0));
        // Only "IrGl" (2) and "OrGl" (3) are glow descriptors; the inner glow also gets a source setting.
        switch (keyMap.indexOf(descriptor)) {
            case 2: {
                items.append(new EnumValue(new ClassId("glwS"), new ClassId("IGSr"), new ClassId("SrcE")));
                break;
            }
            case 3: {
                break;
            }
            default: {
                throw new CacheException(StringUtils2.concatStrings("Unknown glow-like descriptor ", descriptor));
            }
        }
        return new ObjectValue(new ClassId(descriptor), new ClassId(descriptor), "\u0000", items.toArray(new KeyedBlock[0]));
    }
    
    private static ObjectValue createShadowEffect(final String descriptor) {
        final ResizableList<KeyedBlock> items = new ResizableList<KeyedBlock>();
        items.append(BooleanValue.create(new ClassId("enab"), false));
        items.append(BooleanValue.create(new ClassId("present"), false));
        items.append(BooleanValue.create(new ClassId("showInDialog"), true));
        items.append(new EnumValue(new ClassId("Md  "), new ClassId("BlnM"), new ClassId("Nrml")));
        items.append(PropertyConverter.createRgb((byte)0, (byte)0, (byte)0));
        items.append(TaggedDouble.create(new ClassId("Opct"), 592474723, 100.0));
        items.append(BooleanValue.create(new ClassId("uglg"), true));
        items.append(TaggedDouble.create(new ClassId("lagl"), 591490663, 90.0));
        items.append(TaggedDouble.create(new ClassId("Dstn"), 592476268, 3.0));
        items.append(TaggedDouble.create(new ClassId("Ckmt"), 592476268, 0.0));
        items.append(TaggedDouble.create(new ClassId("blur"), 592476268, 7.0));
        items.append(TaggedDouble.create(new ClassId("Nose"), 592474723, 0.0));
        items.append(BooleanValue.create(new ClassId("AntA"), false));
        items.append(BlendModeParser.parse("TrnS"));
        // Only "DrSh" (0) and "IrSh" (1) are shadow descriptors; the drop shadow also gets layerConceals.
        switch (keyMap.indexOf(descriptor)) {
            case 0: {
                items.append(BooleanValue.create(new ClassId("layerConceals"), true));
                break;
            }
            case 1: {
                break;
            }
            default: {
                throw new CacheException(StringUtils2.concatStrings("Unknown shadow-like descriptor ", descriptor));
            }
        }
        return new ObjectValue(new ClassId(descriptor), new ClassId(descriptor), "\u0000", items.toArray(new KeyedBlock[0]));
    }
    
    public final int[] getSources() {
        return this.sources;
    }
    
    public final int[] getIntValues() {
        return this.intValues;
    }
    
    @Override
    public final void writeBody(final SubStream stream, final int extra) {
        final Iterator<GradientStop> iterator = this.handlers.itemIterator();
        while (iterator.hasNext()) {
            iterator.next().apply();
        }
        super.writeHeader(stream);
        final long startPosition = stream.getPosition();
        stream.writeAll(ByteConverter.intToBytes(0));
        stream.writeAll(ByteConverter.intToBytes(16));
        PsdUtil.writeUnicodeString(stream, this.pascalName);
        this.classId.write(stream);
        stream.writeAll(ByteConverter.intToBytes(this.items.size()));
        final Iterator<KeyedBlock> iterator2 = this.items.itemIterator();
        while (iterator2.hasNext()) {
            iterator2.next().writeKeyed(stream);
        }
        AlignUtil.padToAlign(stream, startPosition);
    }
    
    public final byte[] getByteValues() {
        return this.byteValues;
    }
    
    public final byte[] getNoiseBytes() {
        return this.noiseBytes;
    }
    
    @Override
    public final int getSignature() {
        return 943868237;
    }
    
    public final void setImageSource(final PsdLayer imageSource) {
        this.imageSource = imageSource;
        final PsdImage image = (PsdImage)imageSource.getContainer();
        final int n = image.getWidth() * image.getHeight();
        // Per-pixel buffers are created once, on the first layer assigned.
        if (this.noiseBytes == null) {
            this.noiseBytes = new byte[n];
            for (int i = 0; i < n; ++i) {
                this.noiseBytes[i] = (byte)MiscUtils.getHelper().nextByte();
            }
        }
        if (this.argbPixels == null) {
            this.argbPixels = new int[image.getWidth() * image.getHeight()];
            for (int j = 0; j < n; ++j) {
                this.argbPixels[j] = 16777215;
            }
        }
    }
    
    public final int[] getRanges() {
        return this.ranges;
    }
    
    public final void writeBuffer(final Color2 color2) {
        color2.copyTo(this.buffer);
    }
    
    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    public final int[][] getMatrices() {
        return this.matrices;
    }
    
    public final ResizableList<GradientStop> getHandlers() {
        return this.handlers;
    }
    
    public final long[] getLongValues() {
        return this.longValues;
    }
    
    @Override
    public final int getLength() {
        int n = PsdUtil.sizeOfUnicodeString(this.pascalName) + 8 + this.classId.size() + 4;
        final ResizableList<KeyedBlock> items = this.items;
        if (items != null) {
            final Iterator<KeyedBlock> iterator = items.itemIterator();
            while (iterator.hasNext()) {
                final KeyedBlock keyedBlock = iterator.next();
                if (keyedBlock != null) {
                    n += keyedBlock.getLength();
                }
            }
        }
        return AlignUtil.alignTo4(n);
    }
    
    public final GradientStop findHandler(final int type) {
        for (int size = this.handlers.size(), i = 0; i < size; ++i) {
            final GradientStop gradientStop = this.handlers.itemAt(i);
            if (gradientStop.getType() == type) {
                return gradientStop;
            }
        }
        return null;
    }
    
    public final boolean isEnabled() {
        return this.enabled;
    }
    
    public final void resetHandlers() {
        final Iterator<GradientStop> iterator = this.handlers.itemIterator();
        while (iterator.hasNext()) {
            iterator.next().apply();
        }
    }
    
    public final KeyedBlock findItem(final String s) {
        for (int size = this.items.size(), i = 0; i < size; ++i) {
            final KeyedBlock keyedBlock = this.items.itemAt(i);
            if (StringUtils2.equalsOrSame(keyedBlock.isRecognized().asString(), s)) {
                return keyedBlock;
            }
        }
        return null;
    }
    
    public final int[] getFlags() {
        return this.flags;
    }
    
    public final void addItem(final KeyedBlock keyedBlock) {
        this.items.append(keyedBlock);
    }
    
    @Override
    public final int getId() {
        return 1818654770;
    }
    
    public final int[] getSizes() {
        return this.sizes;
    }
    
    public final int[] getLengths() {
        return this.lengths;
    }
    
    public final PsdLayer getImageSource() {
        return this.imageSource;
    }
    
}
