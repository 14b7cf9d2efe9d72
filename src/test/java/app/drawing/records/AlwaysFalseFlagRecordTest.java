package app.drawing.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import metafile.escape.EmfRecordReader;

import org.junit.Test;

/**
 * Text records read from an EMF keep the type they were read as: 83 for one byte a character, 84
 * for two, which is the type the writer puts in front of them again.
 */
public class AlwaysFalseFlagRecordTest {

    @Test
    public void textRecordsKeepTheTypeTheyWereReadAs() throws Exception {
        BaseRecord narrow = readTextRecord(83);
        assertTrue(narrow instanceof AlwaysFalseFlagRecord);
        assertEquals(83, narrow.getType());
        assertEquals(84, readTextRecord(84).getType());
    }

    // bounds, mode and scales, then point, 2 characters at offset 76, options, rect, no spacing
    private static BaseRecord readTextRecord(int type) throws Exception {
        ByteBuffer record = ByteBuffer.allocate(80).order(ByteOrder.LITTLE_ENDIAN);
        record.putInt(type).putInt(80).position(8 + 28);
        record.putInt(0).putInt(0).putInt(2).putInt(76);
        EmfRecordReader reader = new EmfRecordReader();
        reader.setInputStream(new ByteArrayInputStream(record.array()));
        return reader.readRecord();
    }
}
