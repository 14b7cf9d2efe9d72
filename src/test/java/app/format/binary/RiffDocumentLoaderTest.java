package app.format.binary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.file.ByteSink;

import org.junit.Test;

/**
 * A stream first checked with isSupported still loads: the check leaves the stream where it found
 * it, so the loader reads the signature and header from the start.
 */
public class RiffDocumentLoaderTest {

    @Test
    public void loadsAfterTheSupportCheck() {
        // "RIFF", a chunk size of 4, then "CDR" and version byte '9'.
        ByteSink stream = new ByteSink(new byte[] {'R', 'I', 'F', 'F', 4, 0, 0, 0, 'C', 'D', 'R', '9'});

        assertTrue(RiffDocumentLoader.isSupported(stream));
        assertEquals(0, stream.position2());

        RiffDocumentLoader loader = new RiffDocumentLoader(stream, null);
        assertTrue(loader.load());
        assertEquals(900, loader.getVersion());
    }
}
