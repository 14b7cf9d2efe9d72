package shape.records;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.colormap.ByteCodec;
import java.util.Arrays;
import org.junit.Test;

public class PathRecordTest {

    @Test
    public void aPenImageIsWrittenBackWhereTheRecordSaysItStarts() throws Exception {
        // Payload of a pen record with one point and a 1x1 24-bit image: the image info sits at
        // record offset 56 (the 8-byte header counted), its pixels at 96.
        byte[] data = new byte[92];
        int[] fields = {1, 56, 40, 96, 4, 0, 0};
        for (int i = 0; i < fields.length; i++) {
            ByteCodec.writeInt(data, i * 4, fields[i]);
        }
        ByteCodec.writeInt(data, 40, 1);
        ByteCodec.writeInt(data, 48, 40);
        ByteCodec.writeInt(data, 52, 1);
        ByteCodec.writeInt(data, 56, 1);
        data[60] = 1;
        data[62] = 24;
        data[88] = 10;
        data[89] = 20;
        data[90] = 30;
        PathRecord record = new PathRecord();
        record.load(data, 0, data.length);

        byte[] out = new byte[record.getSize() + 4];
        assertEquals(record.getSize(), record.write(out, 8));
        assertArrayEquals(Arrays.copyOfRange(data, 48, 92), Arrays.copyOfRange(out, 56, 100));
    }
}
