/*
 * Continues a request once one of its asynchronous steps has ended; it gets the step's state.
 * As an AsyncConnection it takes the step from a CompletionListener, the step's callback.
 */
package app.http.codec;

import image.png.util.Content;

abstract class AbstractResultHandler implements AsyncConnection
{
	public abstract void handle(ParameterAnnotationFilter result);

	@Override
	public void handleContent(Content data)
	{
		handle((ParameterAnnotationFilter) data);
	}
}
