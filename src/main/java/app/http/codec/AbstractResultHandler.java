/*
 * Continues a request once one of its asynchronous steps has ended; it gets the step's state.
 */
package app.http.codec;

abstract class AbstractResultHandler
{
	public abstract void handle(ParameterAnnotationFilter result);
}
