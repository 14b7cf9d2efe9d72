/*
 * The escape data of one part of an enhanced metafile embedded in a WMF: a comment identifier
 * "WMFC", comment type 1, version 0x00010000, a checksum, flags, the number of parts, the size of
 * this part, the bytes still to come, the size of the whole enhanced metafile, and then this part's
 * bytes. The fields keep the names EnhancedMetafileAssembler reads: limit is the number of parts,
 * enterStyle the size of this part, pixelFormat the size of the whole metafile and data the part.
 */
package metafile.escape;

import app.colormap.ByteCodec;

final class MetafileEscapeRecord {
    private static final int COMMENT_IDENTIFIER = 0x43464D57;
    private static final int HEADER_SIZE = 34;

    private int version;
    private int flags;
    int limit;
    long enterStyle;
    private long remainingBytes;
    long pixelFormat;
    byte[] data;

    /**
     * True when the escape data starts with the "WMFC" identifier and comment type 1.
     */
    static boolean isEnhancedMetafileData(byte[] escapeData) {
        return escapeData != null && escapeData.length >= HEADER_SIZE
                && ByteCodec.readInt(escapeData, 0) == COMMENT_IDENTIFIER
                && ByteCodec.readInt(escapeData, 4) == 1;
    }

    /**
     * The data holds at most the bytes that follow the header; isValid tells whether this part's
     * size fits them.
     */
    MetafileEscapeRecord(byte[] escapeData) {
        this.version = ByteCodec.readInt(escapeData, 8);
        this.flags = ByteCodec.readInt(escapeData, 14);
        this.limit = ByteCodec.readInt(escapeData, 18);
        this.enterStyle = ByteCodec.readUnsignedInt(escapeData, 22);
        this.remainingBytes = ByteCodec.readUnsignedInt(escapeData, 26);
        this.pixelFormat = ByteCodec.readUnsignedInt(escapeData, 30);
        int available = escapeData.length - HEADER_SIZE;
        int count = (int) Math.min(this.enterStyle, available);
        this.data = new byte[count];
        System.arraycopy(escapeData, HEADER_SIZE, this.data, 0, count);
    }

    /**
     * Version 0x00010000, no flags, at least one part, and a part size that the escape data holds
     * in full.
     */
    boolean isValid() {
        return this.version == 0x00010000 && this.flags == 0 && this.limit > 0
                && this.enterStyle == this.data.length && this.remainingBytes <= this.pixelFormat;
    }
}
