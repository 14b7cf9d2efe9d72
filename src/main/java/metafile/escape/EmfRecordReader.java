/*
 * Turns a stream of metafile records into BaseRecord objects, one per readRecord call. Each record
 * on the stream is an 8-byte header followed by its payload. The header holds two little-endian
 * 32-bit words: a type id, then a total length that counts the header itself. readDword decodes
 * the two header words and the payload is buffered whole. A switch on the type id then picks the
 * record class, which parses the payload through load. setInputStream must be called before the
 * first read, setMaxRecordSize bounds the payload buffer, and a queue of pending records is
 * drained before the stream is touched again.
 */
package metafile.escape;

import app.drawing.records.BaseRecord;
import app.drawing.DrawingRecord;
import app.drawing.GroupShapeRecord;
import app.drawing.RectFill;
import app.drawing.ShapeGroupRecord;
import app.errors.MappingException;
import gif.bytes.ByteBlock;
import codec.primitive.ColorArrayCodec;
import codec.primitive.IntFieldCodec;
import codec.primitive.IntPairCodec;
import codec.primitive.IntRefCodec;
import app.drawing.records.AlwaysFalseFlagRecord;
import app.drawing.records.AlwaysTrueFlagRecord;
import app.drawing.records.FloatRecord;
import app.drawing.records.PointColorRecord2;
import app.drawing.records.PolyPointRecord;
import app.drawing.records.PolyPolyRecord;
import app.drawing.records.RectPointRecord;
import app.drawing.records.RegionRecord;
import app.drawing.records.SetStateIntRecord;
import app.drawing.records.SetValueRecord;
import app.drawing.records.SetValueWideRecord;
import codec.transform.ByteApplier;
import codec.transform.DrawArcOp;
import codec.transform.DrawLineOp;
import codec.transform.DrawOvalOp;
import codec.transform.DrawPointOp;
import codec.transform.FontIdOp;
import codec.transform.IntArrayCodec;
import codec.transform.PaintOp;
import codec.transform.SaveOp;
import codec.transform.ShortApplier;
import codec.transform.StrokeOp;
import codec.transform.StrokeRectOp;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stream, the read limit and the pending queue as instance state, so one reader serves
 * one stream at a time. No method synchronizes, so callers sharing an instance also share its
 * queue and stream position.
 */
public class EmfRecordReader
{
    /**
     * FIFO queue of records that are already built. readRecord removes index 0 and returns it
     * before reading the stream, so anything queued here comes out ahead of the next record on the
     * stream.
     */
    private List<BaseRecord> pendingRecords = new ArrayList<>();
    /**
     * Null until setInputStream runs. A readRecord call before that fails with a
     * NullPointerException inside its try block, which surfaces as a MappingException.
     */
    private InputStream input = null;
    /**
     * Upper bound on payload bytes, header excluded, with a default of 65536. It caps the array
     * that readRecord allocates from the length word found in the stream.
     */
    private int maxRecordSize = 64 * 1024;

    // Reads a little-endian 32-bit value from the input stream.
    private int readDword() throws IOException {
        int value = 0;
        for (int index = 0; index < 4; ++index) {
            // Each pass shifts the earlier bytes down by eight and puts the new byte in the top
            // bits, so after four passes the first byte sits lowest: bytes 01 02 03 04 give
            // 0x04030201. The unsigned shift stops a top byte of 0x80 or more from spreading sign
            // bits into the lower bytes.
            int shifted = value >>> 8;
            int b = input.read();
            // A negative result means the stream ended before four bytes were read. readRecord
            // reports this IOException as a MappingException.
            if (b < 0)
            {
                throw new IOException("Error reading DWORD");
            }
            value = shifted | (b << 24);
        }

        return value;
    }

    /**
     * Rejects null with the unchecked InvalidParameterException rather than the declared
     * MappingException. The new stream replaces any earlier one, but records already in the
     * pending queue are kept and are returned first.
     */
    public void setInputStream(InputStream stream) throws MappingException
    {
        if (stream == null)
        {
            throw new InvalidParameterException("stream cannot be null");
        }

        input = stream;
    }

