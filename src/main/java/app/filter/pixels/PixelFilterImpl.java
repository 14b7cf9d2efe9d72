/*
 * Builds a TIFF tag set for the output image, one tag per overridden hook. Each hook takes a value
 * from the options when its tag id is present, or a fixed default when it is not. It writes that
 * value into a separate working directory, reads the tag back from that directory and appends it
 * to the base's result list. Width and height come from the state rectangle instead of the
 * options. All hooks share the working directory, which setWorkingOptions can replace.
 */
package app.filter.pixels;

import app.geometry.ArrayOps;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.arrays.TypeUtil;
import psd.error.ArgumentNullException;
import image.jpeg.Rational;
import image.jpeg.TiffDataType;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

public class PixelFilterImpl extends PixelFilterBase {

    /**
     * Directory that receives the values written by the hooks. The tags appended to the result
     * list are read back from it.
     */
    private TiffDirectory workingOptions = new TiffDirectory(13);

    /**
     * A null state fails on the copy() call here, before the base constructor checks the image and
     * the options.
     */
    public PixelFilterImpl(AbstractRasterImage imageToLoadPixelsFrom, TiffDirectory options, Rect2 state) {
        super(imageToLoadPixelsFrom, options, state.copy());
    }

    @Override
    public void applyDefaultFilter() {
        // Example: options without tag 283 give a Rational built from 96, while options with it
        // pass their own Y resolution through.
        TiffDirectory previousDataSet = this.getOptions();
        Rational deviceInchesPerMonitorUnit = new Rational(TypeUtil.castToUInt32(Integer.valueOf(96), 9));
        if(previousDataSet.containsTag(283))
        {
            deviceInchesPerMonitorUnit = previousDataSet.getYResolution();
        }
        TiffDirectory newDataSet = this.workingOptions;
        newDataSet.setYResolution(deviceInchesPerMonitorUnit);
        // Picks entries whose tag id is 283, the id tested above, and appends only the first. This
        // expects setYResolution to have left such an entry in the working directory.
        TiffDataType[] newTagsSet = ArrayOps.<TiffDataType>whereToArray(newDataSet.getTags(), new Code283Matcher(this), TiffDataType.class);
        this.getResultSet().add5(newTagsSet[0]);
    }

    @Override
    public void applyLongValueFilter() {
        // Starts at 0xffffffff, the largest unsigned 32-bit value, and keeps it when the options
        // lack tag 278.
        long offset = 0xffffffffL;
        TiffDirectory previousDataSet = this.getOptions();
        if(previousDataSet.containsTag(278))
        {
            offset = previousDataSet.getRowsPerStrip();
        }
        TiffDirectory newDataSet = this.workingOptions;
        newDataSet.setRowsPerStrip(offset);
        TiffDataType[] newTagsSet = ArrayOps.<TiffDataType>whereToArray(newDataSet.getTags(), new Code278Matcher(this), TiffDataType.class);
        // Every call appends through add5 again, and nothing here checks whether the result list
        // already holds this tag id.
        this.getResultSet().add5(newTagsSet[0]);
    }

    @Override
    public void applyStateFilter() {
        TiffDirectory newDataSet = this.workingOptions;
        // Width comes from the state rectangle, which holds the image bounds when the constructor
        // was given a zero rectangle.
        newDataSet.setImageWidth(TypeUtil.castToUInt32(this.getStateHolder().getWidth(), 9));
        TiffDataType[] newTagsSet = ArrayOps.<TiffDataType>whereToArray(newDataSet.getTags(), new Code256Matcher(this), TiffDataType.class);
        this.getResultSet().add5(newTagsSet[0]);
    }

    @Override
    public void applyAlternateFilter() {
        TiffDirectory previousDataSet = this.getOptions();
        // Follows the same steps as applyDefaultFilter, but for the X resolution and tag 282.
        Rational deviceInchesPerMonitorUnit = new Rational(TypeUtil.castToUInt32(Integer.valueOf(96), 9));
        if(previousDataSet.containsTag(282))
        {
            deviceInchesPerMonitorUnit = previousDataSet.getXResolution();
        }
        TiffDirectory newDataSet = this.workingOptions;
        newDataSet.setXResolution(deviceInchesPerMonitorUnit);
        TiffDataType[] newTagsSet = ArrayOps.<TiffDataType>whereToArray(newDataSet.getTags(), new OpcodeMatcher282(this), TiffDataType.class);
        this.getResultSet().add5(newTagsSet[0]);
    }

    @Override
    public void applyRangeFilter() {
        TiffDirectory previousDataSet = this.getOptions();
        // The resolution unit defaults to 2 when the options lack tag 296.
        int deviceInchesPerMonitorUnit = 2;
        if(previousDataSet.containsTag(296))
        {
            deviceInchesPerMonitorUnit = previousDataSet.getResolutionUnit();
        }
        TiffDirectory newDataSet = this.workingOptions;
        newDataSet.setResolutionUnit(deviceInchesPerMonitorUnit);
        TiffDataType[] newTagsSet = ArrayOps.<TiffDataType>whereToArray(newDataSet.getTags(), new Code296Filter(this), TiffDataType.class);
        this.getResultSet().add5(newTagsSet[0]);
    }

