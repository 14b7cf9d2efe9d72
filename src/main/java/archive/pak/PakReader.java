/*
 * Scans a PAK archive for one named entry and returns its data as an in-memory stream. The layout
 * read is the ASCII marker PAK, an 8-byte value, a 4-byte entry count, and then for each entry a
 * 4-byte name length, the UTF-8 name bytes, a 4-byte data length and the data. Entries are checked
 * in order: the first match is loaded and the others are skipped.
 */
package archive.pak;

import app.stream.RawFilter;
import app.array2.ByteConverter;
import app.array2.StringUtils2;
import app.encoding.TextCodec;
import app.file.ByteSink;
import app.file.ByteStream;

import java.io.ByteArrayOutputStream;

public class PakReader {

    /**
     * Reads exactly length bytes into a memory sink in chunks of at most 64 KiB. It then copies
     * them through a RawFilter, which inflates them, into a second sink, which is returned
     * positioned at 0. The first sink is closed even if the copy fails.
     */
    private static ByteSink readFully(ByteStream input, int length) {
        int chunk = Math.min(length, 64 * 1024);
        ByteSink memory = new ByteSink(chunk);

        byte[] buffer = new byte[chunk];
        int count = length;
        int read;
        while (count > 0 && (read = input.readBytes(buffer, 0, Math.min(count, buffer.length))) > 0) {
            memory.write(buffer, 0, read);
            count -= read;
        }

        // The loop stops early when the input returns no bytes, so a truncated entry fails here
        // instead of returning short data.
        if (count > 0) {
            throw new IllegalArgumentException("input stream length less then Count");
        }

        memory.setPosition(0);

        ByteSink result = new ByteSink(chunk);

        try {
            copyStream(memory, result);
        } finally {
            memory.close();
        }

        result.setPosition(0);

        return result;
    }

    public static PakEntry readEntry(ByteStream input, String targetName) {

        byte[] buffer = new byte[3];
        input.readBytes(buffer, 0, 3);
        String prefix = TextCodec.ascii().decode(buffer);

        if (!StringUtils2.equalsOrSame("PAK", prefix)) {
            throw new IllegalArgumentException("unknown format");
        }

        // 8-byte header value, read and ignored
        buffer = new byte[8];
        input.readBytes(buffer, 0, 8);
        ByteConverter.readLongValue(buffer, 0);

        buffer = new byte[4];
        input.readBytes(buffer, 0, 4);
        int numberOfFiles = ByteConverter.readIntValue(buffer, 0);

        String filename;
        int length;

        // A count of zero or less skips the loop, and the method returns null.
        for (int i = 0; i < numberOfFiles; i++) {
            buffer = new byte[4];

            input.readBytes(buffer, 0, 4);
            length = ByteConverter.readIntValue(buffer, 0);

            buffer = readBytes(input, length);
            filename = TextCodec.utf8().decode(buffer);

            buffer = new byte[4];
            input.readBytes(buffer, 0, 4);
            length = ByteConverter.readIntValue(buffer, 0);
            if (length < 0) {
                throw new IllegalArgumentException("invalid entry length");
            }

            // A match is loaded at once, which leaves the input positioned just after this entry's
            // data.
            if (StringUtils2.equalsOrSame(targetName, filename)) {
                ByteSink stream = readFully(input, length);
                return new PakEntry(filename, stream);
            }

            // Moves past a non-matching entry's data so that the next name length is read from the
            // right place.
            input.seek(length, 1);
        }

        return null;
    }

    /**
     * Unlike readFully, a stream that ends early is not an error here, so the returned name may be
     * shorter than length.
     */
    private static byte[] readBytes(ByteStream input, int length) {
        if (length < 0) {
            throw new IllegalArgumentException("invalid name length");
        }
        byte[] chunk = new byte[Math.min(length, 64 * 1024)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        int read;
        while (remaining > 0 && (read = input.readBytes(chunk, 0, Math.min(remaining, chunk.length))) > 0) {
            out.write(chunk, 0, read);
            remaining -= read;
        }
        return out.toByteArray();
    }

    private static void copyStream(ByteStream input, ByteStream output) {
        ByteStream reader = new RawFilter(input, 1, true);
        try {
            byte[] buffer = new byte[64 * 1024];
            int len;
            while ((len = reader.readBytes(buffer, 0, buffer.length)) > 0) {
                output.write(buffer, 0, len);
            }
        } finally {
            reader.close();
        }
    }
}
