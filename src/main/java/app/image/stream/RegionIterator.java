/*
 * Visits every pixel of a width by height region row by row, giving the visitor region-relative
 * and image-absolute coordinates plus one shared ByteStream, which moves to its next row after
 * each region row.
 */
package app.image.stream;

/**
 * RegionIterator is designed to work on a rectangular region of the image
 * specified at construction time
 */
public class RegionIterator
{
    private int originX;
    private int originY;
    private int width;
    private int height;
    private ByteStream stream;

    public RegionIterator(int originX, int originY, int width, int height,
                          ByteStream stream)
    {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
        this.stream = stream;
    }

    public void traverse(RegionVisitor visitor){
        for (int y=0; y<this.height; y++){
            for (int x=0; x<this.width; x++){
                // pass both the region-relative and the absolute coordinates
                visitor.visit(x,y,x+this.originX, y+this.originY,stream);
            }
            // Reads and writes within the row are left to the visitor; only the row advance
            // happens here.
            stream.skipRow();
        }
    }

    public interface RegionVisitor
    {
        public void visit(int rx, int ry, int ax, int ay, ByteStream stream);
    }
}
