/*
 * Takes the end of an asynchronous step of the connection engine: CompletionListener hands the
 * step's state (a ParameterAnnotationFilter) here when the step's callback runs.
 */
package app.http.codec;

import image.png.util.Content;

interface AsyncConnection
{
	void handleContent(Content data);
}
