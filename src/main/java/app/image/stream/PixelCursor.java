/*
 * Walks a rectangular block of a BufferedImage's raster one data element at a time, reading or
 * writing through its DataBuffer and jumping over the rest of each image row between block rows.
 * Each read or write advances one element, so a caller must touch blockWidth times the
 * elements-per-pixel count in a row before calling nextRow.
 */
package app.image.stream;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;

/**
 * PixelCursor is designed to work on individual pixels within a specific
 * rectangular region specified at construction time.
 */
public class PixelCursor
{
    private int originX;
    private int originY;
    private int blockWidth;
    private BufferedImage image;
    private Raster raster;
    private DataBuffer dataBuffer;
    /**
     * Index of the next data element, shared by reads and writes.
     */
    private int position;
    private int rowSkip;

    public PixelCursor (int originX, int originY, int blockWidth, int blockHeight, BufferedImage image)
    {
        this.originX = originX;
        this.originY = originY;
        this.blockWidth = blockWidth;
        this.image = image;

        // initialise the raster and databuffer
        this.raster = image.getRaster();
        // Position and rowSkip count data elements, not pixels: with origin (2,1), image width 10,
        // block width 4 and 3 elements per pixel, the start is (2+10)*3 = 36 and rowSkip is
        // (10-4)*3 = 18.
        this.dataBuffer = raster.getDataBuffer();

        // work out the start position in the databuffer
        this.position = (originX + (originY * this.image.getWidth()))*raster.getNumDataElements();
        // work out the skip size in the databuffer
        this.rowSkip = (this.image.getWidth()-blockWidth)*raster.getNumDataElements();
    }

    /**
     * Move the pixel cursor to the start of the next row within the specified
     * rectangular region of the image
     */
    public void nextRow(){
        // skip to the next line of this rectangular region
        this.position += this.rowSkip;
    }

    /**
     * @return The next sample from the image raster
     */
    public int readSample(){
        return this.dataBuffer.getElem(this.position++);
    }

    /**
     * Write supplied sample at next position in raster
     */
    public void writeSample(int sample){
        this.dataBuffer.setElem(this.position++, sample);
    }
}
