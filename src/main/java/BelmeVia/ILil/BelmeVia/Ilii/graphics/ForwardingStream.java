/*
 * Stream writer that hands each written ByteStream to the target decoder's draw method instead of
 * writing the bytes itself.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import io.writer.AbstractStreamWriter;
import app.file.ByteStream;

import java.io.OutputStream;

final class ForwardingStream extends AbstractStreamWriter
{
	private AbstractDecoder target;

	ForwardingStream(final AbstractDecoder outer, final OutputStream stream, final AbstractDecoder target)
	{
		super(stream);
		this.target = target;
	}

	@Override
	public final void writeContent(final ByteStream blob)
	{
		this.target.draw(blob);
	}
}
