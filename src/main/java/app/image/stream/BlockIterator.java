/*
 * Drives a BlockVisitor over a blockHeight by blockWidth grid, calling it once per pixel with one
 * shared PixelCursor and ByteStream, then moving both to their next row after each block row.
 */
package app.image.stream;

/**
 * Block Iterator - use a visitor pattern to call the visitor for every
 * pixel in block and in each case provide both a bytestream for writing
 * data and a cursor for getting the source pixel value
 */
public class BlockIterator
{
    private int blockWidth;
    private int blockHeight;
    private PixelCursor cursor;
    private ByteStream stream;

    public BlockIterator(int originX, int originY, int blockWidth, int blockHeight, PixelCursor
            cursor, ByteStream stream){

        this.blockWidth = blockWidth;
        this.blockHeight = blockHeight;
        this.cursor = cursor;
        this.stream = stream;
    }

    public void traverse(BlockVisitor visitor){
        for (int r = 0; r<blockHeight; r++){
            for (int c = 0; c<blockWidth; c++){
                // The visitor must advance the cursor and stream itself; this loop only counts
                // calls.
                visitor.visit(cursor, stream);
            }
            cursor.nextRow();
            stream.skipRow();

        }
    }

    public interface BlockVisitor
    {
        public void visit(PixelCursor pixelCursor, ByteStream byteStream);
    }
}
