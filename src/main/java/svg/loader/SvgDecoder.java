package svg.loader;

/** 
 SVG loading decoder.
 
*/
public interface SvgDecoder
{
	/** 
	 Decodes the given byte chunk.
	 
	 @param data The data chunk.
	 @param offset Start chunk offset.
	 @param fullContent Flag indicating whether given bytes contains full content to be decoded.
	 @param hintEncoding Proposed encoding name.
	 @return The decoded string.
	*/
	String decodeChunk(byte[] data, int offset, String hintEncoding, boolean[] fullContent);

	/** 
	 Resets the current loading state with the given SVG load result.
	 
	 @param settings Incoming load result instance.
	*/
	void reset(SvgLoadResult settings);

	/** 
	 Decodes the given byte bytes into string using the given encoding name.
	 
	 @param bytes The bytes.
	 @param encoding The encoding name or header value.
	 @return The decoded string.
	*/
	String decodeBytes(byte[] bytes, String encoding);
}
