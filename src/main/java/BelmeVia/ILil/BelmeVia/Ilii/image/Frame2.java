/*
 * Bitmap2 read from a frame record: the order keys it in the scene's frames, and its pixel bytes
 * are the frame's encoded image data.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class Frame2 extends Bitmap2 {

    /**
     * The frame's image bytes, the same array as getPixels.
     */
    public final byte[] getData() {
        return getPixels();
    }
}
