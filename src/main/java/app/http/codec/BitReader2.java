/*
 * Takes the state of an ended asynchronous step and tells whether the whole operation is complete.
 */
package app.http.codec;

abstract class BitReader2
{
	public abstract boolean handle(ParameterAnnotationFilter result);
}
