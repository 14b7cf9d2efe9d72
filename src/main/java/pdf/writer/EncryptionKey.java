/*
 * Holds a derived key and its effective length. It applies the key by streaming data through a
 * RunLengthEncodeStream built over the first length bytes of the key.
 */
package pdf.writer;

import app.file.ByteSink;
import app.file.ByteStream;

public class EncryptionKey {
    private final byte[] data;
    private final int length;

    EncryptionKey(byte[] key, int length) {
        this.data = key;
        this.length = length;
    }

    final byte[] encrypt(byte[] input) {
        byte[] buffer;
        {

            ByteSink byteSink = new ByteSink();

            try {
                // The whole input passes through a stream over a fresh ByteSink, whose bytes are
                // collected before the sink is disposed.
                this.createStream(byteSink).write(input, 0, input.length);
                buffer = byteSink.toByteArray();
            } finally {
                byteSink.dispose();
            }

        }
        return buffer;
    }

    final RunLengthEncodeStream createStream(ByteStream output) {
        RunLengthEncodeStream runLength = new RunLengthEncodeStream(output, data, 0, length);
        return runLength;
    }
}
