/*
 * The central directory of a zip archive read from a stream: hasIndex tells whether a stream holds
 * one, read lists its entries, and lookup finds an entry by path. The listener fields hold the
 * handlers of the reading, writing, flushing and synchronisation events that the wiring lists
 * install.
 */
package app.stream;

import app.array2.Disposable;
import app.array2.TypedHandler;
import app.file.ByteStream;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ArchiveIndex implements Disposable {
    private static final int END_SIGNATURE = 0x06054b50;
    private static final int ENTRY_SIGNATURE = 0x02014b50;

    TypedHandler readerListener;
    TypedHandler writerListener;
    TypedHandler flushListener;
    TypedHandler broadcastListener;

    private final List<IndexEntry> entries = new ArrayList<>();
    private String password;
    private ByteStream stream;

    /** The entries of the archive, in directory order. */
    public static final class EntryList {
        private final List<IndexEntry> entries;

        EntryList(List<IndexEntry> entries) {
            this.entries = entries;
        }

        public Iterator<IndexEntry> createIterator() {
            return this.entries.iterator();
        }
    }

    private ArchiveIndex(ByteStream stream) {
        this.stream = stream;
    }

    static int readShort(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8;
    }

    static int readInt(byte[] b, int i) {
        return readShort(b, i) | readShort(b, i + 2) << 16;
    }

    // Position of the end-of-central-directory record, or -1 when the stream has none.
    private static long findEnd(ByteStream stream) {
        long length = stream.length3();
        if (length < 22) {
            return -1;
        }
        int tail = (int) Math.min(length, 22 + 0xffff);
        byte[] buffer = new byte[tail];
        stream.seek(length - tail, 0);
        IndexEntry.fillHeader(stream, buffer);
        for (int i = tail - 22; i >= 0; i--) {
            if (readInt(buffer, i) == END_SIGNATURE) {
                return length - tail + i;
            }
        }
        return -1;
    }

    /**
     * Whether the stream holds a zip archive. The stream's position is restored; testExtract is
     * not used, as only the directory is looked for.
     */
    public static boolean hasIndex(ByteStream stream, boolean testExtract) {
        long position = stream.position2();
        try {
            return findEnd(stream) >= 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            stream.setPosition(position);
        }
    }

    /** Reads the central directory of the archive that the stream holds. */
    public static ArchiveIndex read(ByteStream stream) {
        long end = findEnd(stream);
        if (end < 0) {
            throw new CodecException("The stream does not hold a zip archive.");
        }
        byte[] record = new byte[22];
        stream.seek(end, 0);
        IndexEntry.fillHeader(stream, record);
        int count = readShort(record, 10);
        long directoryOffset = readInt(record, 16) & 0xffffffffL;

        ArchiveIndex index = new ArchiveIndex(stream);
        long position = directoryOffset;
        byte[] header = new byte[46];
        for (int i = 0; i < count; i++) {
            stream.seek(position, 0);
            IndexEntry.fillHeader(stream, header);
            if (readInt(header, 0) != ENTRY_SIGNATURE) {
                throw new CodecException("Bad central directory entry.");
            }
            int flags = readShort(header, 8);
            int method = readShort(header, 10);
            int modTime = readShort(header, 12);
            int crc = readInt(header, 16);
            long compressedSize = readInt(header, 20) & 0xffffffffL;
            long uncompressedSize = readInt(header, 24) & 0xffffffffL;
            int nameLength = readShort(header, 28);
            int extraLength = readShort(header, 30);
            int commentLength = readShort(header, 32);
            long localHeaderOffset = readInt(header, 42) & 0xffffffffL;
            byte[] name = new byte[nameLength];
            IndexEntry.fillHeader(stream, name);
            // bit 11: the name is UTF-8, otherwise code page 437
            Charset charset = (flags & 0x800) != 0 ? StandardCharsets.UTF_8 : DictLookup.DEFAULT_CHARSET;
            index.entries.add(new IndexEntry(index, stream, new String(name, charset), method, flags, modTime, crc,
                    compressedSize, uncompressedSize, localHeaderOffset));
            position += 46 + nameLength + extraLength + commentLength;
        }
        return index;
    }

    /** The entry with the path, compared without regard to case and with '\' read as '/'. */
    public IndexEntry lookup(String path) {
        String wanted = path.trim().replace('\\', '/');
        for (IndexEntry entry : this.entries) {
            if (entry.getPath().replace('\\', '/').equalsIgnoreCase(wanted)) {
                return entry;
            }
        }
        throw new CodecException("The archive has no entry " + path + ".");
    }

    public EntryList entries() {
        return new EntryList(this.entries);
    }

    /** The password of encrypted entries; none is set, so they cannot be extracted. */
    String getPassword() {
        return this.password;
    }

    @Override
    public void dispose() {
        this.entries.clear();
        this.stream = null;
    }
}
