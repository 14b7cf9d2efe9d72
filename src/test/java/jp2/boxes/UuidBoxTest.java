package jp2.boxes;

import static org.junit.Assert.assertArrayEquals;

import app.file.ByteSink;

import java.util.Arrays;

import org.junit.Test;

/**
 * A UUID box read from a file is written back as its length, its type and its bytes.
 */
public class UuidBoxTest {

    @Test
    public void readBoxIsWrittenBack() {
        byte[] body = new byte[20];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i + 1);
        }
        ByteSink out = new ByteSink();
        new UuidBox(0x75756964, body).write(out, false);
        byte[] written = out.toArray();
        assertArrayEquals(new byte[] {0, 0, 0, 28, 'u', 'u', 'i', 'd'}, Arrays.copyOf(written, 8));
        assertArrayEquals(body, Arrays.copyOfRange(written, 8, written.length));
    }
}
