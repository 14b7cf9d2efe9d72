/*
 * Answers three queries by writing into a working TIFF directory and reporting the first entry
 * that ArrayOps.whereToArray returns for it. The constructor installs a new TiffDirectory as the
 * working directory. applyIntArrayFilter and applyGray both go through buildParams first, which
 * sets bits per sample. applyIntParamFilter sets the photometric interpretation, falling back to 2
 * when the options have no entry 262.
 */
package app.filter.pixels;

import app.geometry.ArrayOps;
import image.jpeg.TiffDataType;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class ChromaStep extends PacketRequestHandler {
    /**
     * Used as bits per sample when the options carry no entry 258: three samples of 8 bits each.
     */
    private static final int[] DEFAULT_BITS = new int[]{8, 8, 8};


    public ChromaStep(AbstractRasterImage abstractRasterImage, TiffDirectory tiffDirectory, Rect2 rect2) {
        super(abstractRasterImage, tiffDirectory, rect2.copy());
        TiffDirectory hashMap = new TiffDirectory(14);
        this.setWorkingOptions(hashMap);
    }


    @Override
    public void applyIntParamFilter() {
        TiffDirectory options = this.getOptions();
        int i = options.hasEntry(262) ?
                options.getPhotometricInterpretation() : 2;
        TiffDirectory hashMap = this.getWorkingOptions();
        hashMap.setPhotometricInterpretation(i);
        TiffDataType[] dataTypes = ArrayOps.whereToArray(
                hashMap.getEntries(),
                new Code262Filter(this),
                TiffDataType.class
        );
        this.getResultSet().add5(dataTypes[0]);
    }


    @Override
    public void applyIntArrayFilter() {
        TiffDirectory options = this.getOptions();
        options = this.buildParams(options);
        TiffDataType[] dataTypes = ArrayOps.whereToArray(
                options.getEntries(),
                new Code258Matcher(this),
                TiffDataType.class
        );
        this.getResultSet().add5(dataTypes[0]);
    }


    @Override
    public void applyGray() {
        TiffDirectory options = this.getOptions();
        options = this.buildParams(options);
        TiffDataType[] dataTypes = ArrayOps.whereToArray(
                options.getEntries(),
                new Code277Filter(this),
                TiffDataType.class
        );
        this.getResultSet().add5(dataTypes[0]);
    }


    /**
     * Returns the working directory, not the argument, after writing bits per sample into it, so
     * callers map over the working entries. For example, options without entry 258 leave {8, 8, 8}
     * in the working directory.
     */
    private TiffDirectory buildParams(TiffDirectory tiffDirectory) {
        int[] bitsPerSamples;
        int[] iArrDefaultBits = DEFAULT_BITS;
        if (tiffDirectory.hasEntry(258)) {
            bitsPerSamples = tiffDirectory.getBitsPerSample();
        } else {
            bitsPerSamples = iArrDefaultBits;
        }
        TiffDirectory workingOptions =
                this.getWorkingOptions();
        workingOptions.setBitsPerSample(bitsPerSamples);
        return workingOptions;
    }
}
