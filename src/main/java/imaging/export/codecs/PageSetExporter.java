/*
 * Writes a multi-page image from the beginning of the target stream. The image is cast to
 * EmfRenderer, and BranchOffsetFixer.computeFrames writes it through a SubStream over the stream,
 * which is disposed afterwards.
 */
package imaging.export.codecs;

import app.render.emf.EmfRenderer;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.bytecode.writer.BranchOffsetFixer;

/**
 * @hidden
 * 
 * Represents image exporter that writes from the start of the stream
 **/
public class PageSetExporter extends AbstractImageExporter {

	@Override
	public void writeImage(Image2 image, ByteStream stream, ImageOptions optsBase, Rect2 boundsRectangle) {
		// Rewinding first means output starts at offset 0 whatever the stream's earlier position
		// was.
		stream.setPosition(0L);
		// The cast throws ClassCastException for any other image type.
		EmfRenderer multiPageEmf = (EmfRenderer) image;
		SubStream subStream = new SubStream(stream);
		try {
			new BranchOffsetFixer(subStream).computeFrames(multiPageEmf);
		} finally {
			// Disposing in finally releases the SubStream even when computeFrames throws.
			subStream.dispose();
		}
	}	
	
}
