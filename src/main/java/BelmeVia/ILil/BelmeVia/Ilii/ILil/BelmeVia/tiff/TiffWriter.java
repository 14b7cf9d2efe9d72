/*
 * Turns a list of numeric tag ids into calls on a PixelFilterBase builder, one add method per
 * recognized id. The constructor fixes the builder, the source of ids and the skip flag. writeTags
 * then walks the source's values in order. It can drop ids that the given TiffDirectory already
 * holds, and it sends each remaining id through a switch to the matching builder method. The
 * directory is only queried and is never passed to the builder, so what each add call produces is
 * entirely up to the builder.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.tiff;

import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import imaging.core.lib.internal.formats.common.presets.CodePageEncoding;
import app.array.presets.IntSource;
import app.filter.pixels.PixelFilterBase;
import psd.error.ArgumentNullException;

/**
 * Keeps no per-call state: each writeTags call reads only the three fields set at construction, so
 * every call dispatches against the same builder and the same id source.
 */
public class TiffWriter
{
    /**
     * The initializer value never survives, because the only constructor always overwrites it with
     * its argument.
     */
    private boolean skipExisting = true;

    /**
     * Receives every add call made by writeTags; the constructor guarantees it is non-null.
     */
    private PixelFilterBase builder;
    /**
     * Supplies the ordered ids that writeTags iterates; it is never null after construction.
     */
    private IntSource tagSource;

    /**
     * A null builder is rejected with ArgumentNullException before any field is assigned. A null
     * tag source is accepted and replaced by a new CodePageEncoding instance, so passing null
     * selects whatever ids that default supplies.
     */
    public TiffWriter(PixelFilterBase builder, IntSource tags, boolean skipExisting)
    {
        if (builder == null) throw new ArgumentNullException("builder");
        this.skipExisting = skipExisting;
        this.builder = builder;
        this.tagSource = (tags == null) ? new CodePageEncoding() : tags;
    }

