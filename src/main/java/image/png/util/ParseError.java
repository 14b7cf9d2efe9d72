/*
 * Marker2 subtype built from a target string; its constructor keeps no state.
 */
package image.png.util;

import app.array2.Marker2;

public final class ParseError extends Marker2
{
	public ParseError(String target)
	{
	}
}
