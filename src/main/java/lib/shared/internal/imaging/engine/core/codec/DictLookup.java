/*
 * Encoder for 8-bit indexed pixels (format 198659), one index a byte. A colour becomes the index
 * of the nearest entry of the image's palette or, for an image without a palette, its gray level:
 * the inverse of what the 8-bit transform decodes. A bitmap already in the locked format has its
 * indexes copied as they are.
 */
package lib.shared.internal.imaging.engine.core.codec;

import app.canvas.Bitmap2;
import app.image.codec2.AbstractRasterConverter;
import app.image.stream.ByteStream;
import app.image.stream.RegionIterator;
import app.imaging.lock.LockSpec;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;

public class DictLookup extends AbstractRasterConverter {
    public DictLookup(Bitmap2 image, LockSpec area) {
        super(image, area);
    }

    /**
     * Number of indexes the format holds.
     */
    protected int getIndexCount() {
        return 256;
    }

    /**
     * Nearest palette entry by squared RGB distance, the first one on a tie; without a palette the
     * gray level is spread over the indexes, so with 16 indexes a level of 255 gives 15.
     */
    @Override
    protected final int mapIndex(int rgb) {
        int red = (rgb >> 16) & 255;
        int green = (rgb >> 8) & 255;
        int blue = rgb & 255;
        ColorModel model = getImage().getColorModel();
        if (model instanceof IndexColorModel) {
            IndexColorModel palette = (IndexColorModel) model;
            int count = Math.min(palette.getMapSize(), getIndexCount());
            int best = 0;
            long bestDistance = Long.MAX_VALUE;
            for (int i = 0; i < count; i++) {
                long dr = palette.getRed(i) - red;
                long dg = palette.getGreen(i) - green;
                long db = palette.getBlue(i) - blue;
                long distance = dr * dr + dg * dg + db * db;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = i;
                }
            }
            return best;
        }
        int level = Math.round((red + green + blue) / 3.0f);
        int step = 255 / (getIndexCount() - 1);
        return Math.round(level / (float) step);
    }

    @Override
    protected final void writePixel(int index, ByteStream stream) {
        stream.writeByte((byte) index);
    }

    /**
     * The bitmap holds indexes already, so each one is read from band 0 of the raster and written
     * unchanged.
     */
    @Override
    protected final void copyRaster(byte[] buffer) {
        final Raster raster = getRaster2();
        newRowReader(buffer).traverse(new RegionIterator.RegionVisitor() {
            @Override
            public void visit(int regionX, int regionY, int x, int y, ByteStream stream) {
                writePixel(raster.getSample(x, y, 0), stream);
            }
        });
    }
}
