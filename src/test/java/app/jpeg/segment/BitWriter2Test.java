/*
 * Checks that BitWriter2.encodeLine passes a line to the CodeBlock given through setContexts. A
 * stub block adds up the lengths it is asked to encode, so one call with a 4-byte line must leave
 * a total of 4.
 */
package app.jpeg.segment;

import static org.junit.Assert.assertEquals;

import app.file.ByteSink;
import org.junit.Test;

public class BitWriter2Test {

    @Test
    public void encodeLineHandsTheLineToItsBlock() {
        final int[] encoded = new int[1];
        CodeBlock block = new CodeBlock() {
            @Override
            public void encode(byte[] component, int offset, int length, int scale) {
                encoded[0] += length;
            }

            @Override
            public void decode(byte[] component, int offset, int length, int scale) {
            }
        };
        LineCodec writer = new BitWriter2(new ByteSink());
        writer.setContexts(new CodeBlock[] {block});

        writer.encodeLine(0, new byte[4], 0, 4, 1);

        assertEquals(4, encoded[0]);
    }
}
