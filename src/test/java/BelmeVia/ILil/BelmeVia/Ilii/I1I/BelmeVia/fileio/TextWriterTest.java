/*
 * Checks that TextWriter.wrap passes dispose on to the writer it wraps.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import static org.junit.Assert.fail;

import app.arrays.ObjectDisposedException;

import org.junit.Test;

public class TextWriterTest {
    @Test
    public void disposingTheSynchronizedWrapperClosesTheWrappedWriter() {
        StringBuilderWriter inner = new StringBuilderWriter();
        TextWriter.wrap(inner).dispose();
        try {
            // Writing to the inner writer directly must now throw ObjectDisposedException.
            inner.writeString("x");
            fail("the wrapped writer is still open");
        } catch (ObjectDisposedException expected) {
        }
    }
}
