/*
 * Renders an ImageRenderer source to a BufferedImage, scaled when the options carry a usable
 * resolution, and copies the pixels inside the bounds into a temporary PngImage. That image is
 * then saved by whatever writer OperationRegistry finds for the options, and it is disposed
 * whether or not writing succeeds. A source of another type, or no matching writer, throws
 * ArgumentException.
 */
package imaging.export.codecs;

import app.drawing.shapes.ImageRenderer;
import app.file.ByteStream;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.OperationRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point3;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ImageHeader;
import image.png.PngImage;

import java.awt.image.BufferedImage;

// Rasterizes the image and saves it through an intermediate PngImage
public class RasterImageSaver extends AbstractImageExporter
{
	@Override
	public void writeImage(Image2 image, ByteStream stream, ImageOptions options, Rect2 bounds) {
		ImageRenderer dotnetImage = TypeUtil.tryCast(image, ImageRenderer.class);
		if (dotnetImage != null) {
			if (options instanceof ImageHeader) {
				var png = (ImageHeader) options;
				// A colour depth of 2 is changed to 6 on the caller's options object itself, so
				// the change stays after this call returns.
				if (png.getPngColorType() == 2) {
					png.setPngColorType(6);
				}
			}

			// Scaling applies only when the metadata point exists and both coordinates are
			// positive; otherwise toImage gives the unscaled bitmap. For example, width 144 at X
			// 300 gives (int)(144 * 300 / 72) = 600.
			Point3 resolution = options.getMetadata();
			// The image size is scaled from 72 units per inch to the requested resolution
			var bitmap = (BufferedImage) ((resolution != null) && (resolution.getX() > 0.0) && (resolution.getY() > 0.0)
					? dotnetImage.renderScaled((int) (image.getWidth() * resolution.getX() / 72.0),
							(int) (image.getHeight() * resolution.getY() / 72.0),
							dotnetImage.getHints())
					: dotnetImage.toImage());

			// The save region starts as the whole bitmap and is narrowed only by non-zero bounds.
			// A zero bounds value keeps every pixel.
			Rect2 imageSaveBounds = new Rect2(0, 0, bitmap.getWidth(), bitmap.getHeight());
			if (!bounds.isZero()) {
				imageSaveBounds.intersectWith(bounds);
			}

			PngImage intermediateImage = new PngImage(imageSaveBounds.getWidth(), imageSaveBounds.getHeight(), 6);
			try {
				intermediateImage.getCore().setFinished(true);
				intermediateImage.getCore().copyTo(Color2.fromIndex164());

				// getRGB uses a scan size equal to the region width, so it returns width*height
				// packed ARGB ints, row by row, for the region. They are then written from the
				// origin of the intermediate image.
				int[] pixels = (bitmap.getRGB(imageSaveBounds.getX(), imageSaveBounds.getY(), imageSaveBounds.getWidth(),
						imageSaveBounds.getHeight(), null, 0, imageSaveBounds.getWidth()));

				intermediateImage.visit(new Rect2(0, 0, imageSaveBounds.getWidth(), imageSaveBounds.getHeight()), pixels);

				ImageWriter2 writer = OperationRegistry.findOperation(intermediateImage, options);
				if (writer != null) {
					writer.write(intermediateImage, stream.asOutputStream(), options);
				}
				else
					throw new ArgumentException(
							"Cannot save to the specified format as it is not supported at the moment", "optionsBase");
			}
			finally {
				intermediateImage.dispose();
			}
		}
		else
			throw new ArgumentException(
					"Cannot save to the specified format as it is not supported at the moment", "optionsBase");
	}
}
