/*
 * Uses the same 64-bit RGBA layout, with the color components stored premultiplied by alpha.
 */
package image.colormodel;

public class Rgba64PremultipliedColorModel extends Rgba64ColorModel {
    public Rgba64PremultipliedColorModel() {
        super(true);
    }
}
