/*
 * An EPS exporter whose writeImage always throws NotImplementedException, so requesting EPS export
 * raises an error and nothing is written to the stream.
 */
package imaging.export.codecs;

import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.error.NotImplementedException;

/**
 * Represents EPS image exporter
 **/
public class EpsExporter extends AbstractImageExporter {

	@Override
	public void writeImage(Image2 image, ByteStream stream, ImageOptions optionsBase, Rect2 boundsRectangle) {
		throw new NotImplementedException("EPS format is currently not supported for export to");
	}

}