    public void writeTags(TiffDirectory imageOptions)
    {
        // Checked up front even when skipExisting is false, in which case the directory would
        // otherwise never be read.
        if (imageOptions == null) throw new ArgumentNullException("imageOptions");

        // getValues is called once per writeTags call, and its order is the order in which builder
        // methods run. An id that appears twice triggers its add method twice, unless the
        // directory check skips the later occurrence.
        for (int tag : this.tagSource.getValues())
        {
            int val = tag;

            // tags already present in the directory are left alone when skipping is on
            if (this.skipExisting && imageOptions.hasEntry(val)) continue;

            // There is no default branch, so an id without a case, such as 260 or 999, passes
            // silently with no builder call and no error. For example, with values {256, 259,
            // 999}, skipExisting on and 259 already in the directory, the only call made is
            // addImageWidth.
            switch (val)
            {
                // Every case makes exactly one builder call and then breaks, so no case falls
                // through into the next. Ids missing between the listed ones, such as 260, 261,
                // 267 and 268, are ignored like any other unknown value.
                case 254:
                    builder.addNewSubfileType();
                    break;
                case 255:
                    builder.addSubfileType();
                    break;
                case 256:
                    builder.addImageWidth();
                    break;
                case 257:
                    builder.addImageLength();
                    break;
                case 258:
                    builder.addBitsPerSample();
                    break;
                case 259:
                    builder.addCompression();
                    break;
                case 262:
                    builder.addPhotometricInterpretation();
                    break;
                case 263:
                    builder.addThreshholding();
                    break;
                case 264:
                    builder.addCellWidth();
                    break;
                case 265:
                    builder.addCellLength();
                    break;

                case 266:
                    builder.addFillOrder();
                    break;

                case 269:
                    builder.addDocumentName();
                    break;
                case 270:
                    builder.addImageDescription();
                    break;
                case 271:
                    builder.addMake();
                    break;
                case 272:
                    builder.addModel();
                    break;
                case 273:
                    builder.addStripOffsets();
                    break;
                case 274:
                    builder.addOrientation();
                    break;
                case 277:
                    builder.addSamplesPerPixel();
                    break;
                case 278:
                    builder.addRowsPerStrip();
                    break;
                case 279:
                    builder.addStripByteCounts();
                    break;
                case 280:
                    builder.addMinSampleValue();
                    break;
                case 281:
                    builder.addMaxSampleValue();
                    break;

                case 282:
                    builder.addXResolution();
                    break;
                case 283:
                    builder.addYResolution();
                    break;
                case 284:
                    builder.addPlanarConfiguration();
                    break;
                case 285:
                    builder.addPageName();
                    break;
                case 286:
                    builder.addXPosition();
                    break;
                case 287:
                    builder.addYPosition();
                    break;
                case 288:
                    builder.addFreeOffsets();
                    break;
                case 289:
                    builder.addFreeByteCounts();
                    break;
                case 290:
                    builder.addGrayResponseUnit();
                    break;
                case 291:
                    builder.addGrayResponseCurve();
                    break;
                case 292:
                    builder.addT4Options();
                    break;
                case 293:
                    builder.addT6Options();
                    break;
                case 296:
                    builder.addResolutionUnit();
                    break;
                case 297:
                    builder.addPageNumber();
                    break;
                case 300:
                    builder.addColorResponseUnit();
                    break;
                case 301:
                    builder.addTransferFunction();
                    break;
                case 305:
                    builder.addSoftware();
                    break;
                case 306:
                    builder.addDateTime();
                    break;
                case 315:
                    builder.addArtist();
                    break;
                case 316:
                    builder.addHostComputer();
                    break;
                case 317:
                    builder.addPredictor();
                    break;
                case 318:
                    builder.addWhitePoint();
                    break;
                case 319:
                    builder.addPrimaryChromaticities();
                    break;
                case 320:
                    builder.addColorMap();
                    break;
                case 321:
                    builder.addHalftoneHints();
                    break;
                case 322:
                    builder.addTileWidth();
                    break;
                case 323:
                    builder.addTileLength();
                    break;
                case 324:
                    builder.addTileOffsets();
                    break;
                case 325:
                    builder.addTileByteCounts();
                    break;
                case 326:
                    builder.addBadFaxLines();
                    break;
                case 327:
                    builder.addCleanFaxData();
                    break;
                case 328:
                    builder.addConsecutiveBadFaxLines();
                    break;
                case 330:
                    builder.addSubIfds();
                    break;
                case 332:
                    builder.addInkSet();
                    break;
                case 333:
                    builder.addInkNames();
                    break;
                case 334:
                    builder.addNumberOfInks();
                    break;
                case 336:
                    builder.addDotRange();
                    break;
                case 337:
                    builder.addTargetPrinter();
                    break;
                case 338:
                    builder.addExtraSamples();
                    break;
                case 339:
                    builder.addSampleFormat();
                    break;
                case 340:
                    builder.addSMinSampleValue();
                    break;
                case 341:
                    builder.addSMaxSampleValue();
                    break;
                case 342:
                    builder.addTransferRange();
                    break;
                case 343:
                    builder.addClipPath();
                    break;
                case 344:
                    builder.addXClipPathUnits();
                    break;
                case 345:

                    builder.addYClipPathUnits();
                    break;
                case 346:
                    builder.addIndexed();
                    break;

                case 347:
                    builder.addJpegTables();
                    break;
                case 351:
                    builder.addOpiProxy();
                    break;
                // After 351 the ids jump to a new range. Because dispatch does not depend on the
                // order of cases, a new id only needs its own case with a break, wherever it is
                // placed.
                case 512:
                    builder.addJpegProc();
                    break;
                case 513:
                    builder.addJpegInterchangeFormat();
                    break;
                case 514:
                    builder.addJpegInterchangeFormatLength();
                    break;
                case 515:
                    builder.addJpegRestartInterval();
                    break;
                case 517:
                    builder.addJpegLosslessPredictors();
                    break;
                case 518:
                    builder.addJpegPointTransforms();
                    break;
                case 519:
                    builder.addJpegQTables();
                    break;
                case 520:
                    builder.addJpegDcTables();
                    break;
                case 521:
                    builder.addJpegAcTables();
                    break;
                case 529:
                    builder.addYCbCrCoefficients();
                    break;
                case 530:
                    builder.addYCbCrSubSampling();
                    break;
                case 531:
                    builder.addYCbCrPositioning();
                    break;
                case 532:
                    builder.addReferenceBlackWhite();
                    break;
                case 700:
                    builder.addXmp();
                    break;
                // These ids lie far above the rest, but a switch on int treats sparse values the
                // same as dense ones, so they need no special handling.
                case 32781:
                    builder.addImageId();
                    break;
                case 32953:
                    builder.addImageReferencePoints();
                    break;
                case 33432:
                    builder.addCopyright();
                    break;
                case 34665:
                    builder.addExifIfd();
                    break;
                case 34675:
                    builder.addIccProfile();
                    break;
            }
        }
    }
}
