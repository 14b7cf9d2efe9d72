/*
 * Builds an EMF record chain of a header followed by one GDI comment that carries a single EMF+
 * record, flattens it, and counts what the iterator hands out.
 */
package app.records.chain;

import static org.junit.Assert.assertEquals;

import app.emf.comment.GdiCommentRecord;
import emf.records.HeaderRecord;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;

/**
 * An EMF whose last record is an EMF+ comment: its entries are handed out once and the iteration
 * then ends.
 */
public class RecordIteratorTest {

    /** A comment holding the EMF+ signature and one record of the given type. */
    private static GdiCommentRecord comment(int type, int... data) throws Exception {
        // Little-endian payload: the signature, then one record with a 2-byte type, a zero 2-byte
        // field, a 4-byte size of 12 plus the data, and a 4-byte data size.
        ByteBuffer payload = ByteBuffer.allocate(4 + 12 + data.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        payload.putInt(0x2B464D45).putShort((short) type).putShort((short) 0).putInt(12 + data.length * 4).putInt(data.length * 4);
        for (int value : data)
            payload.putInt(value);
        // The comment record is the payload's byte count followed by the payload.
        ByteBuffer record = ByteBuffer.allocate(4 + payload.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        record.putInt(payload.capacity()).put(payload.array());
        GdiCommentRecord comment = new GdiCommentRecord();
        comment.load(record.array(), 0, record.capacity());
        return comment;
    }

    private static int count(GdiCommentRecord last) {
        NestedRecord nested = new NestedRecord(new HeaderRecord());
        nested.addRecord(last);
        nested.flattenNested();
        ErrorAwareIterator iterator = nested.createIterator();
        int n = 0;
        while (iterator.hasNext()) {
            iterator.next();
            n++;
        }
        return n;
    }

    @Test
    public void aTrailingGetDcEntryEndsTheIteration() throws Exception {
        // A repeat of the last entry would push the count above 2.
        assertEquals(2, count(comment(0x4004)));
    }

    /**
     * The timeout turns an iterator that never ends into a failure instead of a hung run.
     */
    @Test(timeout = 10000)
    public void aPlainLastEntryEndsTheIteration() throws Exception {
        // Four data ints are 16 bytes, so the record's sizes read 28 and 16.
        assertEquals(2, count(comment(0x4001, 0xDBC01002, 1, 96, 96)));
    }
}
