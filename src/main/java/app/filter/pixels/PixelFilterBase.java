/*
 * Holds a source raster image, a TIFF directory of options and a bounding rectangle, and collects
 * TiffDataType entries in a result list. Most public methods are empty hooks that do nothing
 * unless a subclass overrides them. PixelFilterImpl overrides several of these hooks, and each
 * override writes one value into its own directory and appends the matching tag through
 * getResultSet(). selectResults then merges the collected entries with the tags of the options.
 * Its preserveSource flag decides which side is kept when both hold the same tag id.
 */
package app.filter.pixels;

import app.array2.Disposable;
import app.collections2.ResizableList;
import app.geometry.ArrayOps;
import app.geometry.RawDataFilter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.arrays.TypeUtil;
import psd.error.ArgumentNullException;
import image.jpeg.TiffDataType;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

public class PixelFilterBase {
    /**
     * Bounding rectangle for the filter. The constructor fills it from its argument, or from the
     * image bounds when that argument is zero. getStateHolder hands out this same object.
     */
    private Rect2 state = new Rect2();
    private AbstractRasterImage image;
    /**
     * Source tags. selectResults reads all of them, and subclasses read their defaults from them
     * through getOptions.
     */
    private TiffDirectory options;
    /**
     * Entries added by subclass hooks, kept in the order they were appended. selectResults merges
     * them with the option tags.
     */
    private ResizableList<TiffDataType> resultSet;

    /**
     * Rejects a null image or null options with ArgumentNullException before any field is set. The
     * state field keeps its own Rect2 object and is filled from the argument through copyTo,
     * instead of storing the argument reference.
     */
    protected PixelFilterBase(AbstractRasterImage imageToLoadPixelsFrom, TiffDirectory options, Rect2 state) {
        if (imageToLoadPixelsFrom == null) throw new ArgumentNullException("imageToLoadPixelsFrom");
        if (options == null) throw new ArgumentNullException("options");
        this.image = imageToLoadPixelsFrom;
        this.options = options;
        state.copyTo(this.state);
        // The result list starts empty. Only overriding hooks, or callers holding getResultSet(),
        // add to it.
        this.resultSet = new ResizableList<TiffDataType>();
        // An empty state falls back to the bounds of the source image
        if(this.state.isZero())
            imageToLoadPixelsFrom.getBounds().copyTo(this.state);
    }

    

	/**
	 * Empty lifecycle hooks, so a call on the base class does nothing. Subclasses override the
	 * ones they need.
	 */
	public void onStart()
	{
	}
	public void onPrepare()
	{
	}
	public void onFinish()
	{
	}

    /**
     * Does nothing here. PixelFilterImpl overrides this hook and several others so that each one
     * records a tag.
     */
    public void applyDefaultFilter() {
        
    }

    public void adjustBounds() {
        
    }

    public void clearBuffers() {
        
    }

    public void beginPass() {
        
    }

    public void endPass() {
        
    }

    /**
     * Selects appropriate Tiff Data set to be used in the processed TIFF Image
     *
     * @param preserveSource if false, all tags of the options are taken and collected tags only where the options
     *                       lack them; if true, the collected tags are taken and option tags only where they are missing
     */
    public ResizableList<TiffDataType> selectResults(boolean preserveSource) {
        // A fresh list is built on every call. The loops below only read resultSet and the option
        // tags.
        ResizableList<TiffDataType> outSet = new ResizableList<TiffDataType>();
        TiffDataType[] previousDataSet = options.getTags();
        if (!preserveSource) { // Take all option tags, then the collected tags the options lack
            for (TiffDataType data : previousDataSet) {
                outSet.add5(data);
            }
            // Example: the options hold tags 256 and 282, and resultSet holds 282 and 296. This
            // branch yields 256 and 282 from the options, then 296, and the collected 282 is
            // dropped.
            ResizableList.Enumerator<TiffDataType> iterator = resultSet.getEnumerator();
            try {
                while (iterator.hasNext()) {
                    TiffDataType data = iterator.next();
                    // Only the options are checked here, so repeated entries in resultSet with an
                    // id the options lack are all kept.
                    if (!options.containsTag(data.getTagId())) {
                        outSet.add5(data);
                    }
                }
            } finally {
                // The enumerator is disposed in finally, and only when it is Disposable. This
                // releases it even if next() or containsTag throws.
                if (TypeUtil.isInstanceOf(iterator, Disposable.class)) {
                    iterator.dispose();
                }
            }
        } else { // Add only currently available ones and all ones from required that are missing
            ResizableList.Enumerator<TiffDataType> iterator = resultSet.getEnumerator();
            try {
                while (iterator.hasNext()) {
                    outSet.add5(iterator.next());
                }
            } finally {
                if (TypeUtil.isInstanceOf(iterator, Disposable.class)) {
                    iterator.dispose();
                }
            }
            // With the same example, this branch yields 282 and 296 from resultSet, then 256. The
            // options' 282 is skipped because resultSet already has that id.
            for (TiffDataType curData : previousDataSet) {
                final int tagId = curData.getTagId();
                // tagId is held in a final local so the anonymous filter can capture it. resultSet
                // is turned into an array once for every option tag.
                TiffDataType[] foundElement = ArrayOps.<TiffDataType>whereToArray(resultSet.toArray(new TiffDataType[0]), new RawDataFilter<TiffDataType>() {

					@Override
					public final boolean accepts(Object value)
					{
						return ((TiffDataType)value).getTagId() == tagId;
					}
				}, TiffDataType.class);
                // A null result and an empty result from findAll both mean that no collected entry
                // has this id.
                if (foundElement == null || foundElement.length == 0) {
                    outSet.add5(curData);
                }

            }
        }
        return outSet;
    }

