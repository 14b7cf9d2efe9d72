/*
 * Samples an 8-bit mask inside a rectangle read from a VersionInfoResource and returns it as an
 * alpha-only pixel. That value is combined with the alpha the base sampler reports at the same
 * point. Points outside the rectangle or past the end of the data get a fixed outside alpha taken
 * from the minor version byte.
 */
package app.geometry.matrix;

import app.metrics.LayerRecord;
import app.metrics.VersionInfoResource;

/**
 * Background sampler for offset-aware mask data.
 */
final class OffsetMaskSampler extends RegionMaskSource {
    private byte[] data;
    private int offsetX;
    private int width3;
    private int height;
    private int outsideColor;
    private int offsetY;

    OffsetMaskSampler(byte[] sourceBytes, byte[] extraBytes, byte[] data, LayerRecord block) {
        super(sourceBytes, extraBytes, block);
        this.data = data;
        // The block must be a VersionInfoResource; any other LayerRecord makes this cast throw
        // ClassCastException.
        VersionInfoResource resource = (VersionInfoResource) block;
        this.offsetX = resource.getDataLength();
        this.width3 = resource.getImageHeight() - this.offsetX;
        this.offsetY = resource.getImageWidth();
        this.height = resource.getCount() - this.offsetY;
        this.outsideColor = (resource.getMinorVersion() & 255) << 24;
    }

    @Override
    public final int getBackgroundPixel(int x, int y, int channel) {
        int alpha = super.getBackgroundPixel(x, y, channel) >> 24;
        int localX = x - this.offsetX;
        int localY = y - this.offsetY;
        if (localX < 0 || localY < 0 || localX >= this.width3 || localY >= this.height) {
            return this.outsideColor;
        }
        int index = localY * this.width3 + localX;
        // the mask data may be shorter than its bounds
        if (index >= this.data.length) {
            return this.outsideColor;
        }
        // The mask byte is ANDed bitwise with the base alpha, not multiplied; for example, mask
        // 0xF0 with alpha 0x3C gives 0x30, shifted into the top byte.
        return (((this.data[index] & 255) & alpha) & 255) << 24;
    }
}
