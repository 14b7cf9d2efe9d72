/*
 * Converts pixels through an ICC ColorTransform and memoises the result for each distinct input
 * pixel. initConverter must run first, because both row methods throw ArgumentNullException while
 * converter is null. convertRows reads interleaved channels and gatherTableRows reads one array
 * per channel. Both divide bytes by 255, pass them to convertPixel, then multiply by 255 and clamp
 * through toClampedByte.
 */
package image.color.convert;

import app.array2.DoubleOps;
import app.collections2.HashDictionary;
import app.geometry.ArrayCopies;
import app.geometry.IccProfiles;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.arrays.TypeUtil;
import chunk.DecodeException;
import icc.transform.ColorTransform;
import psd.error.ArgumentNullException;

public class CachedColorConverter extends ColorConverter{
    /**
     * Holds one converted result per distinct normalised input pixel, filled by convertPixel on
     * each miss and shared by all calls on the instance.
     */
    private final HashDictionary<DoubleArrayKey, double[]> cache = new HashDictionary<DoubleArrayKey, double[]>();
	private ColorTransform converter;

	protected final void convertPixel(final double[] source,
			final double[] target) {
		// The key copies source, so refilling the caller's reused sourceValues buffer can't alter
		// a stored key.
		final DoubleArrayKey key = new DoubleArrayKey(source);
		// The one-element array receives the value found by tryGetValue.
		final double[][] cachedRef = { null };
		final boolean found = cache.tryGetValue(key, cachedRef);
		final double[] cached = cachedRef[0];
		if (found) {
			// On a hit, cached.length values are copied, so target must be at least that long.
			System.arraycopy(cached, 0, target, 0, cached.length);
			return;
		}
		converter.convertDouble(source, target);
		// A clone is stored because target is the caller's reused buffer, and the next pixel would
		// otherwise overwrite this entry.
		cache.put(key, ArrayCopies.cloneDoubles(target));
	}

	@Override
	protected void convertRows(final byte[] image, int src, int rowStride, final int pixelsPerRow,
			final int rowCount, final byte[] data, int dst, final int dstRowStride) {
		if (converter == null) {
			throw new ArgumentNullException("converter");
		}
		final int sourceChannels = sourceFormat.getChannelCount();
		final int destChannels = destFormat.getChannelCount();
		final double[] sourceValues = new double[sourceChannels];
		final double[] destValues = new double[destChannels];
		for (int y = 0; y < rowCount; y++) {
			// xsrc and xdst walk one row, while src and dst advance by sourceLineSize and
			// dstRowStride; rowStride is not read.
			int xsrc = src;
			int xdst = dst;
			for (int x = 0; x < pixelsPerRow; x++) {
				for (int i = 0; i < sourceChannels; i++) {
					// Example: byte 128 becomes 128/255, about 0.502.
					sourceValues[i] = (image[xsrc++] & 0xff) / 255.0;
				}
				convertPixel(sourceValues, destValues);
				for (int i = 0; i < destChannels; i++) {
					data[xdst++] = TypeUtil.toClampedByte(destValues[i] * 255.0);
				}
			}
			src += sourceLineSize;
			dst += dstRowStride;
		}
	}

	@Override
	protected void gatherTableRows(final Rect2 region, final byte[][] planes,
			int ofs, final int sourceWidth, final int sourceHeight, final int rowCount,
			final byte[] data, int dst, final int dstRowStride,
			final int srcRowStride) {
		if (converter == null) {
			throw new ArgumentNullException("The converter is null");
		}
		final int sourceChannels = sourceFormat.getChannelCount();
		final int destChannels = destFormat.getChannelCount();
		final double[] sourceValues = new double[sourceChannels];
		final double[] destValues = new double[destChannels];
		int end = region.getRight();
		for (int y = 0; y < rowCount; y++) {
			int xdst = dst;
			// Columns run from the region's left edge up to, but not including, its right edge.
			// Every plane is indexed at ofs plus x, and ofs moves by srcRowStride per row.
			for (int x = region.getLeft(); x < end; x++) {
				int xdata = ofs + x;
				for (int i = 0; i < sourceChannels; i++) {
					sourceValues[i] = (planes[i][xdata] & 0xff)
							/ 255.0;
				}
				convertPixel(sourceValues, destValues);
				for (int i = 0; i < destChannels; i++) {
					data[xdst++] = TypeUtil.toClampedByte(destValues[i] * 255.0);
				}
			}
			ofs += srcRowStride;
			dst += dstRowStride;
		}
	}

	/**
	 * Profiles are read source first, then destination. A DecodeException replaces the source with
	 * the SWOP profile or the destination with the sRGB profile, each case independently.
	 */
	public void initConverter(final SubStream srcProfile, final SubStream dstProfile,
			final boolean useBlackPointCompensation, final boolean relativeIntent) {
		converter = new ColorTransform(true, useBlackPointCompensation, relativeIntent);
		try {
			converter.readProfile(srcProfile.getStream());
		} catch (final DecodeException e) {
			converter.readProfile(IccProfiles.loadSwopProfile().getStream());
		}
		try {
			converter.readProfile(dstProfile.getStream());
		} catch (final DecodeException e) {
			converter.readProfile(IccProfiles.loadSrgbProfile().getStream());
		}
	}

	static final class DoubleArrayKey {
		private double[] values;

		public DoubleArrayKey(final double[] source) {
			values = ArrayCopies.cloneDoubles(source);
		}

		/**
		 * Elements match when DoubleOps.hashDouble gives equal results, which keeps equals
		 * consistent with hashCode. The same array, or two null arrays, count as equal.
		 */
		@Override
		public final boolean equals(final Object other) {
			if (this == other) {
				return true;
			}
			if (!(other instanceof DoubleArrayKey)) {
				return false;
			}
			final DoubleArrayKey that = (DoubleArrayKey) other;
			final double[] mine = values;
			final double[] theirs = that.values;
			if (mine != theirs) {
				if (mine == null || theirs == null) {
					return false;
				}
				if (mine.length != theirs.length) {
					return false;
				}
				for (int i = 0; i < mine.length; i++) {
					if (DoubleOps.hashDouble(mine[i]) != DoubleOps
							.hashDouble(theirs[i])) {
						return false;
					}
				}
			}
			return true;
		}

		@Override
		public final int hashCode() {
			// Combines the element hashes with multiplier 31 from a seed of 1; a null array hashes
			// to 0.
			final double[] array = values;
			if (array == null) {
				return 0;
			}
			int hash = 1;
			for (final double element : array) {
				hash = 31 * hash + DoubleOps.hashDouble(element);
			}
			return hash;
		}
	}
}
