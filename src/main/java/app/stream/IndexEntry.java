/*
 * One entry of a zip archive as its central directory lists it: the path, the compression
 * method, sizes, CRC, flags, modification time and where its local header starts. writeTo reads
 * the entry's data from the archive stream, decrypts it when the entry is encrypted (which needs
 * the archive's password) and inflates it when it is deflated.
 */
package app.stream;

import app.file.ByteSink;
import app.file.ByteStream;
import psd.error.NotSupportedException;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class IndexEntry {
    private static final int LOCAL_HEADER_SIGNATURE = 0x04034b50;

    private final ArchiveIndex index;
    /** The archive stream the entry's data is read from. */
    ByteStream stream;
    /** The raw encryption header of an encrypted entry, once read. */
    byte[] data;
    int crc;
    int flags;
    /** The DOS time of the last modification (the date is kept apart). */
    int modTime;
    private final String path;
    private final int method;
    private final long compressedSize;
    private final long uncompressedSize;
    private final long localHeaderOffset;

    IndexEntry(ArchiveIndex index, ByteStream stream, String path, int method, int flags, int modTime, int crc,
            long compressedSize, long uncompressedSize, long localHeaderOffset) {
        this.index = index;
        this.stream = stream;
        this.path = path;
        this.method = method;
        this.flags = flags;
        this.modTime = modTime;
        this.crc = crc;
        this.compressedSize = compressedSize;
        this.uncompressedSize = uncompressedSize;
        this.localHeaderOffset = localHeaderOffset;
    }

    public String getPath() {
        return this.path;
    }

    /** The size of the entry's data once extracted. */
    public long size() {
        return this.uncompressedSize;
    }

    /**
     * Reads exactly buffer.length bytes from the stream's position into buffer.
     */
    static void fillHeader(ByteStream stream, byte[] buffer) {
        int done = 0;
        while (done < buffer.length) {
            int n = stream.readBytes(buffer, done, buffer.length - done);
            if (n <= 0) {
                throw new CodecException("Unexpected end of the archive.");
            }
            done += n;
        }
    }

    /** Writes the extracted data of the entry to sink. */
    public void writeTo(ByteSink sink) {
        byte[] header = new byte[30];
        this.stream.seek(this.localHeaderOffset, 0);
        fillHeader(this.stream, header);
        if (ArchiveIndex.readInt(header, 0) != LOCAL_HEADER_SIGNATURE) {
            throw new CodecException("Bad local header of entry " + this.path + ".");
        }
        int nameLength = ArchiveIndex.readShort(header, 26);
        int extraLength = ArchiveIndex.readShort(header, 28);
        this.stream.seek(this.localHeaderOffset + 30 + nameLength + extraLength, 0);

        long remaining = this.compressedSize;
        ZipCipher cipher = null;
        if ((this.flags & 1) != 0) {
            // traditional PKZIP encryption: a 12-byte header precedes the data
            cipher = ZipCipher.forEntry(this.index.getPassword(), this);
            remaining -= 12;
        }
        byte[] raw = new byte[(int) remaining];
        fillHeader(this.stream, raw);
        if (cipher != null) {
            raw = cipher.decrypt(raw, raw.length);
        }

        if (this.method == 0) {
            sink.write(raw, 0, raw.length);
        } else if (this.method == 8) {
            Inflater inflater = new Inflater(true);
            try {
                inflater.setInput(raw);
                byte[] chunk = new byte[8192];
                while (!inflater.finished()) {
                    int n = inflater.inflate(chunk);
                    if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        break;
                    }
                    sink.write(chunk, 0, n);
                }
            } catch (DataFormatException e) {
                throw new CodecException("Bad compressed data of entry " + this.path + ".", e);
            } finally {
                inflater.end();
            }
        } else {
            throw new NotSupportedException("Compression method " + this.method + " is not supported.");
        }
    }
}
