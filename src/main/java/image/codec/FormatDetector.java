/*
 * Classifies a TIFF directory as bi-tonal (1), grayscale (2), palette (3) or RGB (4) by matching
 * its photometric interpretation, compression and bits-per-sample against fixed combinations. The
 * checks run in order, the first match wins, and 0 means nothing matched.
 */
package image.codec;

import psd.error.ArgumentNullException;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

/**
 * FormatDetector detects formats by inspecting the TIFF directory contents.
 */
public final class FormatDetector
{
	/**
	 * Detecting a certain image format
	 *
	 * @param node Node that contains image data
	 * @return 1 for bi-tonal, 2 for grayscale, 3 for palette, 4 for RGB, 0 otherwise
	 */
	public static int detectFormat(TiffDirectory node)
	{
		if (node == null)
			throw new ArgumentNullException("options");

		// only directories with mode 0 are inspected
		if (node.getMode() != 0)
		{
			// Any directory whose mode is not 0 is reported as unmatched before its tags are read.
			return 0;
		}

		int photoInterp = node.getPhotometricInterpretation();
		int compr = node.getCompression();
		// Each sample count is masked with 0xFFFF so it is compared as an unsigned 16-bit value;
		// the length is tested before indexing, so an empty array matches nothing.
		int[] bps = node.getBitsPerSample();

		// Bi-tonal image
		if ((photoInterp == 0 || photoInterp == 1)
				&& (compr == 1 || compr == 32773 || compr == 2)
				&& (bps.length == 1 && (bps[0] & 0xFFFF) == 1))
		{
			// Compression value 2 is accepted only here; the later kinds allow just 1 and 32773.
			return 1;
		}

		// Grayscale image
		if ((photoInterp == 0 || photoInterp == 1)
				&& (compr == 1 || compr == 32773)
				&& (bps.length == 1 && ((bps[0] & 0xFFFF) == 4 || (bps[0] & 0xFFFF) == 8)))
		{
			// A single 1-bit sample never gets here, because the bi-tonal test above already
			// returned 1 for it.
			return 2;
		}

		// Palette image
		if ((photoInterp == 3) && (compr == 1 || compr == 32773)
				&& (bps.length == 1 && ((bps[0] & 0xFFFF) == 4 || (bps[0] & 0xFFFF) == 8)))
		{
			return 3;
		}

		// RGB without palette image
		if (photoInterp == 2
				&& (compr == 1 || compr == 32773)
				&& (bps.length >= 3 && (bps[0] & 0xFFFF) == 8 && (bps[1] & 0xFFFF) == 8 && (bps[2] & 0xFFFF) == 8)
				&& (node.getSamplesPerPixel() & 0xFFFF) >= 3
				&& node.getColorMap() == null)
		{
			// For example, samples {8,8,8}, interpretation 2, compression 1, three samples per
			// pixel and no color map give 4; samples {8,8,16} fail and fall through to 0.
			return 4;
		}

		return 0;
	}
}
