/*
 * Holds the encoder settings as public fields that callers set directly. The int constructor fills
 * in defaults and then applies one of the preset profiles 1 to 5; the no-argument constructor
 * leaves every field at zero. validate checks the ranges one field at a time and throws on the
 * first value that is out of range. copyTo, copy, duplicate and copyInto all copy the 25 fields
 * member by member, and equals compares those same fields.
 */
package encode.writer;

import app.array2.MessageFormat;
import java.util.Arrays;
import psd.error.ArgumentOutOfRangeException;

/**
 * Contains the parameters for encoding
 */
public class EncoderConfig {
    /**
     * SNS strength in [0..100].
     */
    public int snsStrength;
    /**
     * Filter strength in [0..100].
     */
    public int filterStrength;
    /**
     * Filter sharpness in [0..7].
     */
    public int filterSharpness;
    /**
     * Set to true by the defaults and copied and compared like the other fields; validate places
     * no limit on it.
     */
    public boolean filterEnabled;

    /**
     * Image hint; must be below 4.
     */
    public int imageHint;
    /**
     * Number of passes in [1..10], default=1.
     */
    public int passes;
    /**
     * Preprocessing flags in [0..7].
     */
    public int preprocessing;
    /**
     * Partitions in [0..3].
     */
    public int partitions;
    /**
     * Partition limit in [0..100].
     */
    public int partitionLimit;
    /**
     * Alpha filtering, must be &gt;= 0.
     */
    public int alphaFiltering;
    /**
     * Alpha quality in [0..100].
     */
    public int alphaQuality;
    /**
     * Method in [0..6].
     */
    public int method;
    /**
     * Target size, must be &gt;= 0.
     */
    public int targetSize;
    /**
     * Target PSNR, must be &gt;= 0.
     */
    public float targetPsnr;
    /**
     * Near-lossless level in [0..100].
     */
    public int nearLossless;
    public boolean autoFilter;
    public boolean exact;
    public boolean emulateJpeg;
    public boolean useSharpYuv;
    public boolean lossless;
    /**
     * Quality in [0..100].
     */
    public float quality;
    /**
     * Partition sizes, four entries by default.
     */
    public int[] partitionSizes;
    /**
     * Number of segments to use (1..4)
     */
    public int segments;
    public boolean multiThreaded;
    public boolean verbose;

    /**
     * Creates an instance with every field at its zero value.
     */
    public EncoderConfig() {
    }

    /**
     * Initializes the defaults, then applies the overrides of the given profile.
     * Other profile values keep the defaults.
     *
     * @param profile Preset Profiled Options
     */
    public EncoderConfig(int profile) {
        // Every field is set here before the switch, so a profile only changes the fields it names
        // and all others keep these values.
        quality = 80f;
        targetSize = 0;
        targetPsnr = 0.0f;
        method = 4;
        segments = 4;
        snsStrength = 50;
        filterStrength = 60;
        filterSharpness = 0;
        filterEnabled = true;
        autoFilter = true;
        imageHint = 0;
        passes = 1;
        preprocessing = 0;
        partitions = 0;
        partitionLimit = 0;
        alphaFiltering = 1;
        alphaQuality = 100;
        lossless = false;
        exact = false;
        emulateJpeg = false;
        useSharpYuv = false;
        nearLossless = 100;
        partitionSizes = new int[4];
        multiThreaded = false;
        verbose = false;
        // A profile outside 1 to 5 matches no case, so it simply keeps the defaults, the same as
        // profile 0.
        switch (profile) {
            case 1: {
                // preprocessing is still 0 at this point, so clearing the bit of value 2 leaves it
                // at 0.
                preprocessing &= ~2;
                filterStrength = 35;
                filterSharpness = 4;
                snsStrength = 80;
            }
            break;
            case 2: {
                // Starting from 0, this sets preprocessing to 2, which is inside the [0..7] range
                // that validate accepts.
                preprocessing |= 2;
                filterStrength = 30;
                filterSharpness = 3;
                snsStrength = 80;
            }
            break;
            case 3: {
                // Unlike profiles 1 and 2, this profile leaves filterSharpness above the default
                // and lowers snsStrength from 50 to 25; preprocessing stays 0.
                filterStrength = 10;
                filterSharpness = 6;
                snsStrength = 25;
            }
            break;
            case 4: {
                // filterSharpness stays at 0 and segments at 4, so only the sns and filter
                // strengths change from the defaults.
                snsStrength = 0;
                filterStrength = 0;
                preprocessing &= ~2;
            }
            break;
            case 5: {
                preprocessing &= ~2;
                // The only profile that changes segments, from 4 to 2, which is still within the 1
                // to 4 range that validate requires.
                segments = 2;
                snsStrength = 0;
                filterStrength = 0;
            }
            break;
        }
    }

