/*
 * Combines a transparency channel with a mask channel limited to the layer record's rectangle. The
 * result becomes the alpha byte of an ARGB value with zero RGB.
 */
package app.geometry.matrix;

import app.metrics.LayerRecord;

class RegionMaskSource extends ByteSampler
{
    private int height;
    private byte[] maskData;
    private int originX;
    private int originY;
    /**
     * Alpha used outside the rectangle: the record's clipping byte moved into the top eight bits,
     * so 0x80 gives 0x80000000.
     */
    private int outsidePixel;
    private int width;

    RegionMaskSource(byte[] data, byte[] maskData, LayerRecord record)
    {
        super();
        this.data = data;
        this.maskData = maskData;
        this.originX = record.getLeft();
        this.width = record.getRight() - this.originX;
        this.originY = record.getTop();
        this.height = record.getBottom() - this.originY;
        this.outsidePixel = (record.getClipping() & 0xFF) << 24;
    }

    @Override
    public int getBackgroundPixel(int x, int y, int index)
    {
        x -= this.originX;
        y -= this.originY;
        if(x >= 0 && y >= 0 && (x < this.width)) {
        }
        else
        {
            return this.outsidePixel;
        }

        if(y >= this.height) {
            return this.outsidePixel;
        }

        // Row-major offset into the mask. With left 10, right 20 and top 5, pixel (12, 7) becomes
        // (2, 2) and offset 2 + 2 * 10 = 22.
        x = x + y * this.width;
        if(x >= this.maskData.length) {
            return this.outsidePixel;
        }

        // Bitwise AND of the two bytes, not a product: 0xF0 and 0x3C give 0x30, returned as
        // 0x30000000.
        return ((this.data[index] & 255 & ((this.maskData[x] & 255))) & 255) << 24;
    }
}
