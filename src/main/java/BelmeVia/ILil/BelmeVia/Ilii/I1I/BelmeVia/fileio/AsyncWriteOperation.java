/*
 * Holds one pending write of count bytes from buffer, starting at offset. When the task runs,
 * execute passes them to the wrapped WriteStreamBase, and AsyncTask handles the result, callback
 * and state.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.OperationResult;
import app.arrays.Node2;
import app.net.task.AsyncTask;

final class AsyncWriteOperation extends AsyncTask
{

	private AsyncStream.WriteStreamBase stream;

	private byte[] buffer;

	private int count;

	private int offset;
	
	

	AsyncWriteOperation(
		AsyncStream.WriteStreamBase stream,
		OperationResult result, 
		Node2 callback, 
		Object state, 
		byte[] buffer, 
		int offset, 
		int count)
	{
		super(result, callback, state);
		this.stream = stream;
		// Only the array reference is stored, so changes made to the buffer before execute runs
		// are part of the write.
		this.buffer = buffer;
		this.offset = offset;
		this.count = count;
	}
	
	
	

	@Override
	public final void execute()
	{
		stream.writeBytes(buffer, offset, count);
	}



}