    /**
     * Returns the next record, or throws MappingException for any failure. Queued records come
     * first; otherwise it reads the header, buffers the payload, builds the record for the type id
     * and lets that record parse the payload. When the payload is read in full, the stream is left
     * at the next header.
     */
    public BaseRecord readRecord() throws MappingException
    {
        if (!pendingRecords.isEmpty())
        {
            BaseRecord record = pendingRecords.get(0);
            pendingRecords.remove(0);

            return record;
        }

        try
        {
            int type = readDword();
            // The length word counts the 8 header bytes, so the payload size is that value minus
            // 8: a declared length of 20 leaves 12 payload bytes.
            int size = readDword() - 8;
            // A declared length under 8 gives a negative size and is rejected. A length word with
            // the high bit set, such as 0x80000000, wraps to 2147483640 when 8 is subtracted, so
            // it fails the upper bound unless the limit was raised that far. The MappingException
            // thrown here is caught below and wrapped again.
            if (size < 0 || size > maxRecordSize)
            {
                throw new MappingException("Error reading file.");
            }

            // The array is allocated at the full stated size before any payload byte is read,
            // which is why the size check above must come first.
            byte[] data = new byte[size];

            // read starts at 1 only so that the loop runs at least once. InputStream.read may
            // return fewer bytes than asked for, so the loop repeats until the payload is full.
            int read = 1;
            int offset = 0;
            int remaining = size;
            while (remaining > 0 && read > 0) {
                read = input.read(data, offset, remaining);
                // End of stream before the payload is full fails the read instead of building a
                // record from a partly filled array; readRecord reports it as a MappingException.
                if (read < 0) {
                    throw new IOException("Error reading record payload");
                }

                offset += read;
                remaining -= read;
            }

            BaseRecord record;
            // Maps each type id to a fresh record instance. Ids with no case, such as 69 or 99 to
            // 103, fall to the default.
            switch (type) {
                case 1:
                    // Type id 1 builds an emf.records.HeaderRecord. Id 14, further down, builds
                    // the EofRecord that is passed through the pending queue after loading.
                    record = new emf.records.HeaderRecord();
                    break;

                case 2:
                    record = new SetValueRecord();
                    break;

                case 3:
                    record = new app.drawing.records.IdRecord();
                    break;

                case 4:
                    record = new SetValueWideRecord();
                    break;

                case 5:
                    record = new app.drawing.records.PolygonRecord();
                    break;

                case 6:
                    record = new app.drawing.records.PolylineRecord();
                    break;

                case 7:
                    record = new PolyPointRecord();
                    break;

                case 8:
                    record = new PolyPolyRecord();
                    break;

                case 9:
                    record = new PaintOp();
                    break;

                case 10:
                    record = new ByteApplier();
                    break;

                case 11:
                    record = new StrokeRectOp();
                    break;

                case 12:
                    record = new DrawLineOp();
                    break;

                case 13:
                    record = new DrawPointOp();
                    break;

                case 14:
                    record = new emf.records.EofRecord();
                    break;

                case 15:
                    record = new PointColorRecord2();
                    break;

                case 16:
                    record = new FontIdOp();
                    break;

                case 17:
                    record = new SaveOp();
                    break;

                case 18:
                    record = new codec.transform.FillPathOp();
                    break;

                case 19:
                    record = new codec.transform.DrawImageOp();
                    break;

                case 20:
                    record = new DrawOvalOp();
                    break;

                case 21:
                    record = new DrawArcOp();
                    break;

                case 22:
                    record = new StrokeOp();
                    break;

                case 23:
                    record = new codec.transform.ObjectCodec();
                    break;

                case 24:
                    record = new ShortApplier();
                    break;

                case 25:
                    record = new codec.transform.SetBrushOp();
                    break;

                case 26:
                    record = new graphics.vector.io.metafile.format.core.clip.PositionTag();
                    break;

                case 27:
                    record = new codec.transform.MoveToOp();
                    break;

                case 28:
                    record = new graphics.vector.io.metafile.format.core.clip.TransformRecord();
                    break;

                case 29:
                    record = new graphics.vector.io.metafile.format.core.clip.BoundsTag();
                    break;

                case 30:
                    record = new graphics.vector.io.metafile.format.core.clip.ClipRectTag();
                    break;

                case 31:
                    record = new codec.transform.RectOp();
                    break;

                case 32:
                    record = new codec.transform.FillRectOp();
                    break;

                case 33:
                    record = new codec.transform.ClipOp();
                    break;

                case 34:
                    record = new IntArrayCodec();
                    break;

                case 35:
                    record = new lib.imaging.internal.core.port.runtime.transforms.AffineRecord();
                    break;

                case 36:
                    record = new lib.imaging.internal.core.port.runtime.transforms.ExtendedAffineRecord();
                    break;

                case 37:
                    record = new IntFieldCodec();
                    break;

                case 38:
                    record = new shape.records.StrokeRecord();
                    break;

                case 39:
                    record = new shape.records.ColorRecord();
                    break;

                case 40:
                    record = new IntRefCodec();
                    break;

                case 41:
                    record = new app.drawing.records.ArcRecord();
                    break;

                case 42:
                    record = new app.drawing.records.EllipseRecord();
                    break;

                case 43:
                    record = new app.drawing.records.FrameRectRecord();
                    break;

                case 44:
                    record = new app.drawing.records.RoundRectRecord();
                    break;

                case 45:
                    record = new app.drawing.records.SetBkModeRecord();
                    break;

                case 46:
                    record = new app.drawing.records.ArcRecord2();
                    break;

                case 47:
                    record = new app.drawing.records.ArcRecord3();
                    break;

                case 48:
                    record = new codec.primitive.IntCodec();
                    break;

                case 49:
                    record = new shape.records.WrapperRecord();
                    break;

                case 50:
                    record = new ColorArrayCodec();
                    break;

                case 51:
                    record = new IntPairCodec();
                    break;

                case 52:
                    record = new codec.transform.TextOp();
                    break;

                case 53:
                    record = new app.drawing.records.PointColorRecord();
                    break;

                case 54:
                    record = new RectPointRecord();
                    break;

                case 55:
                    record = new app.drawing.records.SetMapModeRecord();
                    break;

                case 56:
                    record = new app.drawing.records.PolyBezierRecord();
                    break;

                case 57:
                    record = new codec.transform.IntCodec();
                    break;

                case 58:
                    record = new codec.transform.ClipPathOp();
                    break;

                case 59:
                    record = new app.vm.ops.OpDupFrame();
                    break;

                case 60:
                    record = new app.vm.ops.OpSwapFrame();
                    break;

                case 61:
                    record = new app.vm.ops.OpPopFrame();
                    break;

                case 62:
                    record = new app.drawing.records.ClosePathRecord2();
                    break;

                case 63:
                    record = new app.drawing.records.FlagRecord();
                    break;

                case 64:
                    record = new app.drawing.records.ClosePathRecord();
                    break;

                case 65:
                    record = new app.vm.ops.OpClearFrame();
                    break;

                case 66:
                    record = new app.vm.ops.OpNoopFrame();
                    break;

                case 67:
                    record = new graphics.vector.io.metafile.format.core.clip.ExtraTag();
                    break;

                case 68:
                    record = new app.vm.ops.OpPushFrame();
                    break;

                case 70:
                    record = new app.emf.comment.GdiCommentRecord();
                    break;

                case 71:
                    record = new app.drawing.records.RegionRecord2();
                    break;

                case 72:
                    record = new app.drawing.records.StrokedPathRecord();
                    break;

                case 73:
                    record = new codec.transform.ReserveOp();
                    break;

                case 74:
                    record = new app.drawing.records.PathDataRecord();
                    break;

                case 75:
                    record = new graphics.vector.io.metafile.format.core.clip.NestedTag();
                    break;

                case 76:
                    record = new RectFill();
                    break;

                case 77:
                    record = new ShapeGroupRecord();
                    break;

                case 78:
                    record = new DrawingRecord();
                    break;

                case 79:
                    record = new GroupShapeRecord();
                    break;

                case 80:
                    record = new app.drawing.ShapeFrameRecord();
                    break;

                case 81:
                    record = new app.drawing.ShapeRecord();
                    break;

                case 82:
                    record = new shape.records.ImageDataRecord();
                    break;

                case 83:
                    record = new AlwaysFalseFlagRecord();
                    break;

                case 84:
                    record = new AlwaysTrueFlagRecord();
                    break;

                case 85:
                    record = new app.drawing.records.PolyBezierRecord2();
                    break;

                case 86:
                    record = new app.drawing.records.IntListRecord();
                    break;

                case 87:
                    record = new app.drawing.records.SingleIntRecord();
                    break;

                case 88:
                    record = new app.drawing.records.PathCloseRecord();
                    break;

                case 89:
                    record = new app.drawing.records.PolylineRecord2();
                    break;

                case 90:
                    record = new SetStateIntRecord();
                    break;

                case 91:
                    record = new RegionRecord();
                    break;

                case 92:
                    record = new app.drawing.records.PolygonRecord2();
                    break;

                case 93:
                    record = new shape.records.ShapeRecordB();
                    break;

                case 94:
                    record = new shape.records.ShapeRecordA();
                    break;

                case 95:
                    record = new shape.records.PathRecord();
                    break;

                case 96:
                    record = new app.drawing.records.NoFillRecord();
                    break;

                case 97:
                    record = new FloatRecord();
                    break;

                case 98:
                    record = new codec.transform.SkipOp();
                    break;

                case 104:
                    record = new codec.transform.BlendOp();
                    break;

                case 114:
                    record = new app.drawing.ImagePattern();
                    break;

                case 115:
                    record = new codec.transform.EndOp();
                    break;

                case 118:
                    record = new app.drawing.records.PolyPathRecord();
                    break;

                // An unlisted id becomes a ByteBlock that is given the id, so an unknown record is
                // still returned and does not end the read.
                default:
                    record = new ByteBlock(type);
                    break;
            }

            // Every record parses from offset 0 over the payload only. The header words are not
            // passed in, so apart from ByteBlock the record knows its type only through the case
            // that built it.
            record.load(data, 0, size);

            // End-of-file records are routed through the pending queue.
            if (record instanceof emf.records.EofRecord)
            {
                // The queue is always empty at this point, because a non-empty queue returns at
                // the top of the method. The record taken back out is therefore this same
                // end-of-file record, and the queue is empty again afterwards.
                pendingRecords.add(record);

                record = pendingRecords.get(0);
                pendingRecords.remove(0);
            }

            return record;
        }
        catch (Exception ex)
        {
            // Catches every exception: an IOException from a short header, a NullPointerException
            // from an unset stream, the size check above, and anything thrown by load. Each is
            // reported as one MappingException with the original exception as its cause.
            throw new MappingException("Error reading Emf metafile", ex);
        }
    }

    /**
     * The value is not checked. Zero accepts only header-only records, and a negative value makes
     * every record fail the size check in readRecord. The new limit applies from the next header
     * read.
     */
    public void setMaxRecordSize(int size)
    {
        maxRecordSize = size;
    }
}
