/*
 * Takes the end of the body write that a ResponseWriteCallback began on the connection: the
 * request is then written and the callback's step ends, or it ends with the write's error.
 */
package app.http.codec;

import image.png.util.Content;
import image.png.util.Task;

final class WriteCompletion extends Task
{
	private final ResponseWriteCallback owner;

	WriteCompletion(ResponseWriteCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public final void execute(Content result)
	{
		WriteOperation stream = this.owner.owner;
		try
		{
			stream.finished = stream.connection.endWrite(stream.outbound, result);
		}
		catch (RuntimeException e)
		{
			this.owner.callback.complete(false, e);
			return;
		}
		this.owner.callback.complete(false);
	}
}
