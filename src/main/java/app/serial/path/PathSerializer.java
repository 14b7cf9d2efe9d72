/*
 * Converts a fixed set of node types to and from a binary stream as a registered value codec.
 * write emits a presence flag, then the runtime type's description string, then the fields of
 * whichever known type the value is. read consumes the same flag and string, resolves the type by
 * name and rebuilds the object field by field in the same order. Segment arrays are shared by two
 * types and go through readSegments and writeSegments. Nested values such as rectangles, matrices,
 * arrays, strings, fonts and points are handed to codecs looked up in SerializerRegistry.
 */
package app.serial.path;

import java.util.ArrayList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.array2.TypeBase;
import psd.error.NotSupportedException;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.model3.BoundingBox;
import imaging.psd.core.engine.nodes.ArrayContainer;
import imaging.psd.core.engine.nodes.ColorAdjustments;
import imaging.psd.core.engine.nodes.FloatProperty;
import imaging.psd.core.engine.nodes.MetadataEntry;
import imaging.psd.core.engine.nodes.Node2;
import imaging.psd.core.engine.nodes.PointData;
import imaging.psd.core.engine.nodes.SchemaNode;
import imaging.psd.core.engine.nodes.ViewSettings;
import lombok.val;

/**
 * 特定路线串行化器。
 */
public class PathSerializer implements ValueCodec {
    /**
     * 读取路径的线段。
     *
     * @param container 特定值的路径。
     * @param reader    二进制读取器。
     */
    private void readSegments(final ArrayContainer container, final BinaryReader reader) {
        // The count is the value writeSegments wrote: -1 marks a null array, so any negative count
        // returns without touching the container's segments.
        int segmentCount = reader.readInt32();

        if (segmentCount < 0) {
            return;
        }

        val segments = new ArrayList<ViewSettings>();

        // Post-decrement makes the loop run exactly segmentCount times, e.g. a count of 3 runs
        // with the counter at 3, 2 and 1.
        while (segmentCount-- > 0) {
            ViewSettings segment = null;

            // Each element has its own presence flag. When the flag is false the slot stays null,
            // so a written array like [segment, null] reads back with the same length and the same
            // null position.
            if (reader.readBoolean()) {
                // These reads must follow the order in writeSegments: offsetX, offsetY, style,
                // visible, level.
                float offsetX = reader.readSingle();
                float offsetY = reader.readSingle();
                int style = reader.readInt32();
                boolean visible = reader.readBoolean();
                int level = reader.readInt32();
                segment = new ViewSettings();
                segment.setAngle(offsetX);
                segment.setScale(offsetY);
                segment.setIndex(style);
                segment.setEnabled(visible);
                segment.setOrder(level);
            }

            segments.add(segment);
        }

        // The container's segments are replaced with a new array built from the list, whose length
        // equals the count read.
        container.setItems(segments.toArray(new ViewSettings[0]));
    }

    /**
     * 写入路径的线段。
     *
     * @param container 特定值的路径。
     * @param writer    二进制写入器。
     */
    private void writeSegments(final ArrayContainer container, final BinaryWriter writer) {
        // A null array is encoded as -1 so it stays distinct from an empty array, which writes 0
        // and reads back as an empty array.
        if (container.getItems() == null) {
            writer.writeInt(-1);
            return;
        }

        writer.writeInt(container.getItems().length);

        for (int i = 0; i < container.getItems().length; i++) {
            val segment = container.getItems()[i];
            // The flag is written for every element so the reader knows whether field data
            // follows.
            writer.writeBoolean(segment != null);

            if (segment != null) {
                writer.writeFloat(segment.getAngle());
                writer.writeFloat(segment.getScale());
                writer.writeInt(segment.getIndex());
                writer.writeBoolean(segment.isEnabled());
                writer.writeInt(segment.getOrder());
            }
        }
    }

