/*
 * Starts an encode request either through the task dispatcher or on the calling thread. Either way
 * the encoder is finished after execute(), and runtime exceptions go into the request's result
 * instead of being thrown. complete() later waits on the content's wait handle and then reports any
 * stored exception.
 */
package app.resource.ptfl.task;

import image.png.util.Content;
import app.array2.DeferredResult;
import encode.output.PictureEncoder;
import thread.scheduling.TaskDispatcher;

public class EncodeRunner {
    /**
	 * Runs the request, through the dispatcher when it is enabled and
	 * directly otherwise. Runtime exceptions are handed to the request's result.
	 * 
	 * @param request Request to process
	 * @return Encoding content
	 */
	public static Content start(EncodeRequest request)
	{
		PictureEncoder encoder = new PictureEncoder(request);
		// Both branches catch the same exception type and call finish() in a finally block, so the
		// encoder is finished even when execute() fails.
		if (useDispatcher)
		{
			TaskDispatcher.dispatch(new EncodeAction(request, encoder));
		}
		else
		{
			try
			{
				request.execute();
			}
			catch (RuntimeException e)
			{
				request.getResult().setException(e);
			}
			finally
			{
				encoder.finish();
			}
		}
		return encoder;
	}
	
	/**
	 * Waits on the content's wait handle, then lets the result report
	 * a stored exception.
	 * 
	 * @param result Result that will be checked
	 * @param content Content whose options are applied
	 */
	public static void complete(DeferredResult result, Content content)
	{
		// The wait comes before the check, so the request has finished even when throwIfException
		// then reports a failure.
		content.getOptions().await();
		result.throwIfException();
	}
	
	/**
	 * Selects the path in start(); when false, the request runs on the calling thread.
	 */
	private static boolean useDispatcher = true;
}
