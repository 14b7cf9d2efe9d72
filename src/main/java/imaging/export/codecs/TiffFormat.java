/*
 * Export format entry for multi-page documents. isSupported accepts an image only when the
 * options' decoder is a ReadStateBase and the image is a MultiPageDocument. createWriter returns a
 * new DocumentExporter on every call.
 */
package imaging.export.codecs;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ReadStateBase;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

/**
 * @hidden 
 * 
 * represents export format for multi-page documents
 */
public class TiffFormat implements ImageDecoder {

	/**
	 * create the document exporter
	 */
	@Override
	public ImageWriter2 createWriter() {
		return new DocumentExporter();
	}

	@Override
	public boolean isSupported(Image2 image, ImageOptions options) {
        // options must be non-null because getDecoder is called on it, and both tests must pass.
        return TypeUtil.isInstance(options.getDecoder(), ReadStateBase.class) &&
                TypeUtil.isInstance(image, MultiPageDocument.class);
	}

}
