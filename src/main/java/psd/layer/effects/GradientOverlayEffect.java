package psd.layer.effects;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

import java.util.Iterator;

public class GradientOverlayEffect extends AbstractFixedBlock
{

    public GradientOverlayEffect(){
        super();
        this.items = new app.collections2.ResizableList<>();
        this.color = new BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2();
        this.dirty = true;
        this.interval = 4096.0;
        this.gradientName = "Gradient\u0000";
        this.gradient = new app.effect.shadow.OffsetDescriptor();
        this.colorStops = new imaging.sdk.psd.core.fill.ColoredShape[]{imaging.sdk.psd.core.fill.ColorSwatch.create(BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2.fromIndex164(), 0, 50), imaging.sdk.psd.core.fill.ColorSwatch.create(BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2.fromIndex35(), app.arrays.TypeUtil.toInt32(this.interval), 50)};
        this.opacityStops = new imaging.sdk.psd.core.fill.Measurable[]{imaging.sdk.psd.core.fill.ScaledSwatch.create(100.0, 0, 50), imaging.sdk.psd.core.fill.ScaledSwatch.create(0.0, app.arrays.TypeUtil.toInt32(this.interval), 50)};
    }

    private app.collections2.ResizableList<KeyedBlock> buildBlocks(){
        final app.effect.shadow.GradientSettings grad = new app.effect.shadow.GradientSettings();
        grad.setStops(this.colorStops);
        grad.setTransfers(this.opacityStops);
        grad.setName(this.gradientName);
        grad.setColorSpace("CstS");
        grad.setIntensity(this.interval);
        final app.collections2.ResizableList<KeyedBlock> blocks = new app.collections2.ResizableList<>();
        if (this.reversed)
          blocks.append(BelmeVia.ILil.BelmeVia.Ilii.values.BooleanValue.create(new ClassId("Rvrs"), this.reversed));
        if (this.dithered)
          blocks.append(BelmeVia.ILil.BelmeVia.Ilii.values.BooleanValue.create(new ClassId("Dthr"), this.dithered));
        blocks.addRange(new KeyedBlock[]{new BelmeVia.ILil.BelmeVia.Ilii.values.EnumValue(new ClassId("Type"), new ClassId("GrdT"), psd.descriptor.effects.PropertyConverter.gradientType(this.gradientType)), BelmeVia.ILil.BelmeVia.Ilii.values.BooleanValue.create(new ClassId("Algn"), this.aligned), grad.toElement(), BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble.create(new ClassId("Angl"), 591490663, this.angle)});
        // the offset descriptor is only written when both components are non-zero
        if (this.gradient != null)
          if ((app.array2.MathOps.abs(this.gradient.getHorizontal()) > 0.0001) && (app.array2.MathOps.abs(this.gradient.getVertical()) > 0.0001))
            blocks.append(this.gradient.toDescriptor());
        final Iterator iterator = this.items.iterator();
        while (iterator.hasNext()){
          blocks.append((KeyedBlock)iterator.next());
        }
        return blocks;
    }

    public final void addItem(final KeyedBlock val){
        this.items.append(val);
        this.dirty = true;
    }

    @Override
    public final void writeBody(final SubStream stream, final int version){
        this.writeHeader(stream);
        final long start = stream.getPosition();
        stream.writeAll(app.geometry.ByteConverter.intToBytes(16));
        app.codec.reader.PsdUtil.writeUnicodeString(stream, "\u0000");
        new ClassId("null").write(stream);
        final app.collections2.ResizableList<KeyedBlock> blocks = this.buildBlocks();
        final int count = blocks.size();
        stream.writeAll(app.geometry.ByteConverter.intToBytes(count));
        for (int i = 0; i < count; ++i){
          blocks.getAt(i).writeTo(stream);
        }
        math.spline.AlignUtil.padToAlign(stream, start);
    }

    @Override
    public final int getSignature(){
        return 943868237;
    }

    @Override
    public final int getId(){
        return 1197753964;
    }

    public final BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2 getColor(){
        return this.color.copy();
    }

    private final BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2 color;

    @Override
    public final int getLength(){
        // cached until one of the tracked setters marks the block list as changed
        if (this.dirty){
          final app.collections2.ResizableList<KeyedBlock> blocks = this.buildBlocks();
          int size = 22;
          Iterator iterator = blocks.iterator();
          while (iterator.hasNext()){
            size += ((KeyedBlock)iterator.next()).getLength();
          }
          this.cachedSize = math.spline.AlignUtil.alignTo4(size);
          this.dirty = false;
        }
        return this.cachedSize;
    }

    private int cachedSize;
    private boolean dirty;

    public final void setGradientType(final int v){
        this.gradientType = v;
    }

    public final int getGradientType(){
        return this.gradientType;
    }

    private int gradientType;

    public final void setGradientName(final String value){
        this.gradientName = value;
        this.dirty = true;
    }

    private String gradientName;

    public final void setColorStops(final imaging.sdk.psd.core.fill.ColoredShape[] stops){
        this.colorStops = stops;
        this.dirty = true;
    }

    public final imaging.sdk.psd.core.fill.ColoredShape[] getColorStops(){
        return this.colorStops;
    }

    private imaging.sdk.psd.core.fill.ColoredShape[] colorStops;

    public final void setOpacityStops(final imaging.sdk.psd.core.fill.Measurable[] trans){
        this.opacityStops = trans;
        this.dirty = true;
    }

    public final imaging.sdk.psd.core.fill.Measurable[] getOpacityStops(){
        return this.opacityStops;
    }

    private imaging.sdk.psd.core.fill.Measurable[] opacityStops;

    public final void setInterval(final double value){
        if (value <= 0)
          throw new app.errors2.CacheStateException("Gradient interval can not be less than 0. Default value is 4096");
        this.interval = value;
    }

    private double interval;

    public final void setGradientScale(final double v){
        this.gradient.setHorizontal(v);
        this.dirty = true;
    }

    public final void setGradientMidpoint(final double v){
        this.gradient.setVertical(v);
        this.dirty = true;
    }

    public final void setGradient(final app.effect.shadow.OffsetDescriptor value){
        this.gradient = value;
        this.dirty = true;
    }

    public final app.effect.shadow.OffsetDescriptor getGradient(){
        return this.gradient;
    }

    private app.effect.shadow.OffsetDescriptor gradient;

    public final void setAngle(final double v){
        if ((v < -180) || (v > 180))
          throw new app.errors2.CacheStateException("Angle must be in range from -180 to 180");
        this.angle = v;
    }

    public final double getAngle(){
        return this.angle;
    }

    private double angle;

    public final void setReversed(final boolean value){
        this.reversed = value;
        this.dirty = true;
    }

    public final boolean isReversed(){
        return this.reversed;
    }

    private boolean reversed;

    public final void setDithered(final boolean value){
        this.dithered = value;
        this.dirty = true;
    }

    public final boolean isDithered(){
        return this.dithered;
    }

    private boolean dithered;

    public final void setAligned(final boolean value){
        this.aligned = value;
    }

    public final boolean isAligned(){
        return this.aligned;
    }

    private boolean aligned;

    private app.collections2.ResizableList<KeyedBlock> items;
}
