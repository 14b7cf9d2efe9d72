/*
 * Base of the response that a web request receives: HttpWebResponse is the HTTP one, and
 * WebException carries one when a request failed after the server answered.
 */
package app.http.codec;

public abstract class Font2
{

	protected Font2()
	{
	}

	/**
	 * The headers the server sent with the response.
	 */
	public abstract PropertyBase getHeaders();

}
