/*
 * Mutable holder for one SVG loading state: stream, validity flag, base URI and an integer mode.
 * DefaultSvgDecoder's adapter fills it from an ItemRecord, passes it to SvgDecoder.reset and
 * copies the fields back.
 */
package svg.loader;

import app.file.ByteStream;

/** 
 SVG load result.
 
*/
public final class SvgLoadResult
{
	private ByteStream stream;

	/** 
	 Gets or sets a stream used by loader to perform read operations.
	 
	*/
	public final ByteStream getStream()
	{
		return stream;
	}
	public final void setStream(ByteStream value)
	{
		stream = value;
	}

	private boolean valid;

	/** 
	 Gets or sets the validity flag.
	 
	*/
	public final boolean isValid()
	{
		return valid;
	}
	public final void setValid(boolean value)
	{
		valid = value;
	}

	private String baseUri;

	/** 
	 Gets or sets the base URI.
	 
	*/
	public final String getBaseUri()
	{
		return baseUri;
	}
	public final void setBaseUri(String value)
	{
		baseUri = value;
	}

	/**
	 * An opaque integer; DefaultSvgDecoder.reset sets it to 0.
	 */
	private int mode;

	/** 
	 Gets or sets the mode value.
	 
	*/
	public final int getMode()
	{
		return mode;
	}
	public final void setMode(int value)
	{
		mode = value;
	}
}
