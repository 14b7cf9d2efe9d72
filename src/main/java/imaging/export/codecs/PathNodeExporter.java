/*
 * Accepts only PathNode images and raises a GeneralFailure for any other image before anything is
 * written to the stream.
 */
package imaging.export.codecs;

import render.path.PathNode;
import app.arrays.TypeUtil;
import app.file.ByteStream;
import app.lib.core.internal.failures.GeneralFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

final class PathNodeExporter extends AbstractImageExporter {
	@Override
	public final void writeImage(Image2 image, ByteStream stream, ImageOptions optionsBase, Rect2 boundsInt) {
		// TypeUtil.as gives null when the image is not a PathNode, and the check below turns that
		// into the failure.
		PathNode source = TypeUtil.as(image, PathNode.class);
		if(source == null) {
			throw new GeneralFailure("Source image is not equal MetaImage");
		}

		source.getMatrix();

		throw null;
	}

}