    /**
     * 将路径的实例作为字节数组写入，以输出接口。
     *
     * @param value  路径的实例。
     * @param writer 二进制写入器。
     */
    @Override
    public final void write(final Object value, final BinaryWriter writer) {
        // The leading flag lets read return null without reading further; a null value writes only
        // this flag.
        writer.writeBoolean(value != null);

        if (value == null) {
            return;
        }

        // 先写入类型描述，读取时据此选择分支。
        val type = ObjectUtil.classOf(value);
        // read looks the type up by this string, so every branch below must emit exactly the
        // fields its matching read branch expects.
        writer.writeString(type.describe());

        val instance = (Node2) value;

        // FloatProperty is tested before ArrayContainer because writeSegments accepts it as an
        // ArrayContainer. With the order reversed, a FloatProperty would take the ArrayContainer
        // branch and its value would never be written.
        if (TypeUtil.isInstance(instance, FloatProperty.class)) {
            val path = (FloatProperty) instance;
            // The float value comes before the segment block, and read restores them in that
            // order.
            writer.writeFloat(path.getValue());

            writeSegments(path, writer);
            return;
        }

        if (TypeUtil.isInstance(instance, ColorAdjustments.class)) {
            val options = (ColorAdjustments) instance;
            // Eight fields are written, with the enabled flag between blue and contrast, matching
            // the read sequence.
            writer.writeFloat(options.getHue());
            writer.writeFloat(options.getSaturation());
            writer.writeFloat(options.getLightness());
            writer.writeBoolean(options.isEnabled());
            writer.writeFloat(options.getContrast());
            writer.writeFloat(options.getBrightness());
            writer.writeFloat(options.getGamma());
            writer.writeFloat(options.getExposure());
            return;
        }

        if (TypeUtil.isInstance(instance, PointData.class)) {
            val options = (PointData) instance;
            // Six floats are written in the order x, y, width, height, scaleX, scaleY.
            writer.writeFloat(options.getX());
            writer.writeFloat(options.getY());
            writer.writeFloat(options.getWidth());
            writer.writeFloat(options.getHeight());
            writer.writeFloat(options.getWeight());
            writer.writeFloat(options.getDepth());
            return;
        }

        if (TypeUtil.isInstance(instance, ArrayContainer.class)) {
            val path = (ArrayContainer) instance;
            writeSegments(path, writer);
            return;
        }

        if (TypeUtil.isInstance(instance, MetadataEntry.class)) {
            val meta = (MetadataEntry) instance;
            // Flags and index are written as 16-bit values and offset and size through
            // writeIntFromLong. read takes them back as unsigned 16-bit and 32-bit values.
            writer.writeInt16(meta.getFlags());
            writer.writeInt16(meta.getMask());
            writer.writeIntFromLong(meta.getSequenceId());
            writer.writeIntFromLong(meta.getTimestamp());

            // One rectangle codec is fetched and used twice, first for bounds and then for clip.
            // Copies of the rectangles are what get written.
            val rectangleCodec = SerializerRegistry.getSerializer(TypeUtil.typeOf(RectangleF.class));
            rectangleCodec.write(meta.getBounds().copy(), writer);
            rectangleCodec.write(meta.getOffset().copy(), writer);

            // After the matrix come count, length and address, then the ids and data arrays, each
            // written by its registered codec.
            SerializerRegistry.getSerializer(TypeUtil.typeOf(Matrix.class)).write(meta.getMatrix(), writer);
            writer.writeInt16(meta.getCount());
            writer.writeIntFromLong(meta.getModified());
            writer.writeIntFromLong(meta.getDataSize());

            SerializerRegistry.getSerializer(TypeUtil.typeOf(int[].class)).write(meta.getIndices(), writer);
            SerializerRegistry.getSerializer(TypeUtil.typeOf(byte[].class)).write(meta.getData(), writer);
            return;
        }

        if (TypeUtil.isInstance(instance, SchemaNode.class)) {
            val format = (SchemaNode) instance;

            // The five nested values are written in the order bounds, font, matrix, name, points,
            // and read decodes them in that order.
            SerializerRegistry.getSerializer(TypeUtil.typeOf(BoundingBox.class)).write(format.getBox(), writer);
            SerializerRegistry.getSerializer(TypeUtil.typeOf(FontDescriptor.class)).write(format.getFont(), writer);
            SerializerRegistry.getSerializer(TypeUtil.typeOf(Matrix.class)).write(format.getMatrix(), writer);
            SerializerRegistry.getSerializer(TypeUtil.typeOf(String.class)).write(format.getName(), writer);
            SerializerRegistry.getSerializer(TypeUtil.typeOf(MutablePoint[].class)).write(format.getPoints(), writer);
            return;
        }

        // Reached for any value that matches none of the known types. The message names this
        // codec's class and the value's type.
        throw new NotSupportedException(
                StringUtils2.formatInvariant("The {0} does not supported serialize operation for objects with type {1}.",
                        ObjectUtil.classOf(this).getFullName(), type.getFullName()));
    }

