/*
 * Chains two steps per region: blockCipher converts src into a new byte array sized for its
 * destination format, and nextMode then gets that array instead of src. convert ignores its
 * ImageState and forwards the region and both points as copy() results.
 */
package crypto.mode;

import image.color.convert.ColorConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class CipherModeAdapter implements PixelConverter {

    private final ColorConverter blockCipher;
    private final PixelConverter nextMode;

    public CipherModeAdapter(ColorConverter blockCipher, PixelConverter nextMode) {
        this.blockCipher = blockCipher;
        this.nextMode = nextMode;
    }

    @Override
    public void convert(Rect2 regin, byte[] src, Point2 srcPoint, Point2 destPoint, ImageState dest) {
        convertUnpalettized(regin.copy(), src, srcPoint.copy(), destPoint.copy());
    }

    @Override
    public void convertUnpalettized(Rect2 region, byte[] src, Point2 srcPoint, Point2 srcIncrement) {
        // Integer division: 24 bits give 3 bytes per pixel, and formats under 8 bits give 0 and so
        // an empty array.
        int bytesPerPixel = blockCipher.destFormat.getBitsPerPixel() / 8;
        byte[] decryptedLine = new byte[bytesPerPixel * region.getWidth() * region.getHeight()];

        blockCipher.convertIndexed(region.copy(), src, 0, decryptedLine, 0);

        nextMode.convertUnpalettized(region.copy(), decryptedLine, srcPoint.copy(), srcIncrement.copy());
    }
}
