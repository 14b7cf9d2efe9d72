/*
 * Checks that the image, stream and options are present and that the image is a raster. It then
 * hands the pixels within the bounds to JpegImage.writeImage with the JFIF header, EXIF and XMP
 * data read from the options.
 */
package imaging.export.codecs;

import app.image.jpeg.thumb.JpegImage;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;
import app.lib.core.internal.failures.RecordFailure;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.EncodeParams;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class GifSimpleWriter extends AbstractImageExporter {
	@Override
	public void writeImage(Image2 image, ByteStream stream, ImageOptions optionsBase, Rect2 boundsInt) {
		if(image == null) {
			throw new ArgumentNullException("image");
		}
		if(stream == null) {
			throw new ArgumentNullException("stream");
		}
		if(optionsBase == null) {
			throw new ArgumentNullException("optionsBase");
		}

		AbstractRasterImage rasterImage = TypeUtil.as(image, AbstractRasterImage.class);
		if(rasterImage == null) {
			throw new RecordFailure("Cannot export non raster images.");
		}

		// Empty bounds select the whole image.
		Rect2 bounds = boundsInt.isEmpty()?image.getBounds3() : boundsInt;

		// This is a direct cast, so options of any type other than EncodeParams raise
		// ClassCastException after the earlier checks have passed.
		EncodeParams options = (EncodeParams)optionsBase;

		JpegImage.writeImage(rasterImage, stream, options.getAcTable(), options.getDcTable(), options.getQuantTable(), options, bounds.copy());
	}
}
