/*
 * Stream writer that exports one Image2 with fixed ImageOptions. The constructor hands the
 * OutputStream to the base writer and keeps the image and options. writeContent performs the
 * export later.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.file.ByteStream;
import io.writer.AbstractStreamWriter;
import java.io.OutputStream;

final class StyleWriter extends AbstractStreamWriter{	
	private Image2 renderer;
	private ImageOptions context;

	/**
	 Initializes a new instance of the StyleWriter class.
	 <param name="source">The image to export.</param>
     <param name="stream">The output stream.</param>
     <param name="options">The options used for the export.</param>
	 */
	StyleWriter(final Image2 source, final OutputStream stream, final ImageOptions options){
		super(stream);
		this.renderer = source;
		this.context = options;
	}

	/**
	 Exports the image to the specified stream with the stored options.
	 <param name="stream">The target stream.</param>
	 */
	@Override
	public final void writeContent(final ByteStream stream){
		// Writes to the ByteStream passed in rather than a stored stream, with Rect2.empty() as
		// the third argument.
		renderer.exportTo(stream, context, Rect2.empty());
	}
}
