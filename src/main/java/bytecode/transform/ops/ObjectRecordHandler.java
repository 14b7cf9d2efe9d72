/*
 * Decodes and encodes one record whose body starts with an 80-byte fixed block (two rectangles,
 * ten scalar fields and two sizes) held in an Envelope. That block can be followed by up to five
 * ints and by a text of two-byte units placed at an offset from the record start. readObjectRecord
 * picks the node class by the available length: a TextNode, a BaseCacheNode with three metrics, or
 * a ChildNode with two more values. write emits the same layout from whichever of those the node
 * is. tryReadObjectRecord walks the layout with seeks and checks two fixed values, and parse
 * installs the decoded node in the first array slot.
 */
package bytecode.transform.ops;

import app.errors2.TimeoutException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import app.encoding.TextCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.opcodes.PreviewStepBase;
import app.array2.StringUtils2;
import app.codec.model.Envelope;
import app.node.BaseCacheNode;
import app.node.ChildNode;
import app.node.TableDirectory;
import app.node.TextNode;

/**
 * Reads and writes a record made of two rectangles, a fixed block of values,
 * optional trailing blocks and an optional inline text.
 */
public class ObjectRecordHandler extends PreviewStepBase {

    /**
     * Expects the stream just past an 8-byte record header. It returns null when the record is
     * under 88 bytes or when a RuntimeException is thrown, which is logged. Otherwise it leaves
     * the stream at the record's end.
     */
    public static TextNode readObjectRecord(TableDirectory record, BinaryReader reader)
    {
        int readSize;
        int total;
        try {
            // 88 is the 8-byte header plus the 80-byte fixed block: 32 bytes of rectangles, 16 of
            // four ints, 4 of two shorts, 12 of three ints and 16 of two sizes. A smaller record
            // cannot hold even the mandatory part.
            if (record.size() < 88) {
                return null;
            }

            final int _fallback = record.size();
            // The record start is 8 bytes back, and the record size, the text offset and the final
            // skip are all measured from it.
            final long _start = reader.getBaseStream().position2() - 8;

            TextNode data = new TextNode(record);

            final Rect2 keyBuffer = new Rect2();
            keyBuffer.setLeft(reader.readInt32());//Left
            keyBuffer.setTop(reader.readInt32());//Top
            keyBuffer.setRight(reader.readInt32());//Right
            keyBuffer.setBottom(reader.readInt32());//Bottom

            final Rect2 valueBuffer = new Rect2();
            valueBuffer.setLeft(reader.readInt32());//Left
            valueBuffer.setTop(reader.readInt32());//Top
            valueBuffer.setRight(reader.readInt32());//Right
            valueBuffer.setBottom(reader.readInt32());//Bottom

            final Envelope style = new Envelope();
            style.copyKeyBufferInto(keyBuffer);
            style.copyValueBufferInto(valueBuffer);
            style.setSize(reader.readInt32());
            style.requireMaxBlock(reader.readInt32());
            style.setOffset(reader.readInt32());
            style.setCapacity(reader.readInt32());
            style.setMode(reader.readInt16());
            style.setTag(reader.readInt16());
            style.setLength(reader.readInt32());
            style.setCount(reader.readInt32());
            style.setChecksum(reader.readInt32());

            var _keyHeader = new Size(reader.readInt32(), reader.readInt32());
            style.copyKeyHeaderInto(_keyHeader);
            var _valueHeader = new Size(reader.readInt32(), reader.readInt32());
            style.copyValueHeaderInto(_valueHeader);

            // total defaults to the whole record size and decides which optional blocks are read.
            total = _fallback;

            // 调整可用缓冲区的长度
            if (style.getCount() >= 88 && style.getCount() + (style.getLength() << 1) <= record.size()) {
                total = style.getCount();
            }

            // At 100 bytes the three metric ints fit (88 + 12), and at 108 the two helper ints fit
            // as well.
            if (total >= 100) {
                // metrics
                var metrics = new BaseCacheNode(data);
                TypeUtil.cast(metrics, BaseCacheNode.class).getHeader().setColCount(reader.readInt32());
                TypeUtil.cast(metrics, BaseCacheNode.class).getHeader().setLineCount(reader.readInt32());
                TypeUtil.cast(metrics, BaseCacheNode.class).getHeader().setRowCount(reader.readInt32());

                if (total >= 108) {
                    // The ChildNode wraps the metrics node, so the returned node carries both
                    // blocks. Below 108 the metrics node itself is returned.
                    data = new ChildNode(metrics);
                    TypeUtil.cast(data, ChildNode.class).getHelper().setMaxValue(reader.readInt32());
                    TypeUtil.cast(data, ChildNode.class).getHelper().setMinValue(reader.readInt32());
                } else {
                    data = metrics;
                }

                // read special info.
                if (style.getLength() > 0) {
                    // origin 0 seeks from the stream start, 1 from the current position
                    reader.getBaseStream().seek(_start + style.getCount(), 0);
                    byte[] array = reader.readBytes(style.getLength() << 1);
                    var text = TextCodec.getInstance().decode(array);
                    data.setText(text);
                }
            }
            // drop another bytes.
            readSize = (int) (_start + _fallback - reader.getBaseStream().position2());
            if (readSize > 0) {
                reader.getBaseStream().seek(readSize, 1);
            } else if (readSize < 0) {
                throw new TimeoutException("Readed more bytes than the record size.");
            }
            // The Envelope is attached last, to whichever node type was finally chosen.
            data.setStyle(style);
            return data;
        } catch (RuntimeException ex) {
            Logger2.log(StringUtils2.concatStrings(TypeUtil.describe(TextNode.class).getName(), " Exception: ", ex.getMessage()));
            return null;
        }
    }

