/*
 * Turns a list of numeric tag ids into calls on a PixelFilterBase builder, one hook method per
 * recognized id. The constructor fixes the builder, the source of ids and the skip flag. writeTags
 * then walks the source's values in order. It can drop ids that the given TiffDirectory already
 * holds, and it sends each remaining id through a switch to the matching builder method. The
 * directory is only queried and is never passed to the builder, so what each add call produces is
 * entirely up to the builder.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.tiff;

import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.array.presets.CodePageEncoding;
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
        // methods run. An id that appears twice triggers its hook twice, unless the
        // directory check skips the later occurrence.
        for (int tag : this.tagSource.getValues())
        {
            // tags already present in the directory are left alone when skipping is on
            if (this.skipExisting && imageOptions.hasEntry(tag)) continue;

            // There is no default branch, so an id without a case, such as 260 or 999, passes
            // silently with no builder call and no error. For example, with values {256, 259,
            // 999}, skipExisting on and 259 already in the directory, the only call made is
            // applyStateFilter, the image width hook.
            // Each id calls the builder hook that PixelFilterImpl and its subclasses override for
            // it (256 applyStateFilter, 257 applyColorFilter, 258 applyIntArrayFilter, ...); ids
            // no builder handles go to hooks that stay empty.
            switch (tag)
            {
                // Every case makes exactly one builder call and then breaks, so no case falls
                // through into the next. Ids missing between the listed ones, such as 260, 261,
                // 267 and 268, are ignored like any other unknown value.
                case 254:
                    builder.onStart();
                    break;
                case 255:
                    builder.onPrepare();
                    break;
                case 256:
                    builder.applyStateFilter();
                    break;
                case 257:
                    builder.applyColorFilter();
                    break;
                case 258:
                    builder.applyIntArrayFilter();
                    break;
                case 259:
                    builder.applyCountFilter();
                    break;
                case 262:
                    builder.applyIntParamFilter();
                    break;
                case 263:
                    builder.onFinish();
                    break;
                case 264:
                    builder.adjustBounds();
                    break;
                case 265:
                    builder.clearBuffers();
                    break;

                case 266:
                    builder.beginPass();
                    break;

                case 269:
                    builder.endPass();
                    break;
                case 270:
                    builder.resetState();
                    break;
                case 271:
                    builder.finalizeOutput();
                    break;
                case 272:
                    builder.prepareOutput();
                    break;
                case 273:
                    builder.applyLongArrayFilter();
                    break;
                case 274:
                    builder.flushCache();
                    break;
                case 277:
                    builder.applyGray();
                    break;
                case 278:
                    builder.applyLongValueFilter();
                    break;
                case 279:
                    builder.applyLongArrayFilterAlt();
                    break;
                case 280:
                    builder.checkLimits();
                    break;
                case 281:
                    builder.computeHash();
                    break;

                case 282:
                    builder.applyAlternateFilter();
                    break;
                case 283:
                    builder.applyDefaultFilter();
                    break;
                case 284:
                    builder.computeSize();
                    break;
                case 285:
                    builder.setupTables();
                    break;
                case 286:
                    builder.loadTables();
                    break;
                case 287:
                    builder.initChannels();
                    break;
                case 288:
                    builder.mapColors();
                    break;
                case 289:
                    builder.writeHeader();
                    break;
                case 290:
                    builder.writeFooter();
                    break;
                case 291:
                    builder.skipRows();
                    break;
                case 292:
                    builder.computeRange();
                    break;
                case 293:
                    builder.clearMask();
                    break;
                case 296:
                    builder.applyRangeFilter();
                    break;
                case 297:
                    builder.applyGamma();
                    break;
                case 300:
                    builder.invertPixels();
                    break;
                case 301:
                    builder.smoothEdges();
                    break;
                case 305:
                    builder.sharpen();
                    break;
                case 306:
                    builder.blurRegion();
                    break;
                case 315:
                    builder.applyAlpha();
                    break;
                case 316:
                    builder.normalizeValues();
                    break;
                case 317:
                    builder.trimBorders();
                    break;
                case 318:
                    builder.resetCounters();
                    break;
                case 319:
                    builder.convertType();
                    break;
                case 320:
                    builder.copyState();
                    break;
                case 321:
                    builder.mirrorHorizontal();
                    break;
                case 322:
                    builder.mirrorVertical();
                    break;
                case 323:
                    builder.rotateQuarter();
                    break;
                case 324:
                    builder.rotateHalf();
                    break;
                case 325:
                    builder.fillHoles();
                    break;
                case 326:
                    builder.dither();
                    break;
                case 327:
                    builder.applyScaling();
                    break;
                case 328:
                    builder.applyThreshold();
                    break;
                case 330:
                    builder.applyBlend();
                    break;
                case 332:
                    builder.applyContrast();
                    break;
                case 333:
                    builder.applyBrightness();
                    break;
                case 334:
                    builder.applyHue();
                    break;
                case 336:
                    builder.applySaturation();
                    break;
                case 337:
                    builder.applyGrayscale();
                    break;
                case 338:
                    builder.applyNoise();
                    break;
                case 339:
                    builder.applyBlur();
                    break;
                case 340:
                    builder.applySharpenLevel();
                    break;
                case 341:
                    builder.applyEmboss();
                    break;
                case 342:
                    builder.applyPosterize();
                    break;
                case 343:
                    builder.applySolarize();
                    break;
                case 344:
                    builder.applyTint();
                    break;
                case 345:

                    builder.applyVignette();
                    break;
                case 346:
                    builder.applyMosaic();
                    break;

                case 347:
                    builder.applyPixelate();
                    break;
                case 351:
                    builder.applyEdge();
                    break;
                // After 351 the ids jump to a new range. Because dispatch does not depend on the
                // order of cases, a new id only needs its own case with a break, wherever it is
                // placed.
                case 512:
                    builder.applyLevels();
                    break;
                case 513:
                    builder.applyCurves();
                    break;
                case 514:
                    builder.applyColorMatrix();
                    break;
                case 515:
                    builder.applyMedian();
                    break;
                case 517:
                    builder.applyMinMax();
                    break;
                case 518:
                    builder.applyKernel();
                    break;
                case 519:
                    builder.applyOffset();
                    break;
                case 520:
                    builder.applyMeanFilter();
                    break;
                case 521:
                    builder.applyStretch();
                    break;
                case 529:
                    builder.applyClamp();
                    break;
                case 530:
                    builder.applyRotate();
                    break;
                case 531:
                    builder.applyFlip();
                    break;
                case 532:
                    builder.applyTranspose();
                    break;
                case 700:
                    builder.applyDeskew();
                    break;
                // These ids lie far above the rest, but a switch on int treats sparse values the
                // same as dense ones, so they need no special handling.
                case 32781:
                    builder.applyInvert();
                    break;
                case 32953:
                    builder.applyEqualize();
                    break;
                case 33432:
                    builder.applyNormalize();
                    break;
                case 34665:
                    builder.applyAutoLevels();
                    break;
                case 34675:
                    builder.applyHistogram();
                    break;
            }
        }
    }
}
