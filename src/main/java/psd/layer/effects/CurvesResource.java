/*
 * Curves data held as raw bytes: a leading short, then 10-byte records from offset 2. getEntry
 * wraps a record in a cached CurveEntry and registers a listener. writeEntryBack then finds the
 * entry's index in indexByEntry and copies its bytes back to 2 + index * 10. The default
 * constructor builds a 632-byte layout of default records.
 */
package psd.layer.effects;

import app.collections2.HashDictionary;
import math.spline.AlignUtil;
import app.geometry.ByteConverter;
import app.array2.Marker2;
import java.nio.charset.StandardCharsets;

public class CurvesResource extends RawBytesBlock {

    /**
     * Maps index to entry, so repeated getEntry calls for one index hand out the same object.
     */
    private HashDictionary<Integer, CurveEntry> curveCache = new HashDictionary<>();
    /**
     * Reverse map that writeEntryBack uses to locate an entry's record.
     */
    HashDictionary<CurveEntry, Integer> indexByEntry = new HashDictionary<>();

    public CurvesResource() {
        setData(new byte[632]);
        ByteConverter.writeShort((short) 2, this.getData(), 0);
        // 29 default records after the leading short, then an empty Latin-1 string,
        // two short values and 33 more default records
        fillRecords(2, 29);
        byte[] emptyStringBytes = "".getBytes(StandardCharsets.ISO_8859_1);
        byte[] termCode = ByteConverter.shortToBytes((short) 3);
        byte[] termConst = ByteConverter.shortToBytes((short) 62);
        byte[] dataBlock = this.getData();
        System.arraycopy(emptyStringBytes, 0, dataBlock, 292, emptyStringBytes.length);
        System.arraycopy(termCode, 0, dataBlock, emptyStringBytes.length + 292, termCode.length);
        System.arraycopy(termConst, 0, dataBlock, emptyStringBytes.length + 292 + termCode.length, termConst.length);
        // The string is empty, so the two shorts sit at 292 and 294. This run covers 296 to 626,
        // leaving the last 6 of the 632 bytes zero.
        fillRecords(emptyStringBytes.length + 292 + termCode.length + termConst.length, 33);
    }

    public CurvesResource(byte[] data) {
        setData(data);
    }

    // Copies a changed entry back into its 10-byte record
    static void writeEntryBack(CurvesResource resource, Object o, Marker2 marker) {
        CurveEntry entry = (CurveEntry) o;
        int index = resource.indexByEntry.get(entry);
        // The marker is not used; all 10 bytes are copied, so for example index 3 lands at offset
        // 32.
        System.arraycopy(entry.getData(), 0, resource.getData(), index * 10 + 2, 10);
    }

    /**
     * Each default record is zero except bytes 3 and 7 (255) and byte 9 (100). The offset
     * expression below reduces to offset + num * 10.
     */
    private void fillRecords(int offset, int count) {
        byte[] record = new byte[10];
        record[7 - 4 + 0] = (byte) 255;
        record[11 - 4] = (byte) 255;
        record[13 - 4] = (byte) 100;
        byte[] dataBlock = this.getData();

        for (int num = 0; num < count; ++num) {
            System.arraycopy(record, 0, dataBlock, (((6 + 4) + 0) - 10) + offset + num * 10, 10);
        }
    }

    public final CurveEntry getEntry(int index) {
        CurveEntry rsc = null;
        // A key mapped to null is treated as missing and rebuilt.
        if (!this.curveCache.containsKey(index) || this.curveCache.get(index) == null) {
            byte[] data = new byte[10];
            // There is no bounds check here; an index past the data makes System.arraycopy throw
            // IndexOutOfBoundsException.
            System.arraycopy(this.getData(), 2 + index * data.length, data, 0, data.length);
            rsc = new CurveEntry(data);
            rsc.observer.add4(new CurveChangeListener(this));
            this.curveCache.add(index, rsc);
            this.indexByEntry.add(rsc, index);
        } else {
            rsc = this.curveCache.get(index);
        }
        return rsc;
    }

    @Override
    public final int getLength() {
        // Reports the data length passed through alignTo4; null data counts as 0.
        return AlignUtil.alignTo4(0 + (this.getData() != null ? this.getData().length : 0));
    }

    @Override
    public final int getId() {
        return 1818588780;
    }
}
