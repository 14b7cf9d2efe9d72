/*
 * Yields background pixels from a byte array, ignoring width and height.
 */
package app.geometry.matrix;

class ByteSampler extends PixelSourceFactory {


    byte[] data;

    /**
     * Leaves data null, so getBackgroundPixel throws until data is assigned.
     */
    ByteSampler(){}

    ByteSampler(byte[] data ){
        this.data =data;
    }

    @Override
    public int getBackgroundPixel(int width, int height, int index) {
        // the byte at index becomes the alpha channel
        return (data[index]& 0xFF)<<24;
    }
}
