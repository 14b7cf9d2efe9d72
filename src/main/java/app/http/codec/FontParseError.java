/*
 * Stands for the creator of ftp requests: the library has no FTP client, so asking for an ftp
 * request fails as asking for a file one does.
 */
package app.http.codec;

import app.array2.Uri2;
import psd.error.NotImplementedException;

final class FontParseError implements ProxyResolver {
	@Override
	public final SchemeHandlerRegistry resolve(Uri2 uri) {
		throw new NotImplementedException();
	}
}