    /**
     * Clone the object instance to another
     *
     * @param encoderConfig Encoder Configuration
     */
    public void copyTo(EncoderConfig encoderConfig) {
        // Copies all 25 fields, so after the call the destination is equal to this instance under
        // equals.
        encoderConfig.autoFilter = this.autoFilter;
        encoderConfig.alphaFiltering = this.alphaFiltering;
        encoderConfig.alphaQuality = this.alphaQuality;
        encoderConfig.useSharpYuv = this.useSharpYuv;
        encoderConfig.lossless = this.lossless;
        encoderConfig.filterSharpness = this.filterSharpness;
        encoderConfig.filterStrength = this.filterStrength;
        encoderConfig.filterEnabled = this.filterEnabled;
        encoderConfig.imageHint = this.imageHint;
        encoderConfig.exact = this.exact;
        encoderConfig.emulateJpeg = this.emulateJpeg;
        encoderConfig.method = this.method;
        encoderConfig.nearLossless = this.nearLossless;
        // The array is cloned, so each instance holds its own partitionSizes array.
        encoderConfig.partitionSizes = this.partitionSizes == null ? null : this.partitionSizes.clone();
        encoderConfig.partitionLimit = this.partitionLimit;
        encoderConfig.partitions = this.partitions;
        encoderConfig.passes = this.passes;
        encoderConfig.preprocessing = this.preprocessing;
        encoderConfig.quality = this.quality;
        encoderConfig.segments = this.segments;
        encoderConfig.multiThreaded = this.multiThreaded;
        encoderConfig.snsStrength = this.snsStrength;
        encoderConfig.targetPsnr = this.targetPsnr;
        encoderConfig.targetSize = this.targetSize;
        encoderConfig.verbose = this.verbose;
    }

    public Object duplicate() {
        // Returns a new instance through copy, so the result shares no array with this one.
        return this.copy();
    }

