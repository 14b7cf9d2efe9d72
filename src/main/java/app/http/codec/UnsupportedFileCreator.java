/*
 * Resolver registered for the file scheme; its resolve always throws NotImplementedException,
 * whatever URI it is given.
 */
package app.http.codec;

import app.array2.Uri2;
import psd.error.NotImplementedException;

final class UnsupportedFileCreator implements ProxyResolver {
	 @Override
    public final SchemeHandlerRegistry resolve(Uri2 uri) {
		throw new NotImplementedException();
	}
}
