/*
 * One-byte-a-pixel mask. A byte is a level from 0 (nothing) up to getLevelCount() - 1 (fully
 * covered); a plain bitmap uses levels 0 and 1, and a mask built by blitting bitmaps at a
 * subsample s counts the covered source pixels of each s by s cell, up to s * s. Every row is
 * followed by a border of zero bytes, and two zero rows lie above the first row and below the
 * last, so the neighbourhood reads of the bitmap decoders never leave the data.
 */
package image.filter;

public class AlphaMask extends ImageBuffer {
    /**
     * Rows of zero bytes kept above the first row and below the last.
     */
    private static final int MARGIN_ROWS = 2;
    private int border;
    private int levelCount = 2;

    public AlphaMask() {
        super(1, 0, 0, 0, true);
    }

    /**
     * Sizes the mask to rows by columns, all levels 0; border is the count of zero bytes after
     * each row, at least two.
     */
    public void init(int rows, int columns, int border) {
        this.border = Math.max(border, 2);
        setHeight(rows);
        setWidth(columns);
        setData(new byte[(rows + 2 * MARGIN_ROWS) * getRowStride() + this.border]);
    }

    /**
     * Sizes the mask as init does.
     */
    public void reset(int rows, int columns, int border) {
        init(rows, columns, border);
    }

    /**
     * Sizes the mask as init does, for a bitmap whose size a decoder has just read.
     */
    public void setBlock(int rows, int columns, int border) {
        init(rows, columns, border);
    }

    public int getLevelCount() {
        return this.levelCount;
    }

    /**
     * Sets the number of levels, so the highest level is levels - 1.
     */
    public void setSize(int levels) {
        this.levelCount = levels;
    }

    /**
     * Sets the number of levels as setSize does.
     */
    public void reserve(int levels) {
        setSize(levels);
    }

    @Override
    public int getRowStride() {
        return getWidth() + this.border;
    }

    @Override
    public int getRowStart(int row) {
        return (row + MARGIN_ROWS) * getRowStride() + this.border;
    }

    /**
     * Byte offset of the first pixel of the row, as getRowStart gives it.
     */
    public int getRow(int row) {
        return getRowStart(row);
    }

    /**
     * The width in pixels, the number of columns.
     */
    public int getStart() {
        return getWidth();
    }

    /**
     * The height in pixels, the number of rows.
     */
    public int length() {
        return getHeight();
    }

    /**
     * Byte offset of the first pixel of the row, as getRowStart gives it.
     */
    public int get(int row) {
        return getRowStart(row);
    }

    /**
     * Makes the border after each row at least minBorder bytes, moving the rows apart when it is
     * narrower; the levels are kept.
     */
    public void pad(int minBorder) {
        if (this.border >= minBorder) {
            return;
        }
        byte[] old = getData();
        int oldStride = getRowStride();
        int oldBorder = this.border;
        this.border = minBorder;
        byte[] grown = new byte[(getHeight() + 2 * MARGIN_ROWS) * getRowStride() + this.border];
        if (old != null) {
            for (int row = 0; row < getHeight(); row++) {
                System.arraycopy(old, (row + MARGIN_ROWS) * oldStride + oldBorder, grown, getRowStart(row), getWidth());
            }
        }
        setData(grown);
    }

    /**
     * The smallest rectangle holding every pixel above level 0, with inclusive right and bottom
     * edges; a mask with no such pixel gives left and top 0 and right and bottom -1.
     */
    public Bounds readPoint() {
        int left = getWidth();
        int top = getHeight();
        int right = -1;
        int bottom = -1;
        byte[] data = getData();
        for (int row = 0; row < getHeight(); row++) {
            int start = getRowStart(row);
            for (int column = 0; column < getWidth(); column++) {
                if (data[start + column] != 0) {
                    left = Math.min(left, column);
                    right = Math.max(right, column);
                    top = Math.min(top, row);
                    bottom = Math.max(bottom, row);
                }
            }
        }
        Bounds bounds = new Bounds();
        if (right < 0) {
            bounds.setRight(-1);
            bounds.setBottom(-1);
        } else {
            bounds.setLeft(left);
            bounds.setTop(top);
            bounds.setRight(right);
            bounds.setBottom(bottom);
        }
        return bounds;
    }

    public int getSample(int offset) {
        return getData()[offset] & 0xff;
    }

    public int getBit(int offset) {
        return getData()[offset] & 0xff;
    }

    public void setBit(int offset, int value) {
        getData()[offset] = (byte) value;
    }

    /**
     * Level 0 is white and the highest level black, with the levels between spread evenly.
     */
    @Override
    protected int toGray(int level) {
        int highest = this.levelCount - 1;
        if (level >= highest) {
            return 0;
        }
        return 255 - level * 255 / highest;
    }

    /**
     * Draws the set pixels of source with its top left at (x, y), in source pixels, onto this mask
     * reduced by subsample: each covered source pixel raises the level of the cell it falls in by
     * one, and with subsample 1 it sets the level to 1. Pixels outside this mask are dropped.
     * Returns true when any pixel landed inside.
     */
    public boolean blit(AlphaMask source, int x, int y, int subsample) {
        boolean inside = false;
        byte[] target = getData();
        byte[] bits = source.getData();
        int highest = this.levelCount - 1;
        for (int row = 0; row < source.getHeight(); row++) {
            int targetRow = Math.floorDiv(y + row, subsample);
            if (targetRow < 0 || targetRow >= getHeight()) {
                continue;
            }
            int sourceStart = source.getRowStart(row);
            int targetStart = getRowStart(targetRow);
            for (int column = 0; column < source.getWidth(); column++) {
                if (bits[sourceStart + column] == 0) {
                    continue;
                }
                int targetColumn = Math.floorDiv(x + column, subsample);
                if (targetColumn < 0 || targetColumn >= getWidth()) {
                    continue;
                }
                int index = targetStart + targetColumn;
                target[index] = (byte) (subsample == 1 ? 1 : Math.min((target[index] & 0xff) + 1, highest));
                inside = true;
            }
        }
        return inside;
    }

    /**
     * Draws source as blit does.
     */
    public boolean addTile(AlphaMask source, int x, int y, int subsample) {
        return blit(source, x, y, subsample);
    }
}
