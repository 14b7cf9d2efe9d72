/*
 * A task request for an asynchronous write. It keeps the buffer range given to beginWrite and,
 * when run, writes the whole range through the WriteStream; the callback, state and result go to
 * EncodeRequest.
 */
package app.file;

import app.array2.DeferredResult;
import app.resource.ptfl.task.EncodeRequest;
import image.png.util.Task;

final class MacroblockInfo extends EncodeRequest
{
	private ByteStream.WriteStream source;
	private byte[] buffer;
	private int count;
  private int offset;

	MacroblockInfo(ByteStream.WriteStream source, DeferredResult deferredResult,
    Task callback,
  	Object state,
  	byte[] buffer,
    int offset,
    int count)
	{
		super(deferredResult, callback, state);
		this.source = source;
    this.buffer = buffer;
    this.offset = offset;
    this.count = count;
	}

	@Override public final void execute()
	{
		source.write(buffer, offset, count);
	}
}
