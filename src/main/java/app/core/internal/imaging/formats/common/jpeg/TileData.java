/*
 * A mutable holder for one tile's data: raw bytes, MetaInfo and RawBlock arrays, tile width, page
 * and entry counts, flags, and several long position and size values. Every field has a plain
 * getter and setter that store or return the value unchanged. The class links nothing, so
 * entryCount need not match the length of infos or blocks, and dataSize need not match
 * bytes.length. Fields left unset keep Java defaults of zero or null.
 */
package app.core.internal.imaging.formats.common.jpeg;

public class TileData {
    private MetaInfo[] infos;
    private long sequence;
    private RawBlock[] blocks;
    private int pageCount;
    private long position;
    private int entryCount;
    private int tileWidth;
    private long length;
    private long dataSize;
    /**
     * The array is stored and returned as the same reference, so edits made through getBytes
     * change this tile's data.
     */
    private byte[] bytes;
    private long offset;
    private int flags;

    public long getOffset() {
        return offset;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setTileWidth(int tileWidth) {
        this.tileWidth = tileWidth;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    /**
     * Keeps the caller's array, so elements replaced later are visible through getInfos.
     */
    public void setInfos(MetaInfo[] infos) {
        this.infos = infos;
    }

    public void setBlocks(RawBlock[] blocks) {
        this.blocks = blocks;
    }

    public long getLength() {
        return length;
    }

    public MetaInfo[] getInfos() {
        return infos;
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public RawBlock[] getBlocks() {
        return blocks;
    }

    public long getSequence() {
        return sequence;
    }

    public long getPosition() {
        return position;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setEntryCount(int entryCount) {
        this.entryCount = entryCount;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * As a code block, the tile's edges are pageCount (x0), entryCount (y0), tileWidth (x1) and
     * flags (y1); length holds its count of magnitude bit planes, sequence its count of coding
     * passes, infos one MetaInfo per pass and bytes the coded data. Callers use these names.
     */
    public int getX0() {
        return getPageCount();
    }

    public int getY0() {
        return getEntryCount();
    }

    public int getX1() {
        return getTileWidth();
    }

    public int getY1() {
        return getFlags();
    }

    public void setBits(long bits) {
        setLength(bits);
    }

    public long getSegmentCount() {
        return getLength();
    }

    public void setPassCount(long passCount) {
        setSequence(passCount);
    }

    public long getMetaCount() {
        return getSequence();
    }

    public MetaInfo[] getMetaInfos() {
        return getInfos();
    }

    public byte[] getFlagBytes() {
        return getBytes();
    }
}
