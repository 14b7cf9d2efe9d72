/*
 * Drives RleDecoder.Reader over one data tile followed by an end tile and checks the five decoded
 * bytes.
 */
package app.drawing.filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.geometry.SettingsState;
import app.geometry.TileInfo;

import org.junit.Test;

/**
 * Run-length strips: a header of -128 is a no-op, and the byte after it is the next header.
 */
public class RleDecoderTest {

    @Test
    public void noOpHeaderSkipsOnlyItself() {
        // Trace: -128 is skipped; header 1 copies the next two literal bytes 'a' and 'b'; header
        // -2 repeats 'c' three times, giving five bytes.
        byte[] strip = {-128, 1, 'a', 'b', -2, 'c'};
        TileInfo data = new TileInfo();
        data.data = strip;
        data.width = strip.length;
        TileInfo end = new TileInfo();
        end.height = 1;
        TileInfo[] tiles = {data, end};
        int[] next = {0};
        // After the data tile, every call returns the end tile; the counter is an array so the
        // lambda can change it.
        RleDecoder.Reader reader = new RleDecoder.Reader(() -> tiles[Math.min(next[0]++, 1)]);

        byte[] buffer = new byte[5];
        SettingsState result = reader.read(buffer);

        assertEquals(5, result.count);
        assertArrayEquals(new byte[] {'a', 'b', 'c', 'c', 'c'}, buffer);
    }
}