    /**
     * A lighter check that walks the same layout with relative seeks and reads only size, length
     * and count into the Envelope. It returns null when a fixed value does not match, the record
     * is short, the walk passes the record end, or a RuntimeException is thrown.
     */
    public static TextNode tryReadObjectRecord(TableDirectory record, BinaryReader reader) {
        try {
            if (record.size() < 88) {
                return null;
            }

            int _canRead = record.size();

            var gStream = reader.getBaseStream();
            var _start = gStream.position2() - 8;
            var data = new TextNode(record);

            var style = new Envelope();
            // Skips the two 16-byte rectangles.
            gStream.seek(32, 1);
            style.setSize(reader.readInt32());
            // signature and version checks
            if (style.getSize() != 1179469088) {
                return null;
            }

            // The next field, which readObjectRecord stores as maxBlock, must equal 0x00010000.
            if (reader.readInt32() != 0x00010000) {
                return null;
            }

            // Skips offset, capacity and the two shorts: 4 + 4 + 2 + 2 bytes.
            gStream.seek(12, 1);
            style.setLength(reader.readInt32());
            style.setCount(reader.readInt32());
            // Skips the checksum and the two sizes, 4 + 8 + 8 = 20 bytes, which reaches offset 88
            // from the record start.
            gStream.seek(12 + 4 * 2, 1);

            if (style.getCount() >= 88 && style.getCount() + (style.getLength() << 1) <= record.size()) {
                _canRead = style.getCount();
            }

            // Uses the same thresholds as the full reader: 12 bytes of metrics at 100 and 8 more
            // at 108.
            if (_canRead >= 100) {
                gStream.seek(12, 1);
                if (_canRead >= 100 + 8) {
                    gStream.seek(8, 1);
                }
                if (style.getLength() > 0) {
                    gStream.seek(_start + style.getCount(), 0);
                    gStream.seek(style.getLength() << 1, 1);
                }
            }
            // Unlike the full reader, no trailing bytes are skipped here, and only an overrun is
            // rejected.
            if ((int) (_start + record.size() - gStream.position2()) < 0) {
                return null;
            }
            data.setStyle(style);
            return data;
        } catch (RuntimeException ex) {
            Logger2.log(StringUtils2.concatStrings(TypeUtil.describe(ObjectRecordHandler.class).getName() , ".TryRead throw exception: ", ex.getMessage()));
            return null;
        }
    }

    @Override
    public void applyStep(TableDirectory value, BinaryWriter writer, Counter counter) {
        final var writeFirst = TypeUtil.cast(value, TextNode.class);
        final  var data = writeFirst.getStyle();

        final  var keyRect = data.getKeyBuffer();
        writer.writeInt(keyRect.getLeft());
        writer.writeInt(keyRect.getTop());
        writer.writeInt(keyRect.getRight());
        writer.writeInt(keyRect.getBottom());

        final var valueRect = data.getValueBuffer();
        writer.writeInt(valueRect.getLeft());
        writer.writeInt(valueRect.getTop());
        writer.writeInt(valueRect.getRight());
        writer.writeInt(valueRect.getBottom());

        writer.writeInt(data.getSize());
        writer.writeInt(data.getMaxBlock());
        writer.writeInt(data.getOffset());
        writer.writeInt(data.getCapacity());

        writer.writeShort(data.getMode());
        writer.writeShort(data.getTag());

        writer.writeInt(data.getLength());
        writer.writeInt(data.getCount());
        writer.writeInt(data.getChecksum());

        writer.writeInt(data.getKeyHeader().getWidth());
        writer.writeInt(data.getKeyHeader().getHeight());

        writer.writeInt(data.getValueHeader().getWidth());
        writer.writeInt(data.getValueHeader().getHeight());

        // Metrics and text are written only for a BaseCacheNode. This matches the reader, which
        // reads the text only once total reaches 100.
        var cacheNode = TypeUtil.cast(writeFirst, BaseCacheNode.class);
        if (cacheNode != null) {
            var metrics = cacheNode.getHeader();
            writer.writeInt(metrics.getColCount());
            writer.writeInt(metrics.getLineCount());
            writer.writeInt(metrics.getRowCount());

            var childNode = TypeUtil.cast(cacheNode, ChildNode.class);
            if (childNode != null) {
                var hCache = childNode.getHelper();
                writer.writeInt(hCache.getMaxValue());
                writer.writeInt(hCache.getMinValue());
            }

            // write the special inline text
            if (data.getLength() > 0) {
                // The text bytes follow the last numeric block directly, with nothing written to
                // pad up to count.
                var array = TextCodec.getInstance().getBytes(writeFirst.getText());
                writer.writeBytes(array);
            }
        }
    }

    @Override
    public boolean readBlock(TableDirectory[] directories, BinaryReader reader, ResizeState state) {
        var next = readObjectRecord(directories[0], reader);
        if (next != null) {
            directories[0] = next;
            return true;
        }
        return false;
    }
}