    /**
     * 将二进制数据作为线路或点实例读取。
     *
     * @param reader 二进制读取器。
     * @return 新的线路或点实例。
     */
    @Override
    public final Object read(final BinaryReader reader) {
        // A false flag means write received null, and no more bytes belong to this value.
        if (!reader.readBoolean()) {
            return null;
        }

        val name = reader.readString();
        // The resolved type is compared by identity with each known type, so only these exact
        // types are rebuilt.
        val type = TypeBase.fromName(name);

        if (type == TypeUtil.typeOf(FloatProperty.class)) {
            // The value is read before the segments, matching write.
            val value = reader.readSingle();

            val path = new FloatProperty();
            path.setValue(value);

            readSegments(path, reader);

            return path;
        } else if (type == TypeUtil.typeOf(ColorAdjustments.class)) {

            // Values are read into locals in stream order before the object is built, so the
            // assignments below can be in any order.
            val red = reader.readSingle();
            val green = reader.readSingle();
            val blue = reader.readSingle();
            val enabled = reader.readBoolean();
            val contrast = reader.readSingle();
            val brightness = reader.readSingle();
            val gamma = reader.readSingle();
            val exposure = reader.readSingle();

            val options = new ColorAdjustments();
            options.setHue(red);
            options.setSaturation(green);
            options.setLightness(blue);
            options.setEnabled(enabled);
            options.setContrast(contrast);
            options.setBrightness(brightness);
            options.setGamma(gamma);
            options.setExposure(exposure);

            return options;
        } else if (type == TypeUtil.typeOf(PointData.class)) {
            val x = reader.readSingle();
            val y = reader.readSingle();
            val width = reader.readSingle();
            val height = reader.readSingle();
            val scaleX = reader.readSingle();
            val scaleY = reader.readSingle();

            val options = new PointData();
            options.setX(x);
            options.setY(y);
            options.setWidth(width);
            options.setHeight(height);
            options.setWeight(scaleX);
            options.setDepth(scaleY);

            return options;
        } else if (type == TypeUtil.typeOf(ArrayContainer.class)) {
            // A bare ArrayContainer carries only its segment block.
            val path = new ArrayContainer();
            readSegments(path, reader);

            return path;
        } else if (type == TypeUtil.typeOf(MetadataEntry.class)) {

            // These four reads mirror the 16-bit flags and index and the 32-bit offset and size
            // from write. The values go into flags, index, offset and size in that order.
            val flags = reader.readUInt16();
            val id = reader.readUInt16();
            val uncompressedLength = reader.readUInt32();
            val compressedLength = reader.readUInt32();

            // Bounds and clip are both decoded with this one codec, so they must appear in the
            // stream in write's order.
            val rectangleCodec = SerializerRegistry.getSerializer(TypeUtil.typeOf(RectangleF.class));

            // The decoded rectangle is cast to RectangleF and copied.
            val bounds = TypeUtil
                    .cast(rectangleCodec.read(reader), RectangleF.class)
                    .copy();

            val clip = TypeUtil
                    .cast(rectangleCodec.read(reader), RectangleF.class)
                    .copy();

            // Matrix, count, length and address follow in the order write emitted them.
            val matrix = (Matrix) SerializerRegistry.getSerializer(TypeUtil.typeOf(Matrix.class)).read(reader);
            val count = reader.readUInt16();
            val length = reader.readUInt32();
            val address = reader.readUInt32();

            // The ids and data arrays come last and are cast to their array types.
            val ids = TypeUtil.cast(
                    SerializerRegistry.getSerializer(TypeUtil.typeOf(int[].class)).read(reader), int[].class);

            val data = TypeUtil.cast(
                    SerializerRegistry.getSerializer(TypeUtil.typeOf(byte[].class)).read(reader), byte[].class);

            val entry = new MetadataEntry();
            entry.setFlags(flags);
            entry.setMask(id);
            entry.setSequenceId(uncompressedLength);
            entry.setTimestamp(compressedLength);
            // Bounds and clip are copied again as they are stored in the entry.
            entry.setBounds(bounds.copy());
            entry.setOffset(clip.copy());
            entry.setMatrix(matrix);
            entry.setCount(count);
            entry.setModified(length);
            entry.setDataSize(address);
            entry.setIndices(ids);
            entry.setData(data);

            return entry;
        } else if (type == TypeUtil.typeOf(SchemaNode.class)) {
            // The nested values are decoded in write's order: bounds, font, matrix, name, points.
            val bounds = (BoundingBox) SerializerRegistry.getSerializer(TypeUtil.typeOf(BoundingBox.class)).read(reader);
            val font = (FontDescriptor) SerializerRegistry.getSerializer(TypeUtil.typeOf(FontDescriptor.class)).read(reader);
            val matrix = (Matrix) SerializerRegistry.getSerializer(TypeUtil.typeOf(Matrix.class)).read(reader);
            val columnName = (String) SerializerRegistry.getSerializer(TypeUtil.typeOf(String.class)).read(reader);

            val ref = TypeUtil.cast(
                    SerializerRegistry.getSerializer(TypeUtil.typeOf(MutablePoint[].class)).read(reader), MutablePoint[].class);

            // The decoded values are set on a new SchemaNode, with the decoded string stored as
            // its name.
            val recordList = new SchemaNode();
            recordList.setBox(bounds);
            recordList.setFont(font);
            recordList.setMatrix(matrix);
            recordList.setName(columnName);
            recordList.setPoints(ref);
            return recordList;
        }

        // Reached when the type name read from the stream resolves to none of the known types.
        throw new NotSupportedException(
                StringUtils2.formatInvariant("The {0} does not supported deserialize operation for objects with type {1}.",
                        ObjectUtil.classOf(this).getFullName(), type.getFullName()));
    }
}