    @Override
    public boolean equals(Object obj) {
        // null gives false and the same reference gives true before any field is compared.
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EncoderConfig)) {
            return false;
        }
        EncoderConfig other = (EncoderConfig) obj;
        // Floats are compared with ==, so a quality of NaN never equals itself and equals returns
        // false for it. partitionSizes is compared element by element.
        return other.autoFilter == this.autoFilter
                && other.alphaFiltering == this.alphaFiltering
                && other.alphaQuality == this.alphaQuality
                && other.useSharpYuv == this.useSharpYuv
                && other.lossless == this.lossless
                && other.filterSharpness == this.filterSharpness
                && other.filterStrength == this.filterStrength
                && other.filterEnabled == this.filterEnabled
                && other.imageHint == this.imageHint
                && other.exact == this.exact
                && other.emulateJpeg == this.emulateJpeg
                && other.method == this.method
                && other.nearLossless == this.nearLossless
                && Arrays.equals(other.partitionSizes, this.partitionSizes)
                && other.partitionLimit == this.partitionLimit
                && other.partitions == this.partitions
                && other.passes == this.passes
                && other.preprocessing == this.preprocessing
                && other.quality == this.quality
                && other.segments == this.segments
                && other.multiThreaded == this.multiThreaded
                && other.snsStrength == this.snsStrength
                && other.targetPsnr == this.targetPsnr
                && other.targetSize == this.targetSize
                && other.verbose == this.verbose;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so two configs that compare equal return the same hash.
        // Adding 0.0f turns -0.0f into 0.0f, as the two compare equal with ==.
        int result = Arrays.hashCode(this.partitionSizes);
        result = 31 * result + Arrays.hashCode(new int[] {this.alphaFiltering, this.alphaQuality,
                this.filterSharpness, this.filterStrength, this.imageHint, this.method, this.nearLossless,
                this.partitionLimit, this.partitions, this.passes, this.preprocessing, this.segments,
                this.snsStrength, this.targetSize});
        result = 31 * result + Arrays.hashCode(new boolean[] {this.autoFilter, this.useSharpYuv,
                this.lossless, this.filterEnabled, this.exact, this.emulateJpeg, this.multiThreaded,
                this.verbose});
        result = 31 * result + Arrays.hashCode(new float[] {this.quality + 0.0f, this.targetPsnr + 0.0f});
        return result;
    }

    /**
     * Validate the values of all properties to ensure they are within their limits
     */
    public void validate() {
        // Checks run in this order and the first failure throws, so a config with both quality and
        // method out of range reports only quality.
        if (this.quality < 0.0f || this.quality > 100.0f) {
            throw new ArgumentOutOfRangeException("quality", MessageFormat.formatInvariant("Quality error. The value must be within the [0..100]. Present value={0}", this.quality));
        }
        if (this.targetSize < 0) {
            throw new ArgumentOutOfRangeException("targetSize", MessageFormat.formatInvariant("TargetSize error. The value must be within the >=0. Present value={0}", this.targetSize));
        }
        if (this.targetPsnr < 0.0f) {
            throw new ArgumentOutOfRangeException("targetPsnr", MessageFormat.formatInvariant("TargetPsnr error. The value must be within the >=0. Present value={0}", this.targetPsnr));
        }
        if (this.method < 0 || this.method > 6) {
            throw new ArgumentOutOfRangeException("method", MessageFormat.formatInvariant("Method error. The value must be within the [0..6]. Present value={0}", this.method));
        }
        // Zero fails here, so the lowest accepted segment count is 1. An instance from the
        // no-argument constructor fails this check until segments is set.
        if (this.segments <= 0 || this.segments > 4) {
            throw new ArgumentOutOfRangeException("segments", MessageFormat.formatInvariant("Segments error. The value must be within the [0..4]. Present value={0}", this.segments));
        }
        if (this.snsStrength < 0 || this.snsStrength > 100) {
            throw new ArgumentOutOfRangeException("snsStrength", MessageFormat.formatInvariant("SnsStrength error. The value must be within the [0..100]. Present value={0}", this.snsStrength));
        }
        if (this.filterStrength < 0 || this.filterStrength > 100) {
            throw new ArgumentOutOfRangeException("filterStrength", MessageFormat.formatInvariant("FilterStrength error. The value must be within the [0..100]. Present value={0}", this.filterStrength));
        }
        if (this.filterSharpness < 0 || this.filterSharpness > 7) {
            throw new ArgumentOutOfRangeException("filterSharpness", MessageFormat.formatInvariant("FilterSharpness error. The value must be within the [0..7]. Present value={0}", this.filterSharpness));
        }
        // Zero fails, so passes must be at least 1. The default is 1, while the no-argument
        // constructor leaves it at 0.
        if (this.passes <= 0 || this.passes > 10) {
            throw new ArgumentOutOfRangeException("pass", MessageFormat.formatInvariant("Pass error. The value must be within the [0..10]. Present value={0}", this.passes));
        }
        if (this.preprocessing < 0 || this.preprocessing > 7) {
            throw new ArgumentOutOfRangeException("preprocessing", MessageFormat.formatInvariant("Preprocessing error. The value must be within the [0..7]. Present value={0}", this.preprocessing));
        }
        if (this.partitions < 0 || this.partitions > 3) {
            throw new ArgumentOutOfRangeException("partitions", MessageFormat.formatInvariant("Partitions error. The value must be within the [0..3]. Present value={0}", this.partitions));
        }
        if (this.partitionLimit < 0 || this.partitionLimit > 100) {
            throw new ArgumentOutOfRangeException("partitionLimit", MessageFormat.formatInvariant("PartitionLimit error. The value must be within the [0..100]. Present value={0}", this.partitionLimit));
        }
        // Only a lower bound is checked, so any positive alphaFiltering passes.
        if (this.alphaFiltering < 0) {
            throw new ArgumentOutOfRangeException("alphaFiltering", MessageFormat.formatInvariant("AlphaFiltering error. The value must be within the >=0. Present value={0}", this.alphaFiltering));
        }
        if (this.alphaQuality < 0 || this.alphaQuality > 100) {
            throw new ArgumentOutOfRangeException("alphaQuality", MessageFormat.formatInvariant("AlphaQuality error. The value must be within the [0..100]. Present value={0}", this.alphaQuality));
        }
        if (this.nearLossless < 0 || this.nearLossless > 100) {
            throw new ArgumentOutOfRangeException("nearLossless", MessageFormat.formatInvariant("NearLossless error. The value must be within the [0..100]. Present value={0}", this.nearLossless));
        }
        // Only an upper bound is checked, so a negative imageHint passes validation.
        if (this.imageHint >= 4) {
            throw new ArgumentOutOfRangeException("imageHint", MessageFormat.formatInvariant("ImageHint error. The value must be within the < WebPImageHint.Last. Present value={0}", this.imageHint));
        }
    }

    public void copyInto(Object destinationValue) {
        // The cast throws ClassCastException for any argument that is not an EncoderConfig.
        this.copyTo((EncoderConfig) destinationValue);
    }

    public EncoderConfig copy() {
        // Starts from the all-zero instance, but copyTo overwrites every field, so no zero value
        // is left unless the source held it.
        EncoderConfig encoderConfig = new EncoderConfig();
        this.copyTo(encoderConfig);
        return encoderConfig;
    }
}
