/*
 * Provides the base for adjustment layers: construction wires the header, an ImageDecoder and a
 * TiledFilter. The subclasses' processPixels uses unpackPixel and packPixel to move between a
 * packed int pixel and per-channel bytes in the document's colour mode. RGB is read straight from
 * the bits, while CMYK and Lab are converted through RGB both ways. Grayscale and Duotone use one
 * slot. Bitmap, Indexed and Multichannel throw CacheStateException, and unlisted modes are left
 * untouched or packed as 0.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import app.errors2.CacheStateException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import imageproc.raster.Pair;
import app.geometry.matrix.ColorSpaces;
import app.geometry.matrix.ImageDecoder;
import app.psd.document.PsdHeader;
import app.tile.filter.TiledFilter;
import app.metrics.PsdLayer;
import app.metrics.ResourceBlock;

public abstract class AdjustmentLayer extends PsdLayer {

    private TextShaper colorLookup;
    /**
     * Sets the header and core before building the decoder, which receives this layer, the core
     * and the header; colorLookup is a TiledFilter bound to this layer.
     */
    private AdjustmentLayer(PsdHeader psdHeader, TextLayout2 blockCore) {
        setHeader(psdHeader);
        setCore(blockCore);
        setCallbackChecked(new ImageDecoder(this, blockCore, psdHeader));
        colorLookup = new TiledFilter(this);
    }

    AdjustmentLayer(PsdHeader psdHeader, TextLayout2 core, ResourceBlock[] resourceBlocks) {
        // Always hands null to the private constructor as the block core, so setCore and the
        // ImageDecoder see null whatever core is passed.
        this(psdHeader,null);
        setBlocks(resourceBlocks);
    }

    /**
     * components must hold 1 slot for Grayscale or Duotone, 3 for RGB or Lab and 4 for CMYK;
     * unlisted modes return 0.
     */
    public final int packPixel(byte[] components, byte alpha) {

        int outPixel = 0;
        switch (getHeader().getColorMode()) {
            case 1: // Grayscale
            case 8: // Duotone
                // The single gray value is copied into red, green and blue; alpha is not passed.
                outPixel = ColorSpaces.packRgb(components[0], components[0], components[0]);
                return outPixel;
            case 3: // RGB
                outPixel = ColorSpaces.packArgb(components[0], components[1], components[2], alpha);
                return outPixel;
            case 4: // CMYK
                byte[] cmykRed = new byte[]{(byte) 0};
                byte[] cmykGreen = new byte[]{(byte) 0};
                byte[] cmykBlue = new byte[]{(byte) 0};

                // Slots 0 to 3 are read as C, M, Y and K, turned into RGB, then packed with the
                // given alpha.
                ColorSpaces.cmykToRgb(components[0], components[1], components[2], components[3], cmykRed, cmykGreen, cmykBlue);
                outPixel = ColorSpaces.packArgb(cmykRed[0], cmykGreen[0], cmykBlue[0], alpha);
                return outPixel;
            case 7: // Multichannel
            case 0: // Bitmap
            case 2: // Indexed
                throw new CacheStateException("Bitmap, Indexed and MultiChannel Color Modes are not supported");
            case 9: // Lab
                double[] first = new double[]{0.0d};
                double[] second = new double[]{0.0d};
                double[] third = new double[]{0.0d};
                // The three slots are read unsigned as L scaled to 0-255 and a and b offset by 128,
                // and go through labToXyz and then xyzToRgb; the result is packed without alpha.
                ColorSpaces.labToXyz((components[0] & 255) * 100. / 255., (components[1] & 255) - 128, (components[2] & 255) - 128, first, second, third);

                byte[] labRed = new byte[]{(byte) 0};
                byte[] labGreen = new byte[]{(byte) 0};
                byte[] labBlue = new byte[]{(byte) 0};

                ColorSpaces.xyzToRgb(first[0], second[0], third[0], labRed, labGreen, labBlue);
                outPixel = ColorSpaces.packRgb(labRed[0], labGreen[0], labBlue[0]);

                return outPixel;
            default:
                return outPixel;
        }
    }

    public final TextShaper getColorLookup() {
        return this.colorLookup;
    }

    /**
     * Writes into outChannels[0] only, which must be long enough for the mode: 1 slot for
     * Grayscale or Duotone, 3 for RGB or Lab, 4 for CMYK; alpha is never stored, so callers keep
     * it themselves.
     */
    public final void unpackPixel(int pixel, byte[][] outChannels) {
        switch (getHeader().getColorMode()) {
            case 1: // Grayscale
            case 8: // Duotone
                // The same array is given for all three outputs.
                ColorSpaces.unpackRgb(pixel, outChannels[0], outChannels[0], outChannels[0]);
                return;
            case 3: // RGB
                // Red, green and blue from bits 16-23, 8-15 and 0-7 fill slots 0, 1 and 2.
                outChannels[0][0] = (byte) (pixel >> 16);
                outChannels[0][1] = (byte) (pixel >> 8);
                outChannels[0][2] = (byte) (pixel );
                return;
            case 4: // CMYK
                byte[] rgbRed = new byte[]{(byte) 0};
                byte[] rgbGreen = new byte[]{(byte) 0};
                byte[] rgbBlue = new byte[]{(byte) 0};
                ColorSpaces.unpackRgb(pixel, rgbRed, rgbGreen, rgbBlue);

                byte[] c = new byte[]{(byte) 0};
                byte[] m  = new byte[]{(byte) 0};
                byte[] y  = new byte[]{(byte) 0};
                byte[] k  = new byte[]{(byte) 0};

                // The RGB bytes are converted to C, M, Y and K, stored in slots 0 to 3.
                ColorSpaces.rgbToCmykBytes(rgbRed[0], rgbGreen[0], rgbBlue[0], c, m,y, k);

                outChannels[0][0] = c[0];
                outChannels[0][1] =m[0];
                outChannels[0][2] = y[0];
                outChannels[0][3] = k[0];
                return;
            case 7: // Multichannel
            case 0: // Bitmap
            case 2: // Indexed
                throw new CacheStateException("Bitmap, Indexed and MultiChannel Color Modes are not supported");
            case 9: // Lab

                byte[] red = new byte[]{(byte) 0};
                byte[] green = new byte[]{(byte) 0};
                byte[] blue = new byte[]{(byte) 0};
                ColorSpaces.unpackRgb(pixel, red, green, blue);

                double[] first = new double[]{0.0d};
                double[] second = new double[]{0.0d};
                double[] third = new double[]{0.0d};

                // The unsigned RGB values pass through rgbToXyzWithMatrix, with 0 as the last
                // argument, and then xyzToLabBytes, filling slots 0 to 2.
                ColorSpaces.rgbToXyzWithMatrix(red[0] & 255, green[0] & 255, blue[0] & 255, first, second, third,0);
                byte[] channel0 = new byte[]{(byte) 0};
                byte[] channel1 = new byte[]{(byte) 0};
                byte[] channel2 = new byte[]{(byte) 0};

                ColorSpaces.xyzToLabBytes(first[0], second[0], third[0], channel0, channel1, channel2);
                outChannels[0][0] = channel0[0];
                outChannels[0][1] = channel1[0];
                outChannels[0][2] = channel2[0];
                return;
            default:
                return;
        }
    }

    /**
     * The shown subclasses modify pixels in place and return that same array with the area or a
     * copy of it.
     */
    public abstract Pair<int[], Rect2> processPixels(Rect2 area, int[] pixels, Point2 leftTop, Point2 rightBottom);
}
