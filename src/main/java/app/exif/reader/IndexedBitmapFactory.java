/*
 * Builds an image from a bitmap-style header: reads the header, reads the colour table into an
 * ArgbPalette, then creates a pixel reader through RgbPixelReaderFactory and combines header,
 * palette and reader into a PngImage.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ArgbPalette;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.css.state.AbstractBlockMode;
import app.css.state.BmpImage;
import app.css.state.RgbPixelReaderFactory;
import app.imaging.png.PngImage;

/**
 * Factory that yields a PngImage from a bitmap header and its colour palette.
 */
public class IndexedBitmapFactory implements Resolver {

    @Override
    public Image2 resolve(SubStream input, ImageState options) {
        BmpImage hdr = new BmpImage();
        hdr.read(input);
        // The table starts 14 bytes plus the file header's getLength plus the DIB header's
        // getDuration in; e.g. getLength 0 and getDuration 40 give 54.
        int clrPos = 14 + hdr.getFileHeader().getLength()
                + (int) hdr.getDibHeader().getDuration();
        // A getDuration of exactly 12, read unsigned, selects 3-byte entries; any other value
        // selects 4-byte ones.
        int clrSize = (hdr.getDibHeader().getDuration() & 0xffffffffL) == 12 ? 3 : 4;
        long diff = (hdr.getPixelDataOffset() & 0xffffffffL) - clrPos;
        // Entries fill the gap up to the pixel data offset; e.g. offset 1078, clrPos 54 and 4-byte
        // entries give 256. An offset before clrPos gives a negative count and no palette.
        int clrCount = (int) diff / clrSize;
        // 1-bit images without a stored palette get a default two-entry one
        if (hdr.getBitsPerPixel() == 1 && clrCount <= 0) {
            // The offset moves forward by two entries, 8 bytes with 4-byte entries, and two
            // entries are then read from clrPos.
            hdr.setPixelDataOffset(hdr.getPixelDataOffset() + (clrSize << 1));
            clrCount = 2;
        }
        TextLayout2 plt = null;
        if (clrCount > 0) {
            int[] clrs = new int[clrCount];
            input.seek(clrPos, 0);
            byte[] enc = new byte[clrSize];
            for (int z = 0; z < clrCount; z++) {
                input.read(enc);
                // Bytes 0 to 2 are reversed into an opaque ARGB value and any fourth byte is
                // ignored; e.g. 10, 20, 30 give 0xFF1E140A.
                int color = 0xff000000
                        | (enc[2] & 255) << 16
                        | (enc[1] & 255) << 8
                        | (enc[0] & 255);
                clrs[z] = color;
            }
            plt = new ArgbPalette(clrs);
        }
        BmpImage hdr2 = new BmpImage(hdr);
        // The pixel reader gets a copy of the header and a palette built from a copy of the breaks
        // array, while the PngImage keeps the originals.
        boolean seg = plt != null && plt.isWrapped();
        ArgbPalette plt2 = null;
        if (plt != null) {
            int sz = plt.getSize();
            int[] br2 = new int[sz];
            System.arraycopy(plt.getBreaks(), 0, br2, 0, sz);
            plt2 = new ArgbPalette(br2, seg);
        }
        AbstractBlockMode scan = RgbPixelReaderFactory.create(input, hdr2, plt2, options);
        PngImage img = PngImage.create(hdr, plt, scan);
        // The reader is linked to the image only after PngImage.create has built it.
        scan.setState(img);
        if (options != null && options.getPayload() != null) {
            img.setTag(options.getPayload());
        }
        return img;
    }
}
