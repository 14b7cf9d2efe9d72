/*
 * Dispatcher action that repeats EncodeRunner's inline path: it runs the request, stores a runtime
 * exception in the request's result and finishes the encoder in every case.
 */
package app.resource.ptfl.task;

import encode.output.PictureEncoder;
import thread.scheduling.ObjectAction;

final class EncodeAction extends ObjectAction
{
	/**
	 * Creates a new EncodeAction that will execute
	 * the encoding request.
	 * 
	 * @param request Request to execute
	 * @param encoder Encoder, finished once the request has run
	 */
	EncodeAction(EncodeRequest request, PictureEncoder encoder)
	{
		this.request = request;
		this.encoder = encoder;
	}
	
	@Override
	public final void call(Object coder) {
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
	
	private EncodeRequest request;
	private PictureEncoder encoder;
}
