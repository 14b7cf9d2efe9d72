/*
 * Closing the compressing stream closes the wrapped sink only when the last constructor flag is
 * true; with false the sink stays writable.
 */
package app.codec.bitio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.file.ByteSink;
import org.junit.Test;

public class CompressingOutputStreamTest {

	@Test
	public void closeClosesTheWrappedStreamOnlyWhenAsked() {
		ByteSink kept = new ByteSink();
		new CompressingOutputStream(kept, 6, false, false).close();
		assertTrue(kept.canWrite());
		ByteSink closed = new ByteSink();
		new CompressingOutputStream(closed, 6, false, true).close();
		assertFalse(closed.canWrite());
	}
}
