/*
 * Resolves a destination URI to the SchemeHandlerRegistry that handles it.
 */
package app.http.codec;

import app.array2.Uri2;

/**
 * Maps a URI to a SchemeHandlerRegistry.
 */
public interface ProxyResolver
{

	SchemeHandlerRegistry resolve(Uri2 destination);

}
