/*
 * Picks the pixel transform for a locked bitmap region from the numeric format code in the
 * LockSpec, passing the same image, spec and raster to whichever transform it builds. Most codes
 * map to exactly one transform class. Two branches also inspect the bitmap's BufferedImage: one
 * checks its color space and one checks its data buffer type.
 */
package image.op;

import app.canvas.Bitmap2;
import app.reader.lib.pdf.engine.core.colorspace.YccConverter;
import app.image.codec2.AbgrToArgbConverter;
import app.image.codec2.Argb1555Transform;
import app.image.codec2.Argb64Transform;
import app.image.codec2.CmykColorSpaceTransform;
import app.image.codec2.CmykTransform;
import app.image.codec2.Gray16Transform;
import app.image.codec2.ImageTransform;
import app.image.codec2.Indexed1bppTransform;
import app.image.codec2.Indexed4bppTransform;
import app.image.codec2.Indexed8bppTransform;
import app.image.codec2.Pargb64Transform;
import app.image.codec2.Rgb24Transform;
import app.image.codec2.Rgb48Transform;
import app.image.codec2.Rgb555Transform;
import app.image.codec2.Rgb565Transform;
import app.image.codec2.RgbaPixelConverter;
import app.image.metafile.LockedRaster;
import app.imaging.lock.LockSpec;
import psd.error.ArgumentException;

public class PixelOpFactory {
	/**
	 * Returns a new transform on every call and keeps no state between calls.
	 */
	public ImageTransform create(final Bitmap2 image, final LockSpec spec, final LockedRaster raster) {
		switch (spec.getFormat()) {
		case 8207:
			// This code splits on whether the image's color model uses a YccConverter (the CMYK colour space), so two
			// CMYK-coded bitmaps can get different transforms.
			if (image.getBufferedImage().getColorModel().getColorSpace() instanceof YccConverter) return new CmykColorSpaceTransform(image, spec, raster);
			return new CmykTransform(image, spec, raster);
		case 135173: return new Rgb555Transform(image, spec, raster);
		case 135174: return new Rgb565Transform(image, spec, raster);
		case 137224: return new Rgb24Transform(image, spec, raster);
		// Three codes share one branch that picks a converter by storage layout instead of by
		// code.
		case 139273: case 925707: case 2498570:
			// A data type of 0 is DataBuffer.TYPE_BYTE, so a byte-backed raster gets
			// AbgrToArgbConverter and any other buffer type gets RgbaPixelConverter.
			if (image.getBufferedImage().getRaster().getDataBuffer().getDataType() == 0) return new AbgrToArgbConverter(image, spec, raster);
			return new RgbaPixelConverter(image, spec, raster);
		case 196865: return new Indexed1bppTransform(image, spec, raster);
		case 197634: return new Indexed4bppTransform(image, spec, raster);
		case 198659: return new Indexed8bppTransform(image, spec, raster);
		case 397319: return new Argb1555Transform(image, spec, raster);
		case 1052676: return new Gray16Transform(image, spec, raster);
		case 1060876: return new Rgb48Transform(image, spec, raster);
		case 1851406: return new Pargb64Transform(image, spec, raster);
		case 3424269: return new Argb64Transform(image, spec, raster);
		// Any code not listed, including one a LockSpec could report but no transform exists for,
		// fails here.
		default: throw new ArgumentException("Parameter is not valid");
		}
	}
}
