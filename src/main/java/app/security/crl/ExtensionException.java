/*
 * Exception carrying only a message, passed unchanged to its superclass.
 */
package app.security.crl;

import psd.error.GlyphIdConstants;

public class ExtensionException extends GlyphIdConstants
{
	public ExtensionException(String message)
	{
		super(message);
	}
}
