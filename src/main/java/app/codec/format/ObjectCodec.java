/*
 * Serializes a fixed set of render step and raster operation objects to a binary stream and
 * rebuilds them from it. write() emits a presence flag, the runtime type key, then the type's own
 * fields followed by one of a few shared tails; read() consumes the same flag and key, constructs
 * the matching class and fills it through setters in exactly the order write() produced them.
 * Nested values such as rectangles, point arrays, pens, areas and matrices go through the codecs
 * that SerializerRegistry returns for their types, while scale settings go through ChunkAccess.
 * The stream carries no field tags, so the two sides must change together or every later field is
 * misread.
 */
package app.codec.format;

import app.array2.JavaType;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import chunk.access.ChunkAccess;
import app.arrays.TypeUtil;
import graphics.render.AbstractRenderStep;
import graphics.render.BlurOperation;
import graphics.render.BoundsRenderer;
import graphics.render.BufferOperation;
import graphics.render.BufferPass;
import graphics.render.ClipRenderer;
import graphics.render.ContextOperation;
import graphics.render.DualPointRenderer;
import graphics.render.FillPass;
import graphics.render.HueOperation;
import graphics.render.InvertOperation;
import graphics.render.KernelOperation;
import graphics.render.LevelsOperation;
import graphics.render.LutOperation;
import graphics.render.MaskOperation;
import graphics.render.OutlineRenderer;
import graphics.render.PointArrayRenderer;
import graphics.render.RasterEffectBase;
import graphics.render.RenderPass;
import graphics.render.ResampleOperation;
import graphics.render.ResourceOperation;
import graphics.render.ShapeFillRenderer;
import graphics.render.ShapeRenderer;
import graphics.render.ShiftOperation;
import graphics.render.StrokeRenderer;
import graphics.render.TextRenderer;
import graphics.render.ThresholdOperation;
import graphics.render.TransformRenderer;
import psd.error.NotSupportedException;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Area2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PathJoiner;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Pen;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ScaleSettings;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TabbedStringFormat;

/**
 * Holds no fields; every call works only from its arguments and the registry, and all layout
 * knowledge sits in the paired branches of write() and read() plus their helper pairs.
 */
public class ObjectCodec implements ValueCodec {

   /**
    * Writes one value as a boolean presence flag, then the type key, then a type-specific body.
    * Branches are tried in sequence and each returns once its body is written. Types that share a
    * layout share a branch here, while read() needs one branch per concrete class. For example, a
    * HueOperation becomes: true, its type key, a RectangleF, the start and sweep angles as two
    * floats, a Pen, four option ints, an Area2 margin and a Matrix transform.
    */
   @Override
   public final void write(final Object value, final BinaryWriter writer) {
      // A null value is written as the single flag false with no type key or body; read() returns
      // null when it sees that flag.
      writer.writeBoolean(value != null);
      if (value == null)
         return;

      // The type key goes first so that read() knows which step to rebuild.
      final JavaType type = ObjectUtil.classOf(value);
      writer.writeString(type.getFullName());

      // OutlineRenderer is written through its BufferOperation view: the colour, then the common
      // option fields directly, with neither a pen nor scale settings; read() mirrors this with
      // setColor followed by readBase.
      if (type == TypeUtil.typeOf(OutlineRenderer.class)) {
         final BufferOperation op = ((BufferOperation) value);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((Color2.class))).write(op.getBuffer()
               .cloneColor(), writer);
         writeFields(op, writer);
         return;

      }

      // Arc-style layout: bounds rectangle, start angle and sweep angle as two floats, then the
      // pen-and-fields tail. BlurOperation uses the same sequence, and ShiftOperation the same
      // except that its tail carries scale settings instead of a pen.
      if (type == TypeUtil.typeOf(HueOperation.class)) {
         final HueOperation op = ((HueOperation) value);
         SerializerRegistry.getSerializer(TypeUtil.typeOf(RectangleF.class)).write(op.getContext()
               .copy(), writer);
         writer.writeFloat(op.getSaturation());
         writer.writeFloat(op.getLightness());
         writeTail(op, writer);
         return;

      }

