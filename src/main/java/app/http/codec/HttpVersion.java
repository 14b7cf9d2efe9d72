package app.http.codec;

import app.array2.Version;

/**
 * Defines HTTP version numbers. HttpVersion.HTTP_1_0 defines an
 * instance of the Version class for HTTP 1.0. HttpVersion.HTTP_1_1 defines an instance of
 * the Version class for HTTP 1.1.
 */
public class HttpVersion
{
	/**
	 * Version HTTP 1.0.
	 */
	public static final Version HTTP_1_0 = new Version(1, 0);

	/**
	 * Version HTTP 1.1.
	 */
	public static final Version HTTP_1_1 = new Version(1, 1);
}
