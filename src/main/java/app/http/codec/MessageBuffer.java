/*
 * Holds a slice of a byte array with a running position, a target stream, a response and a
 * handler, on top of ParameterAnnotationFilter. The setters for position-with-fill, target,
 * response and result (an error) each call updateState with the caller's mainThread flag. The
 * plain setPosition and setHandler store their value without updating state. reset clears the
 * slice, position and response and then resets state for reuse.
 */
package app.http.codec;

class MessageBuffer extends ParameterAnnotationFilter
{
	private image.png.util.Content handler;
	private byte[] data;
	private int start;
	private int length;
	private int position;
	private app.file.ByteStream target;
	private HttpWebResponse response;
	public boolean isFinal;
	public boolean ready;

	public MessageBuffer(image.png.util.Task task, Object context)
	{
		super(task, context);
	}

	public MessageBuffer(image.png.util.Task task, Object context, byte flags)
	{
		super(task, context);
	}

	/**
	 * The slice is data[index] through data[index + length - 1], and position starts at 0.
	 */
	public MessageBuffer(image.png.util.Task task, Object context, byte[] data, int index, int length)
	{
		super(task, context);
		this.data = data;
		this.start = index;
		this.length = length;
	}

	final image.png.util.Content getHandler()
	{
		return this.handler;
	}
	
	final int getStart()
	{
		return this.start;
	}

	/**
	 * The target, the handler, isFinal and ready are not cleared here and carry over into the next
	 * use.
	 */
	final void reset()
	{
		this.position = 0;
		this.response = null;
		this.data = null;
		this.start = 0;
		this.length = 0;
		this.resetState();
	}

	final void setPosition(int position)
	{
		this.position = position;
	}
	
	/**
	 * Unlike setPosition, this also refreshes the inherited state.
	 */
	final void setPositionAndFill(boolean mainThread, int position)
	{
		this.position = position;
		this.updateState(mainThread);
	}

	final void setTarget(boolean mainThread, app.file.ByteStream target)
	{
		this.target = target;
		this.updateState(mainThread);
	}

	final byte[] getData()
	{
		return this.data;
	}

	final int getPosition()
	{
		return this.position;
	}

	/**
	 * Ends the step with an error; dispatch then runs the callback.
	 */
	final void setResult(boolean mainThread, Throwable error)
	{
		this.updateState(mainThread, error);
	}

	final void setResponse(boolean mainThread, HttpWebResponse response)
	{
		this.response = response;
		this.updateState(mainThread);
	}

	final app.file.ByteStream getTarget()
	{
		return this.target;
	}

	final void setHandler(image.png.util.Content value)
	{
		this.handler = value;
	}
	
	final int getLength()
	{
		return this.length;
	}
	
	final HttpWebResponse getResponse()
	{
		return this.response;
	}

	final void dispatch()
	{
		this.doCallback();
	}
}