      // One MutablePoint codec is fetched and used for all four points in fixed order point1 to
      // point4; read() sets them back in that order, so reordering any two calls on one side only
      // would transpose the points.
      if (type == TypeUtil.typeOf(BufferPass.class)) {
         final BufferPass op = ((BufferPass) value);
         ValueCodec codec = SerializerRegistry.getSerializer(TypeUtil.typeOf((MutablePoint
               .class)));
         codec.write(op.getColorBuf().clonePoint(), writer);
         codec.write(op.getStencilBuf().clonePoint(), writer);
         codec.write(op.getOutBuf().clonePoint(), writer);
         codec.write(op.getDepthBuf().clonePoint(), writer);
         writeTail(op, writer);
         return;

      }

      // KernelOperation and FillPass share one layout: a MutablePoint array, a tension float, then
      // pen and fields. read() passes a FillPass to readArrayBody, whose parameter is a
      // KernelOperation, so the cast here holds for both types.
      if (type == TypeUtil.typeOf(KernelOperation.class) || type == TypeUtil.typeOf((
            FillPass.class))) {
         final KernelOperation op = ((KernelOperation) value);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((MutablePoint[].class))).write(op
               .getKernels(), writer);
         writer.writeFloat(op.getStrength());
         writeTail(op, writer);
         return;

      }

      // Only the bounds rectangle precedes the pen-and-fields tail; ResampleOperation has the
      // identical layout.
      if (type == TypeUtil.typeOf(LevelsOperation.class)) {
         final LevelsOperation op = ((LevelsOperation) value);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((RectangleF.class))).write(op
               .getContext().copy(), writer);
         writeTail(op, writer);
         return;

      }

      // Shared layout for three renderer types that read() fills through readListBody: path
      // joiner, mode int, target bounds, source bounds, image, then the common fields with no pen.
      // Both bounds are plain rectangles and nothing in the stream tells them apart, so
      // readListBody relies on target being written before source.
      if (type == TypeUtil.typeOf(BoundsRenderer.class) || type == TypeUtil.typeOf((
            ClipRenderer.class)) || type == TypeUtil.typeOf((ShapeFillRenderer.class))) {
         final BoundsRenderer op = ((BoundsRenderer) value);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((PathJoiner.class))).write(op
               .getClip(), writer);
         writer.writeInt(op.getWidth());
         ValueCodec codec = SerializerRegistry.getSerializer(TypeUtil.typeOf((RectangleF
               .class)));
         codec.write(op.getBounds().copy(), writer);
         codec.write(op.getTransform().copy(), writer);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((Image2.class))).write(op
               .getPaint(), writer);
         writeFields(op, writer);
         return;

      }

      // Close to the BoundsRenderer layout, but with one bounds rectangle and a point array
      // between the mode and the image; read() spells these steps out inline rather than through a
      // helper.
      if (type == TypeUtil.typeOf(StrokeRenderer.class)) {
         final StrokeRenderer op = ((StrokeRenderer) value);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((PathJoiner.class))).write(op
               .getClip(), writer);
         writer.writeInt(op.getWidth());
         SerializerRegistry.getSerializer(TypeUtil.typeOf((RectangleF.class))).write(op
               .getTransform().copy(), writer);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((MutablePoint[].class))).write(op
               .getPoints(), writer);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((Image2.class))).write(op
               .getPaint(), writer);
         writeFields(op, writer);
         return;

      }

      // Start point, then end point, each through the same MutablePoint codec, then pen and
      // fields.
      if (type == TypeUtil.typeOf(DualPointRenderer.class)) {
         final DualPointRenderer op = ((DualPointRenderer) value);
         ValueCodec codec = SerializerRegistry.getSerializer(TypeUtil.typeOf((MutablePoint
               .class)));
         codec.write(op.getFirst().clonePoint(), writer);
         codec.write(op.getSecond().clonePoint(), writer);
         writeTail(op, writer);
         return;

      }

      // The path goes to the Path codec without a copy() or clone call, unlike the rectangles and
      // points in the other branches; read() likewise sets the decoded Path as returned.
      if (type == TypeUtil.typeOf(LutOperation.class)) {
         final LutOperation op = ((LutOperation) value);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((Path.class))).write(op
               .getLookupTable(), writer);
         writeTail(op, writer);
         return;

      }

      // Same stream layout as HueOperation, kept as its own branch because matching is on the
      // exact type.
      if (type == TypeUtil.typeOf(BlurOperation.class)) {
         final BlurOperation op = ((BlurOperation) value);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((RectangleF.class))).write(op
               .getContext().copy(), writer);
         writer.writeFloat(op.getRadiusX());
         writer.writeFloat(op.getRadiusY());
         writeTail(op, writer);
         return;

      }

      // The point array alone precedes pen and fields; getPoints() goes straight to the
      // MutablePoint[] codec, so how length and elements are encoded is left to that codec.
      if (type == TypeUtil.typeOf(PointArrayRenderer.class)) {
         final PointArrayRenderer op = ((PointArrayRenderer) value);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((MutablePoint[].class))).write(op
               .getPoints(), writer);
         writeTail(op, writer);
         return;

      }

      if (type == TypeUtil.typeOf(ResampleOperation.class)) {
         final ResampleOperation op = ((ResampleOperation) value);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((RectangleF.class))).write(op
               .getContext().copy(), writer);
         writeTail(op, writer);
         return;

      }

      // ShapeRenderer and TextRenderer share this layout: bounds, font, string format, text, then
      // scale settings and fields. The text goes through the registry's String codec, not through
      // writer.writeString, which is the call used for the type key.
      if (type == TypeUtil.typeOf(ShapeRenderer.class) || type == TypeUtil.typeOf((
            TextRenderer.class))) {
         final ShapeRenderer op = ((ShapeRenderer) value);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((RectangleF.class))).write(op
               .getPass().copy(), writer);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((FontDescriptor.class))).write(op
               .getContext(), writer);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((TabbedStringFormat.class))).write
               (op.getPipeline(), writer);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((String.class))).write(op
               .getLabel(), writer);
         writeRefBody(op, writer);
         return;

      }

      // Mode int, point array, tension float, then scale settings and fields. Here the mode comes
      // first, unlike the renderer layouts, where a path joiner precedes it; MaskOperation is the
      // same without the tension.
      if (type == TypeUtil.typeOf(ThresholdOperation.class)) {
         final ThresholdOperation op = ((ThresholdOperation) value);
         writer.writeInt(op.getLevel());
         SerializerRegistry.getSerializer(TypeUtil.typeOf((MutablePoint[].class))).write(op
               .getStops(), writer);
         writer.writeFloat(op.getStrength());
         writeRefBody(op, writer);
         return;

      }

      // Bounds rectangle, then scale settings and fields; InvertOperation uses the same layout.
      if (type == TypeUtil.typeOf(TransformRenderer.class)) {
         final TransformRenderer op = ((TransformRenderer) value);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((RectangleF.class))).write(op
               .getTransform().copy(), writer);
         writeRefBody(op, writer);
         return;

      }

      // Path, then the scale-settings tail; this matches LutOperation except for the tail.
      if (type == TypeUtil.typeOf(ContextOperation.class)) {
         final ContextOperation op = ((ContextOperation) value);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((Path.class))).write(op
               .getContext(), writer);
         writeRefBody(op, writer);
         return;

      }

      if (type == TypeUtil.typeOf(ShiftOperation.class)) {
         final ShiftOperation op = ((ShiftOperation) value);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((RectangleF.class))).write(op
               .getContext().copy(), writer);
         writer.writeFloat(op.getOffsetX());
         writer.writeFloat(op.getOffsetY());
         writeRefBody(op, writer);
         return;

      }

      if (type == TypeUtil.typeOf(MaskOperation.class)) {
         final MaskOperation op = ((MaskOperation) value);
         writer.writeInt(op.getIndex());
         SerializerRegistry.getSerializer(TypeUtil.typeOf((MutablePoint[].class))).write(op
               .getMasks(), writer);
         writeRefBody(op, writer);
         return;

      }

      if (type == TypeUtil.typeOf(InvertOperation.class)) {
         final InvertOperation op = ((InvertOperation) value);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((RectangleF.class))).write(op
               .getContext().copy(), writer);
         writeRefBody(op, writer);
         return;

      }

      // The area goes first, through the same Area2 codec that writeFields uses for the margin,
      // then scale settings and fields.
      if (type == TypeUtil.typeOf(ResourceOperation.class)) {
         final ResourceOperation op = ((ResourceOperation) value);
         SerializerRegistry.getSerializer(TypeUtil.typeOf((Area2.class))).write(op
               .getResource(), writer);
         writeRefBody(op, writer);
         return;

      }

      // Reached only when no branch matched; by this point the presence flag and the type key have
      // already been written.
      throw new NotSupportedException(StringUtils2.formatInvariant("The {0} does not " +
            "supported serialize operation for objects with type {1}.",
            ObjectUtil.classOf(this).getFullName(), type.getFullName()));
   }

   /**
    * Tail for RenderPass types: the pen, then the common option fields. readNamedBody is its
    * counterpart.
    */
   private void writeTail(final RenderPass op, final BinaryWriter writer) {
      SerializerRegistry.getSerializer(TypeUtil.typeOf((Pen.class))).write(op.getOptions(),
            writer);
      writeFields(op, writer);
   }

   /**
    * Common suffix of every layout: four option ints in first-to-fourth order, the margin as an
    * Area2 and the transform as a Matrix. readBase reads exactly these six items in the same
    * order, so adding a field means changing both methods together.
    */
   private static void writeFields(final RasterEffectBase op, final BinaryWriter writer) {
      writer.writeInt(op.getOffset());
      writer.writeInt(op.getHeight());
      writer.writeInt(op.getBitsPerSample());
      writer.writeInt(op.getRowStride());
      SerializerRegistry.getSerializer(TypeUtil.typeOf((Area2.class))).write(op.getFormat
            (), writer);
      SerializerRegistry.getSerializer(TypeUtil.typeOf((Matrix.class))).write(op.getLayout(),
            writer);
   }

   /**
    * Tail for AbstractRenderStep types: scale settings written through ChunkAccess with
    * ScaleSettings as the declared type, then the common fields; readRefBody reads them back
    * through ChunkAccess.getDecoder.
    */
   private void writeRefBody(final AbstractRenderStep op, final BinaryWriter writer) {
      ChunkAccess.writeObject(op.getStep(), TypeUtil.typeOf(ScaleSettings.class), writer);
      writeFields(op, writer);
   }

   /**
    * Reads one value written by write(). The presence flag is checked before anything else, and
    * the type key is turned back into a JavaType. Each branch then builds a fresh instance with
    * its no-argument constructor and fills it through setters in stream order. Every concrete type
    * has its own branch, since types sharing a layout still have to be instantiated separately.
    */
   @Override
   public final Object read(final BinaryReader reader) {
      // A false flag means write() received null and wrote nothing more, so no type key follows.
      if (!reader.readBoolean())
         return null;

      // The key string is consumed here in every case, including keys for types that end up
      // unsupported.
      final JavaType type = (JavaType) JavaType.fromName(reader.readString());
      if (type == TypeUtil.typeOf(OutlineRenderer.class)) {
         final BufferOperation op = new OutlineRenderer();
         op.drawInto(TypeUtil.castTo(SerializerRegistry.getSerializer(TypeUtil.typeOf((
               Color2.class))).read(reader), Color2.class).cloneColor());
         readBase(op, reader);
         return op;

      }

      if (type == TypeUtil.typeOf(HueOperation.class)) {
         final HueOperation op = new HueOperation();
         op.chainContext(TypeUtil.castTo(SerializerRegistry.getSerializer(TypeUtil.typeOf((
               RectangleF.class))).read(reader), RectangleF.class).copy());
         op.setSaturation(reader.readFloat());
         op.setLightness(reader.readFloat());
         readNamedBody(op, reader);
         return op;

      }

      // The single codec serves all four reads; each result is cast to MutablePoint and passed
      // through clonePoint() before it is set.
      if (type == TypeUtil.typeOf(BufferPass.class)) {
         final BufferPass op = new BufferPass();
         ValueCodec codec = SerializerRegistry.getSerializer(TypeUtil.typeOf((MutablePoint
               .class)));
         op.attachColorTo(TypeUtil.castTo(codec.read(reader), MutablePoint.class).clonePoint());
         op.attachStencilTo(TypeUtil.castTo(codec.read(reader), MutablePoint.class).clonePoint());
         op.attachOutTo(TypeUtil.castTo(codec.read(reader), MutablePoint.class).clonePoint());
         op.attachDepthTo(TypeUtil.castTo(codec.read(reader), MutablePoint.class).clonePoint());
         readNamedBody(op, reader);
         return op;

      }

      // KernelOperation and FillPass are filled by the same helper; only the constructed class
      // differs.
      if (type == TypeUtil.typeOf(KernelOperation.class)) {
         final KernelOperation op = new KernelOperation();
         readArrayBody(op, reader);
         return op;

      }

      if (type == TypeUtil.typeOf(FillPass.class)) {
         final FillPass op = new FillPass();
         readArrayBody(op, reader);
         return op;

      }

      if (type == TypeUtil.typeOf(LevelsOperation.class)) {
         final LevelsOperation op = new LevelsOperation();
         op.setContext(TypeUtil.castTo(SerializerRegistry.getSerializer(TypeUtil.typeOf((
               RectangleF.class))).read(reader), RectangleF.class).copy());
         readNamedBody(op, reader);
         return op;

      }

      // BoundsRenderer, ClipRenderer and ShapeFillRenderer each construct their own class and then
      // share readListBody, matching the single combined branch in write().
      if (type == TypeUtil.typeOf(BoundsRenderer.class)) {
         final BoundsRenderer op = new BoundsRenderer();
         readListBody(op, reader);
         return op;

      }

      // Same order as the write branch: path joiner, mode, bounds, points, image, then readBase,
      // with no pen or scale settings.
      if (type == TypeUtil.typeOf(StrokeRenderer.class)) {
         final StrokeRenderer op = new StrokeRenderer();
         op.setClip((PathJoiner) SerializerRegistry.getSerializer(TypeUtil.typeOf((
               PathJoiner.class))).read(reader));
         op.setWidth(reader.readInt());
         op.applyTransform(TypeUtil.castTo(SerializerRegistry.getSerializer(TypeUtil.typeOf((
               RectangleF.class))).read(reader), RectangleF.class).copy());
         op.setPoints(TypeUtil.castArrayTo(SerializerRegistry.getSerializer(TypeUtil.typeOf(
               (MutablePoint[].class))).read(reader), MutablePoint[].class));
         op.setPaint((Image2) SerializerRegistry.getSerializer(TypeUtil.typeOf((Image2
               .class))).read(reader));
         readBase(op, reader);
         return op;

      }

      if (type == TypeUtil.typeOf(ClipRenderer.class)) {
         final ClipRenderer op = new ClipRenderer();
         readListBody(op, reader);
         return op;

      }

      if (type == TypeUtil.typeOf(ShapeFillRenderer.class)) {
         final ShapeFillRenderer op = new ShapeFillRenderer();
         readListBody(op, reader);
         return op;

      }

      if (type == TypeUtil.typeOf(DualPointRenderer.class)) {
         final DualPointRenderer op = new DualPointRenderer();
         ValueCodec codec = SerializerRegistry.getSerializer(TypeUtil.typeOf((MutablePoint
               .class)));
         op.copyFirstTo(TypeUtil.castTo(codec.read(reader), MutablePoint.class).clonePoint());
         op.copySecondTo(TypeUtil.castTo(codec.read(reader), MutablePoint.class).clonePoint());
         readNamedBody(op, reader);
         return op;

      }

      if (type == TypeUtil.typeOf(LutOperation.class)) {
         final LutOperation op = new LutOperation();
         op.setLookupTable((Path) SerializerRegistry.getSerializer(TypeUtil.typeOf((Path.class))).read
               (reader));
         readNamedBody(op, reader);
         return op;

      }

      if (type == TypeUtil.typeOf(BlurOperation.class)) {
         final BlurOperation op = new BlurOperation();
         op.chainContext(TypeUtil.castTo(SerializerRegistry.getSerializer(TypeUtil.typeOf((
               RectangleF.class))).read(reader), RectangleF.class).copy());
         op.setRadiusX(reader.readFloat());
         op.setRadiusY(reader.readFloat());
         readNamedBody(op, reader);
         return op;

      }

      if (type == TypeUtil.typeOf(PointArrayRenderer.class)) {
         final PointArrayRenderer op = new PointArrayRenderer();
         op.setPoints(TypeUtil.castArrayTo(SerializerRegistry.getSerializer(TypeUtil.typeOf(
               (MutablePoint[].class))).read(reader), MutablePoint[].class));
         readNamedBody(op, reader);
         return op;

      }

      if (type == TypeUtil.typeOf(ResampleOperation.class)) {
         final ResampleOperation op = new ResampleOperation();
         op.setContext(TypeUtil.castTo(SerializerRegistry.getSerializer(TypeUtil.typeOf((
               RectangleF.class))).read(reader), RectangleF.class).copy());
         readNamedBody(op, reader);
         return op;

      }

      // ShapeRenderer and TextRenderer both go through readBeanFields, whose ShapeRenderer
      // parameter also accepts a TextRenderer.
      if (type == TypeUtil.typeOf(ShapeRenderer.class)) {
         final ShapeRenderer op = new ShapeRenderer();
         readBeanFields(op, reader);
         return op;

      }

      if (type == TypeUtil.typeOf(TextRenderer.class)) {
         final TextRenderer op = new TextRenderer();
         readBeanFields(op, reader);
         return op;

      }

      // The mode is read before the points and the tension after them, mirroring write(); this
      // type ends with readRefBody rather than a pen.
      if (type == TypeUtil.typeOf(ThresholdOperation.class)) {
         final ThresholdOperation op = new ThresholdOperation();
         op.setLevel(reader.readInt());
         op.setStops(TypeUtil.castArrayTo(SerializerRegistry.getSerializer(TypeUtil.typeOf
               ((MutablePoint[].class))).read(reader), MutablePoint[].class));
         op.setStrength(reader.readFloat());
         readRefBody(op, reader);
         return op;

      }

      if (type == TypeUtil.typeOf(TransformRenderer.class)) {
         final TransformRenderer op = new TransformRenderer();
         op.applyTransform(TypeUtil.castTo(SerializerRegistry.getSerializer(TypeUtil.typeOf((
               RectangleF.class))).read(reader), RectangleF.class).copy());
         readRefBody(op, reader);
         return op;

      }

      if (type == TypeUtil.typeOf(ContextOperation.class)) {
         final ContextOperation op = new ContextOperation();
         op.setContext((Path) SerializerRegistry.getSerializer(TypeUtil.typeOf((Path.class))).read
               (reader));
         readRefBody(op, reader);
         return op;

      }

      if (type == TypeUtil.typeOf(ShiftOperation.class)) {
         final ShiftOperation op = new ShiftOperation();
         op.chainContext(TypeUtil.castTo(SerializerRegistry.getSerializer(TypeUtil.typeOf((
               RectangleF.class))).read(reader), RectangleF.class).copy());
         op.setOffsetX(reader.readFloat());
         op.setOffsetY(reader.readFloat());
         readRefBody(op, reader);
         return op;

      }

      if (type == TypeUtil.typeOf(MaskOperation.class)) {
         final MaskOperation op = new MaskOperation();
         op.setIndex(reader.readInt());
         op.setMasks(TypeUtil.castArrayTo(SerializerRegistry.getSerializer(TypeUtil.typeOf
               ((MutablePoint[].class))).read(reader), MutablePoint[].class));
         readRefBody(op, reader);
         return op;

      }

      if (type == TypeUtil.typeOf(InvertOperation.class)) {
         final InvertOperation op = new InvertOperation();
         op.setContext(TypeUtil.castTo(SerializerRegistry.getSerializer(TypeUtil.typeOf((
               RectangleF.class))).read(reader), RectangleF.class).copy());
         readRefBody(op, reader);
         return op;

      }

      if (type == TypeUtil.typeOf(ResourceOperation.class)) {
         final ResourceOperation op = new ResourceOperation();
         op.setResource((Area2) SerializerRegistry.getSerializer(TypeUtil.typeOf((Area2.class))).read
               (reader));
         readRefBody(op, reader);
         return op;

      }

      // Reached when the key names a type with no branch; the flag and key have already been
      // consumed from the reader by then.
      throw new NotSupportedException(StringUtils2.formatInvariant("The {0} does not " +
            "supported " +
            "deserialize operation for objects with type {1}.", ObjectUtil.classOf(this)
            .getFullName(), type.getFullName()));
   }

   /**
    * Reads the common suffix that writeFields wrote: the four option ints in order, then the
    * margin and transform through their registry codecs. Every read path ends here, either
    * directly or through one of the helpers below.
    */
   private static void readBase(final RasterEffectBase op, final BinaryReader reader) {
      op.setOffset(reader.readInt());
      op.setHeight(reader.readInt());
      op.setBitsPerSample(reader.readInt());
      op.setRowStride(reader.readInt());
      op.setFormat((Area2) SerializerRegistry.getSerializer(TypeUtil.typeOf((Area2.class))).read
            (reader));
      op.setLayout((Matrix) SerializerRegistry.getSerializer(TypeUtil.typeOf((Matrix.class))).read
            (reader));
   }

   /**
    * Reads the layout written by the BoundsRenderer branch. The RectangleF codec is fetched once
    * and read twice; the first result always becomes the target bounds and the second the source
    * bounds, as in write().
    */
   private void readListBody(final BoundsRenderer op, final BinaryReader reader) {
      op.setClip((PathJoiner) SerializerRegistry.getSerializer(TypeUtil.typeOf((
            PathJoiner.class))).read(reader));
      op.setWidth(reader.readInt());
      final ValueCodec rectangle=SerializerRegistry.getSerializer(TypeUtil.typeOf
            (RectangleF.class));
      op.setBounds(TypeUtil.castTo(rectangle.read(reader), RectangleF.class).copy());
      op.applyTransform(TypeUtil.castTo(rectangle.read(reader), RectangleF.class).copy());
      op.setPaint((Image2) SerializerRegistry.getSerializer(TypeUtil.typeOf((Image2.class))).read
            (reader));
      readBase(op, reader);
   }

   /**
    * Counterpart of writeTail: one Pen, then the common fields.
    */
   private void readNamedBody(final RenderPass op, final BinaryReader reader) {
      op.setOptions((Pen) SerializerRegistry.getSerializer(TypeUtil.typeOf((Pen.class))).read
            (reader));
      readBase(op, reader);
   }

   /**
    * Counterpart of writeRefBody: the decoded value from ChunkAccess is cast directly to
    * ScaleSettings, then readBase reads the common fields.
    */
   private void readRefBody(AbstractRenderStep op, final BinaryReader reader) {
      Object scale = ChunkAccess.getDecoder(TypeUtil.typeOf(ScaleSettings.class), reader);
      op.setStep(((ScaleSettings) scale));
      readBase(op, reader);
   }

   /**
    * Counterpart of the ShapeRenderer/TextRenderer write branch: bounds, font, format and text in
    * that order, then the scale-settings tail.
    */
   private void readBeanFields(final ShapeRenderer op, final BinaryReader reader) {
      op.applyPass(TypeUtil.castTo(SerializerRegistry.getSerializer(TypeUtil.typeOf(
            RectangleF.class)).read(reader), RectangleF.class).copy());
      op.setContext((FontDescriptor) SerializerRegistry.getSerializer(TypeUtil.typeOf(
            FontDescriptor.class)).read(reader));
      op.setPipeline((TabbedStringFormat) SerializerRegistry.getSerializer(TypeUtil.typeOf(
            TabbedStringFormat.class)).read(reader));
      op.setLabel((String) SerializerRegistry.getSerializer(TypeUtil.typeOf((String.class)))
            .read(reader));
      readRefBody(op, reader);
   }

   /**
    * Counterpart of the KernelOperation/FillPass write branch: point array, tension float, then
    * pen and common fields.
    */
   private void readArrayBody(final KernelOperation op, final BinaryReader reader) {
      op.setKernels(TypeUtil.castArrayTo(SerializerRegistry.getSerializer(TypeUtil.typeOf(
            (MutablePoint[].class))).read(reader), MutablePoint[].class));
      op.setStrength(reader.readFloat());
      readNamedBody(op, reader);
   }

}