    /**
     * Hook calls made after this write into the new directory. Tags already appended to the result
     * list stay there.
     */
    public void setWorkingOptions(TiffDirectory value) {
        if (value == null) throw new ArgumentNullException("value");
        this.workingOptions = value;
    }

    @Override
    public void applyIntParamFilter() {
        TiffDirectory previousDataSet = this.getOptions();
        // Photometric defaults to 0 when tag 262 is absent.
        int newDataSet = 0;
        if(previousDataSet.containsTag(262))
        {
            newDataSet = previousDataSet.getPhotometric();
        }
        TiffDirectory newDataSetHolder = this.workingOptions;
        newDataSetHolder.setPhotometric(newDataSet);
        TiffDataType[] newTagsSet = ArrayOps.<TiffDataType>whereToArray(newDataSetHolder.getTags(), new Code262AltFilter(this), TiffDataType.class);
        this.getResultSet().add5(newTagsSet[0]);
    }

    @Override
    public void applyLongArrayFilter() {
        TiffDirectory previousDataSet = this.getOptions();
        // Strip offsets default to a one-element array holding 0 when tag 273 is absent.
        long[] newDataSet = new long[] { 0 };
        if(previousDataSet.containsTag(273))
        {
            newDataSet = previousDataSet.getStripOffsets();
        }
        TiffDirectory newDataSetHolder = this.workingOptions;
        newDataSetHolder.setStripOffsets(newDataSet);
        TiffDataType[] newTagsSet = ArrayOps.<TiffDataType>whereToArray(newDataSetHolder.getTags(), new Code273Matcher(this), TiffDataType.class);
        this.getResultSet().add5(newTagsSet[0]);
    }

    @Override
    public void applyLongArrayFilterAlt() {
        TiffDirectory previousDataSet = this.getOptions();
        // Strip byte counts default to a one-element array holding 0 when tag 279 is absent.
        long[] newDataSet = new long[] { 0 };
        if(previousDataSet.containsTag(279))
        {
            newDataSet = previousDataSet.getStripByteCounts();
        }
        TiffDirectory newDataSetHolder = this.workingOptions;
        newDataSetHolder.setStripByteCounts(newDataSet);
        TiffDataType[] newTagsSet = ArrayOps.<TiffDataType>whereToArray(newDataSetHolder.getTags(), new OpcodeMatcher279(this), TiffDataType.class);
        this.getResultSet().add5(newTagsSet[0]);
    }

    @Override
    public void applyIntArrayFilter() {
        TiffDirectory previousDataSet = this.getOptions();
        // Defaults to a single entry of 1 when tag 258 is absent. Otherwise the options' array is
        // taken as it is.
        int[] newDataSet = new int[] { TypeUtil.castToUInt16(1, 9) };
        if(previousDataSet.containsTag(258))
        {
            newDataSet = previousDataSet.getBitsPerSample();
        }
        TiffDirectory newDataSetHolder = this.workingOptions;
        newDataSetHolder.setBitsPerSample(newDataSet);
        TiffDataType[] newTagsSet = ArrayOps.<TiffDataType>whereToArray(newDataSetHolder.getTags(), new Code258Or277Filter(this), TiffDataType.class);
        // Unlike the other hooks, this appends every entry with tag id 258 or 277 (setBitsPerSample
        // also stores the sample count), not only the first.
        for (TiffDataType newTag : newTagsSet)
        {
            this.getResultSet().add5(newTag);
        }
    }

    @Override
    public void applyCountFilter() {
        TiffDirectory previousDataSet = this.getOptions();
        // Compression defaults to 1 when the options lack tag 259.
        int newDataSet = 1;
        if(previousDataSet.containsTag(259))
        {
            newDataSet = previousDataSet.getCompression();
        }
        TiffDirectory newDataSetHolder = this.workingOptions;
        newDataSetHolder.setCompression(newDataSet);
        TiffDataType[] newTagsSet = ArrayOps.<TiffDataType>whereToArray(newDataSetHolder.getTags(), new Code259Matcher(this), TiffDataType.class);
        this.getResultSet().add5(newTagsSet[0]);
    }

    public TiffDirectory getWorkingOptions() {
        return this.workingOptions;
    }


	@Override
	public void applyColorFilter()
	{
		TiffDirectory newDataSet = this.workingOptions;
		// Image length comes from the state height, matching applyStateFilter for the width.
		newDataSet.setImageLength(TypeUtil.castToUInt32(getStateHolder().getHeight(), 9));

		TiffDataType[] newTagsSet = ArrayOps.<TiffDataType>whereToArray(newDataSet.getTags(), new OpcodeMatcher257(this), TiffDataType.class);

		getResultSet().add5(newTagsSet[0]);
	}
}
