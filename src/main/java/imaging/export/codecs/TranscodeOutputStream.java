/*
 * Adapts an exporter to the stream writer base. The exporter, image, options and rectangle are
 * captured once at construction, and writeContent forwards them with the supplied ByteStream to
 * exportImage. The OutputStream itself goes only to the base class.
 */
package imaging.export.codecs;

import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import io.writer.AbstractStreamWriter;

import java.io.OutputStream;

final
class TranscodeOutputStream extends AbstractStreamWriter
{
	private ImageOptions         context;
	private Image2               image;
	private Rect2 listener;
	private AbstractImageExporter exporter;

	TranscodeOutputStream(
		AbstractImageExporter exporter,
		Image2 image,
		OutputStream outputStream,
		ImageOptions context,
		Rect2 listener
		)
	{
		super(outputStream);
		this.exporter = exporter;
		this.listener = listener;
		this.image = image;
		this.context = context;
	}

	@Override
	public final void writeContent(ByteStream byteStream)
	{
		exporter.exportImage(image, byteStream, context, listener);
	}
}
