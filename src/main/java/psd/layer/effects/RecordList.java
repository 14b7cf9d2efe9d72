/*
 * Parses a block made of an 8-byte header and fixed 26-byte records. The header holds an int,
 * three flag bytes and one more byte. Each record's leading short selects the Record subclass that
 * decodes it, and writeBody re-encodes the header and records in order. The raw array is kept so
 * that isModified can compare a fresh encoding against it, and refresh replaces it with that
 * encoding. getLength reports the stored raw length, so it matches the current records only after
 * refresh.
 */
package psd.layer.effects;

import app.array2.Convert;
import app.collections2.ResizableList;
import app.geometry.ByteConverter;
import app.metrics.ResourceBlock;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import math.spline.AlignUtil;
import psd.error.ArgumentOutOfRangeException;
import app.lib.imaging.core.records.BezierKnotRecord;
import app.lib.imaging.core.records.EmptyRecord;
import app.lib.imaging.core.records.FlagRecord;
import app.lib.imaging.core.records.LengthRecord;
import app.lib.imaging.core.records.ProjectionRecord;
import app.lib.imaging.core.records.Record;
import app.lib.imaging.core.records.UnknownRecord;

public abstract class RecordList extends ResourceBlock {
    private byte[] raw;
    private int headerValue;
    private boolean firstFlag;
    private boolean secondFlag;
    private boolean thirdFlag;
    private ResizableList<Record> records;

    // Layout: 8-byte header followed by 26-byte records.
    protected RecordList(byte[] raw) {
        this.raw = raw;
        this.headerValue = ByteConverter.readInt(raw, 0);
        this.firstFlag = Convert.toBooleanFromByte(raw[4]);
        this.secondFlag = Convert.toBooleanFromByte(raw[5]);
        this.thirdFlag = Convert.toBooleanFromByte(raw[6]);
        // Integer division drops trailing bytes; 88 bytes gives (88 - 8) / 26 = 3 records, and the
        // last 2 bytes are ignored.
        int count = (raw.length - 8) / 26;
        this.records = new ResizableList<>(count);
        new EmptyRecord();
        int index = 0;
        while (index < count) {
            byte[] rb = new byte[26];
            // Record i starts at 8 + 26 * i, so record 2 is copied from offset 60.
            System.arraycopy(raw, (index * 26) + 8, rb, 0, rb.length);
            ResizableList<Record> resizableList = this.records;
            Record record;
            // Type codes 0 to 8 map onto the record classes below; any other value throws and
            // aborts the whole parse.
            switch (ByteConverter.readShort(rb, 0)) {
                case 0:
                case 3:
                    record = new LengthRecord(rb);
                    break;
                case 1:
                case 2:
                case 4:
                case 5:
                    record = new BezierKnotRecord(rb);
                    break;
                case 6:
                    // This record is built without rb, so the bytes read for it are not kept.
                    record = new ProjectionRecord();
                    break;
                case 7:
                    record = new UnknownRecord(rb);
                    break;
                case 8:
                    record = new FlagRecord(rb);
                    break;
                default:
                    throw new ArgumentOutOfRangeException();
            }
            resizableList.add(record);
            index++;
        }
    }

    private byte[] buildBytes() {
        int count = this.records.size();
        // An odd record count adds 2 padding bytes: 3 records give 3 * 26 + 8 + 2 = 88, while 2
        // records give 60.
        byte[] raw = new byte[((count * 26) + 8) + (count % 2 == 0 ? 0 : 2)];
        byte[] headerBytes = ByteConverter.intToBytes(this.headerValue);
        raw[0] = headerBytes[0];
        raw[1] = headerBytes[1];
        raw[2] = headerBytes[2];
        raw[3] = headerBytes[3];
        raw[4] = Convert.toByteFromBoolean(this.firstFlag);
        raw[5] = Convert.toByteFromBoolean(this.secondFlag);
        raw[6] = Convert.toByteFromBoolean(this.thirdFlag);
        // Byte 7 is copied from the stored raw, whereas writeBody always writes zero in that
        // position.
        raw[7] = this.raw[7];
        int i = 0;
        while (i < count) {
            // Only the first 26 bytes of each encoding are copied, so encode must return at least
            // that many.
            System.arraycopy((this.records.get(i)).encode(), 0, raw, (i * 26) + 8, 26);
            i++;
        }
        return raw;
    }

    @Override
    public final void writeBody(SubStream stream, int index) {
        writeHeader(stream);
        // The position is taken after the header so that padding is measured from the start of the
        // body.
        long bodyPosition = stream.getPosition();
        stream.writeAll(ByteConverter.intToBytes(this.headerValue));
        stream.writeAll(new byte[]{Convert.toByteFromBoolean(this.firstFlag), Convert.toByteFromBoolean(this.secondFlag), Convert.toByteFromBoolean(this.thirdFlag), (byte) 0});
        // Records are written in list order, and every byte that encode returns is written.
        for (Record record : this.records.toArray(new Record[0])) {
            stream.writeAll(record.encode());
        }
        AlignUtil.padToAlign(stream, bodyPosition);
    }

    public final void refresh() {
        this.raw = buildBytes();
    }

    // "8BIM"
    @Override
    public final int getSignature() {
        return 943868237;
    }

    public final Record[] getRecords() {
        return this.records.toArray(new Record[0]);
    }

    public final boolean isModified() {
        byte[] update = buildBytes();
        // A length difference alone counts as modified, for example when the record count changed
        // parity.
        if (this.raw.length != update.length) {
            return true;
        }
        int i = 0;
        while (i < update.length) {
            // The comparison is byte by byte; the first mismatch returns true.
            if ((update[i] & 255) == (this.raw[i] & 255)) {
                i++;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int getLength() {
        return this.raw.length;
    }
}
