/*
 * One segment of a JBIG2 stream (ITU-T T.88, 7.2). TableHeader reads the segment header: the
 * segment number, the type, the segments it refers to, the page it belongs to and the length of
 * its data. A plain CodeNode stands for a segment whose type is not decoded; the subclasses read
 * their data in their constructors, through the SegmentReader bitPos.
 */
package app.codec.prefix;

class CodeNode {

    /** The header of one segment, read from the stream of the reader given. */
    static final class TableHeader {
        private final SegmentReader reader;
        private final int number;
        private final int type;
        private final int[] referred;
        private final long page;
        private final int dataLength;

        TableHeader(SegmentReader reader) {
            this.reader = reader;
            this.number = (int) read(4);
            int flags = (int) read(1);
            this.type = flags & 0x3f;
            int countAndRetention = (int) read(1);
            int count = countAndRetention >> 5;
            if (count == 7) {
                // long form: a 29-bit count, then one retention bit per segment and one for this
                long longForm = (countAndRetention & 0x1fL) << 24 | read(3);
                count = (int) (longForm & 0x1fffffff);
                read((count + 8) >> 3);
            } else if (count > 4) {
                throw new app.arrays.SystemException("Invalid referred segment count");
            }
            int numberSize = number <= 256 ? 1 : number <= 65536 ? 2 : 4;
            this.referred = new int[count];
            for (int i = 0; i < count; i++) {
                referred[i] = (int) read(numberSize);
            }
            this.page = read((flags & 0x40) != 0 ? 4 : 1);
            long length = read(4);
            if (length == 0xFFFFFFFFL) {
                throw new app.arrays.SystemException("Segments of unknown data length are not supported");
            }
            this.dataLength = (int) length;
        }

        private long read(int count) {
            long value = 0;
            for (int i = 0; i < count; i++) {
                byte[] one = reader.readBytes(1);
                if (one == null) {
                    throw new EndOfStreamException("End of stream in a segment header");
                }
                value = value << 8 | (one[0] & 0xff);
            }
            return value;
        }

        int readSegmentType() {
            return type;
        }

        /** Length of the segment data that follows the header. */
        int getDataLength() {
            return dataLength;
        }

        int getNumber() {
            return number;
        }

        int[] getReferred() {
            return referred;
        }

        long getPage() {
            return page;
        }

        SegmentReader getReader() {
            return reader;
        }
    }

    protected final TableHeader header;

    /** The reader the segment data comes from. */
    protected final SegmentReader bitPos;

    /** Where the segment data starts and ends in the stream. */
    protected final long dataStart;

    CodeNode(TableHeader header) {
        this.header = header;
        this.bitPos = header.getReader();
        this.dataStart = bitPos.getPosition();
    }

    /** True for a region that is drawn on the page as soon as it is decoded. */
    boolean isImmediate() {
        return false;
    }

    /** The segment number, by which other segments refer to this one. */
    int getNumber() {
        return header.getNumber();
    }

    int[] referredSegments() {
        return header.getReferred();
    }

    protected final long dataEnd() {
        return dataStart + header.getDataLength();
    }

    /** Reads count bytes as a big-endian value; stops with CodeTableException at the end of data. */
    protected final int readInt(int count) {
        int value = bitPos.readBigEndian(count);
        bitPos.ensureData();
        return value;
    }

    /** Reads and drops the bytes up to the given stream position. */
    protected final void skipTo(long position) {
        long count = position - bitPos.getPosition();
        if (count > 0) {
            bitPos.readBytes((int) count);
            bitPos.ensureData();
        }
    }

    /** The Huffman tables of the tables segments this segment refers to, in order. */
    protected final java.util.List<DecodeEntry> referredTables() {
        java.util.List<DecodeEntry> tables = new java.util.ArrayList<>();
        for (int number : referredSegments()) {
            CodeNode segment = bitPos.findSegment(number);
            if (segment instanceof ValueNode) {
                tables.add(((ValueNode) segment).getTable());
            }
        }
        return tables;
    }

    /** Reads count bytes as a big-endian signed value. */
    protected final int readSigned(int count) {
        int value = readInt(count);
        int shift = 32 - 8 * count;
        return value << shift >> shift;
    }
}
