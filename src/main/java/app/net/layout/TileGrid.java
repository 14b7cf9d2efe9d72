/*
 * Keeps the dimensions of a grid and builds a two-dimensional array of HuffmanDecoder cells that
 * all share the BitReader passed in at construction. setRows must run before allocateCells, which
 * reads the row count at that moment. With 0 rows the cells array is empty, and before allocation
 * getCells returns null. Pixels are cleared through whichever FrameBuffer is current.
 */
package app.net.layout;

import app.huffman.HuffmanDecoder;
import app.jpeg.tile.BitReader;
import app.jpeg.tile.FrameBuffer;

public class TileGrid {

    private int height;
    private int detailLevel;
    private int[] values;
    private int rows;
    private int cols;
    /**
     * Starts as its own FrameBuffer. setPainter replaces it, and paintAt and getPainter then use
     * the replacement.
     */
    private FrameBuffer painter = new FrameBuffer();
    private HuffmanDecoder[][] cells;
    private int width;
    private final BitReader reader;

    public TileGrid(BitReader reader) {
        this.reader = reader;
    }

    public void setPainter(FrameBuffer painter) {
        this.painter = painter;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public HuffmanDecoder[][] getCells() {
        return cells;
    }

    /**
     * Sets (x, y) to 0 on the {@link FrameBuffer}.
     */
    public void paintAt(int x, int y) {
        this.painter.setPixel(x, y, 0);
    }

    public int getRows() {
        return rows;
    }

    public int[] getValues() {
        return values;
    }

    public void setValues(int[] values) {
        // Stores the caller's array by reference, so later changes to it show through getValues.
        this.values = values;
    }

    public FrameBuffer getPainter() {
        return painter;
    }

    /**
     * Allocates a {@code rows} x {@code cx} grid of decoders, all sharing the reader.
     */
    public void allocateCells(int cx) {
        // The column count comes from cx, not from the cols field.
        this.cells = new HuffmanDecoder[this.rows][];
        for (int y = 0; y < this.rows; ++y) {
            this.cells[y] = new HuffmanDecoder[cx];
            for (int x = 0; x < cx; ++x) {
                this.cells[y][x] = new HuffmanDecoder(reader);
            }
        }
    }

    public int getHeight() {
        return height;
    }

    public int getCols() {
        return cols;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setDepth(int depth) {
        this.detailLevel = depth;
    }
}
