/*
 * Pixel filter step that copies the source directory's bits-per-sample value, tag 258, into the
 * working directory. When the source has no such tag it uses a fixed encoded fallback instead. It
 * then pushes the resulting tag-258 entry onto the result set.
 */
package app.filter.pixels;

import app.geometry.ArrayOps;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import image.jpeg.TiffDataType;

public class PacketRequestHandler extends PixelFilterImpl
{
    public PacketRequestHandler(final AbstractRasterImage abstractRasterImage, final TiffDirectory tiffDirectory, final Rect2 rect2) {
        super(abstractRasterImage, tiffDirectory, rect2.copy());
    }
    
    @Override
    public void applyIntArrayFilter() {
        final TiffDirectory options = this.getOptions();
        // Fallback used when the source options carry no tag 258.
        final int[] array = { TypeUtil.encode(8, 9) };
        int[] bitsPerSample = array;
        if (options.hasEntry(258)) {
            // The source's own value replaces the fallback only when tag 258 is actually present.
            bitsPerSample = options.getBitsPerSample();
        }
        final TiffDirectory workingOptions = this.getWorkingOptions();
        workingOptions.setBitsPerSample(bitsPerSample);
        // The code reads array2[0] without a length check, so it depends on setBitsPerSample
        // having created or updated the tag-258 entry. If more than one entry matches, only the
        // first is pushed.
        final TiffDataType[] array2 = ArrayOps.whereToArray(workingOptions.getEntries(), new Code258Filter(this), TiffDataType.class);
        this.getResultSet().add5(array2[0]);
    }
}
