/*
 * Writes a RendererBase source to the stream. When the source is also an ImageView2 it is drawn as
 * is; otherwise it is rasterized with the listener's options into a new ImageView2 built by a
 * ChainedWriter. Any other source type raises GeneralFailure.
 */
package imaging.export.codecs;

import app.arrays.TypeUtil;
import app.scene.sync.SceneSynchronizer;
import app.array2.MathOps;
import app.lib.core.internal.failures.GeneralFailure;
import app.file.ByteStream;
import app.image.ImageView2;
import app.render.emf.RendererBase;
import app.image.writer.ChainedWriter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.DeprecatedBase;

// Image Export Helper class for Metafile image
public class MetaImageExporter extends AbstractImageExporter
{
	// Saves this image to the specified stream.
	// Parameters:
	//  'image' - The source image for writing.
	//  'stream' - The stream for writing.
	//  'options' - Supplies the rasterization options.
	//  'bounds' - Not used.
	// An image that already is an ImageView2 is written directly; otherwise it is rasterized first.
	@Override
	public void writeImage(Image2 image, ByteStream stream, ImageOptions options, Rect2 bounds) {
		RendererBase emfImage = TypeUtil.tryCast(image, RendererBase.class);

		if (emfImage == null) {
			throw new GeneralFailure("Source image is not equal MetaImage");
		}

		if (TypeUtil.isInstance(emfImage, ImageView2.class)) {
			image.draw(stream);
		}
		else {
			// If the listener is not a DeprecatedBase, rasterOptions is null and is still passed
			// on to rasterize.
			DeprecatedBase rasterOptions = TypeUtil.tryCast(options.getListener(), DeprecatedBase.class);

			var canvas = emfImage.rasterize(rasterOptions);

			// Rounding 96.0 half-even leaves 96. TypeUtil.getStringList turns that into the int
			// handed to ChainedWriter with the source size.
			double pixelFormat = MathOps.roundHalfEven(96.0);

			int dpi = TypeUtil.getStringList(pixelFormat);

			ChainedWriter writer = new ChainedWriter(emfImage.getBounds3(), dpi);

			writer.setUserData(image.getTag());

			// syncScene feeds the rasterized canvas into the writer, so getImageView is only read
			// after it has run.
			new SceneSynchronizer(canvas, writer).syncScene();

			ImageView2 resultImage = writer.getImageView();
			// The result image is closed in finally, so it is released even when drawing to the
			// stream throws.
			try {
				resultImage.draw(stream);
			}
			finally {
				resultImage.close();
			}
		}
	}
}
