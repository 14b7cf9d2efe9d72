/*
 * Fills a working TIFF directory from the source options and reports one resulting entry through
 * the result set. applyAlternateFilter chooses a color space and carries the color map over.
 * applyIntParamFilter sets the photometric interpretation, defaulting to 3. Each then passes the
 * working entries to ArrayOps.whereToArray with a filter built on this handler.
 */
package app.filter.pixels;

import app.geometry.ArrayOps;
import app.arrays.TypeUtil;
import image.jpeg.TiffDataType;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ColorSourceUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class MacroblockInfo extends PacketRequestHandler {
    public MacroblockInfo(AbstractRasterImage abstractRasterImage,
            TiffDirectory tiffDirectory, Rect2 rect2) {
        super(abstractRasterImage, tiffDirectory, rect2.copy());
    }


    @Override
    public void applyAlternateFilter() {
        TiffDirectory options = this.getOptions();
        TiffDirectory hashMap = this.getWorkingOptions();
        int[] iArr = options.getBitsPerSample();
        // RGB is chosen when TypeUtil.bitAnd of the first bits-per-sample value with 8 gives 8, as
        // for 8. A value such as 4, or a null array, gives gray.
        hashMap.setColorSpace(
                iArr != null && TypeUtil.bitAnd(iArr[0], 8) == 8 ?
                ColorSourceUtil.rgb() :
                ColorSourceUtil.gray()
        );

        // The working map is read before the set, so when the options lack entry 320 the working
        // directory keeps its own color map.
        int[] iArr2 = hashMap.getColorMap();
        hashMap.setColorMap(
                options.hasEntry(320) ?
                options.getColorMap() :
                iArr2
        );
        TiffDataType[] buf = ArrayOps.whereToArray(
                hashMap.getEntries(),
                new Code320Filter(this),
                TiffDataType.class
        );
        // An empty mapped array makes buf[0] throw ArrayIndexOutOfBoundsException.
        this.getResultSet().add5(buf[0]);
    }


    @Override
    public void applyIntParamFilter() {
        TiffDirectory options = this.getOptions();
        int i = options.hasEntry(262) ?
                options.getPhotometricInterpretation() : 3;
        TiffDirectory hashMap = this.getWorkingOptions();
        hashMap.setPhotometricInterpretation(i);
        TiffDataType[] entryArray = hashMap.getEntries();
        TiffDataType[] buf = ArrayOps.whereToArray(
                entryArray,
                new Code262Matcher(this),
                TiffDataType.class
        );
        this.getResultSet().add5(buf[0]);
    }
}
