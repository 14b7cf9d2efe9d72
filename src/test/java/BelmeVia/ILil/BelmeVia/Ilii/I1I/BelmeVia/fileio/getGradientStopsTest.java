/*
 * Checks that the shared AsyncStream.defaultStream reports seeking support and accepts position 0.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class getGradientStopsTest {
    @Test
    public void theSharedEmptyStreamCanBeRewound() {
        AsyncStream stream = AsyncStream.defaultStream;
        assertTrue(stream.canSeek());
        // Zero is the only position an empty stream can hold.
        stream.setPosition(0);
        assertEquals(0, stream.getPosition());
    }
}