    public void applyLongValueFilter() {
        
    }

    public void applyStateFilter() {
        
    }

    public void resetState() {
        
    }

    public void applyAlternateFilter() {
        
    }

    public void finalizeOutput() {
        
    }

    public void prepareOutput() {
        
    }

    public void flushCache() {
        
    }

    public void checkLimits() {
        
    }

    public void applyRangeFilter() {
        
    }

    /**
     * Returns the field itself, so a caller's changes alter the rectangle that PixelFilterImpl
     * later reads for width and height.
     */
    public Rect2 getStateHolder() {
        return state;
    }

    public void computeHash() {
        
    }

    public void computeSize() {
        
    }

    public void setupTables() {
        
    }

    public void loadTables() {
        
    }

    public void initChannels() {
        
    }

    public void mapColors() {
        
    }

    public void writeHeader() {
        
    }

    public void writeFooter() {
        
    }

    public void skipRows() {
        
    }

    public void computeRange() {
        
    }

    public void clearMask() {
        
    }

    public void applyGamma() {
        
    }

    public void invertPixels() {
        
    }

    public void smoothEdges() {
        
    }

    public void sharpen() {
        
    }

    public void blurRegion() {
        
    }

    public void applyAlpha() {
        
    }

    public void applyIntParamFilter() {
        
    }

    public void normalizeValues() {
        
    }

    public void trimBorders() {
        
    }

    /**
     * Returns the live list. PixelFilterImpl appends to it through this getter, and selectResults
     * reads it.
     */
    public ResizableList<TiffDataType> getResultSet() {
        return this.resultSet;
    }

    public void resetCounters() {
        
    }

    public void convertType() {
        
    }

    public void copyState() {
        
    }

    public void mirrorHorizontal() {
        
    }

    public void mirrorVertical() {
        
    }

    public void rotateQuarter() {
        
    }

    public void rotateHalf() {
        
    }

    public void fillHoles() {
        
    }

    public void dither() {
        
    }

    public void applyScaling() {
        
    }

    public void applyThreshold() {
        
    }

    /**
     * Returns the options given to the constructor. Subclass hooks test them for tag ids and take
     * their values from them.
     */
    public TiffDirectory getOptions() {
        return this.options;
    }

    public void applyBlend() {
        
    }

    public void applyContrast() {
        
    }

    public void applyBrightness() {
        
    }

    public void applyHue() {
        
    }

    public void applySaturation() {
        
    }

    public void applyGrayscale() {
        
    }

    public void applyNoise() {
        
    }

    public void applyBlur() {
        
    }

    public void applySharpenLevel() {
        
    }

    public void applyEmboss() {
        
    }

    public void applyPosterize() {
        
    }

    public void applySolarize() {
        
    }

    public void applyTint() {
        
    }

    public void applyLongArrayFilter() {
        
    }

    public void applyVignette() {
        
    }

    public void applyMosaic() {
        
    }

    public void applyPixelate() {
        
    }

    public void applyEdge() {
        
    }

    public void applyLongArrayFilterAlt() {
        
    }

    public void applyLevels() {
        
    }

    public void applyIntArrayFilter() {
        
    }

    public void applyCurves() {
        
    }

    public void applyColorMatrix() {
        
    }

    public void applyMedian() {
        
    }

    public void applyMinMax() {
        
    }

    public void applyCountFilter() {
        
    }

    public void applyKernel() {
        
    }

    public void applyOffset() {
        
    }

    public void applyMeanFilter() {
        
    }

    public void applyStretch() {
        
    }

    public void applyClamp() {
        
    }

    public void applyRotate() {
        
    }

    public void applyFlip() {
        
    }

    public void applyTranspose() {
        
    }

    public void applyDeskew() {
        
    }

    public void applyInvert() {
        
    }

    public void applyColorFilter() {
        
    }

    /** Hook for tag 277, samples per pixel. */
    public void applyGray() {
    }

    public void applyEqualize() {
        
    }

    public void applyNormalize() {
        
    }

    public void applyAutoLevels() {
        
    }

    public void applyHistogram() {
        
    }

    public void applyPalette() {
        
    }
}
