/*
 * Turns content text into ISO-8859-1 bytes, reads it with a CommandReader and counts the operators
 * read.
 */
package app.pdf.operators.content;

import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class CommandReaderTest {

    private static CommandReader read(String content) {
        return new CommandReader(new ByteArrayBuffer(content.getBytes(StandardCharsets.ISO_8859_1)));
    }

    @Test
    public void contentPastTheFirstBatchIsRead() {
        // Ten thousand q/Q pairs make 20000 operators, so every batch must be read.
        assertEquals(20000, read("q\nQ\n".repeat(10000)).size());
    }

    @Test
    public void operatorsRunTogetherAreSplit() {
        // ET and Q with no separator still count as two.
        assertEquals(2, read("ETQ\n").size());
    }
}
