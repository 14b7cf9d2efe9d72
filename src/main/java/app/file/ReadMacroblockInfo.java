/*
 * A task request for an asynchronous read. It keeps the buffer range given to beginRead and, when
 * run, reads into that range through the ReadStream and stores the number of bytes read as the
 * value of the ReadStream, which is also the deferred result that endRead reads.
 */
package app.file;

import app.array2.DeferredResult;
import app.resource.ptfl.task.EncodeRequest;
import image.png.util.Task;

final class ReadMacroblockInfo extends EncodeRequest
{
	private ByteStream.ReadStream source;
	private byte[] buffer;
	private int offset;
	private int count;

	ReadMacroblockInfo(ByteStream.ReadStream source, DeferredResult deferredResult,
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
		source.setValue(source.read(buffer, offset, count));
	}
}
