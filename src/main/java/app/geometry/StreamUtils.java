/*
 * Inspects streams for ICC profile properties by parsing them with IccProfileReader, and makes
 * in-memory copies of streams through the shared StreamCache. The valid and embedded checks save
 * the stream position and restore it in a finally block, so the caller's read position is
 * unchanged even if parsing throws.
 */
package app.geometry;

import app.array2.MathOps;
import app.file.ByteSink;
import app.file.ByteStream;
import color.icc.profile.IccProfileReader;
import psd.error.ArgumentNullException;

public final class StreamUtils
{
	/**
	 * Gets a value indicating whether a stream is a valid ICC profile
	 * @param stream Stream to check
	 * @return true if this is a valid ICC profile; otherwise, false
	 */
	public static boolean isValidProfile(ByteStream stream)
	{
		boolean validProfile;
		// A null stream counts as not being a profile rather than as an error.
		if (stream == null)
			validProfile = false;
		else
		{
			long position = stream.position2();
			
			try
			{
				IccProfileReader iccReader;
				
				iccReader = new IccProfileReader();			
				iccReader.parse(stream);
		
				// check that profile is valid
				validProfile = iccReader.isValid();
				
				// clean up
				iccReader.close();
			}
			finally
			{
				// restore stream position
				stream.setPosition(position);
			}
		}
		
		return validProfile;
	}
	
	/**
	 * Creates a copy of a stream
	 * @param stream Stream to copy
	 * @param allowNull true to allow a null stream
	 * @return Copy of stream or null if allowNull is true and stream is null
	 */
	public static ByteStream copyStream(ByteStream stream, boolean allowNull)
	{
		if (stream == null)
		{
			if (!allowNull)
				throw new ArgumentNullException("stream");
			
			return null;
		}
		
		SharedStream sharedStream = null;
		try
		{
			sharedStream = StreamCache.getInstance().find(stream);
			ByteStream newStream;
			
			// Locking on the shared value keeps other users of the same underlying stream from
			// moving its position between the seek to 0, the read loop and the restore.
			synchronized (sharedStream.value())
			{
				long position = sharedStream.position2();
				sharedStream.setPosition(0);
				long length = sharedStream.length3();

				newStream = new ByteSink();
				// The buffer holds the whole length, so the loop usually finishes in one pass; it
				// still loops because readBytes may return fewer bytes than asked.
				byte[] buffer = new byte[(int)length];
				int byteArrayLen;
				
				while (length > 0)
				{
					byteArrayLen = sharedStream.readBytes(buffer, 0, (int)MathOps.minLong(buffer.length, length));
					newStream.write(buffer, 0, byteArrayLen);
					length -= byteArrayLen;
				}
				
				// Puts the shared stream back where it was so the copy has no visible effect on
				// its other readers.
				sharedStream.setPosition(position);
			}
			
			return newStream;
		}
		finally
		{
			// Registering in finally hands the shared stream back to the cache whether or not the
			// copy succeeds.
			StreamCache.getInstance().register(sharedStream);
		}
	}
	
	/**
	 * Gets a value indicating whether a stream is an embedded ICC profile
	 * @param stream Stream to check
	 * @return true if this is an embedded ICC profile; otherwise, false
	 */
	public static boolean isEmbeddedProfile(ByteStream stream)
	{
		boolean embeddedProfile;
		if (stream == null)
			embeddedProfile = false;
		else
		{
			long position = stream.position2();
			
			try
			{
				IccProfileReader iccReader;
				
				iccReader = new IccProfileReader();			
				iccReader.parse(stream);
		
				// check that profile is embedded
				embeddedProfile = iccReader.isEmbedded();
				
				// clean up
				iccReader.close();
			}
			finally
			{
				// restore stream position
				stream.setPosition(position);
			}
		}
		
		return embeddedProfile;
	}
	
	/**
	 * Gets a value indicating whether a stream is a valid ICC profile that has gray data
	 * @param stream Stream to check
	 * @return true if this include a ICC profile that has gray data; otherwise, false
	 */
	public static boolean isGrayProfile(ByteStream stream)
	{
		boolean hasGrayData;
		if (stream == null)
			hasGrayData = false;
		else
		{
			IccProfileReader iccReader;
			
			iccReader = new IccProfileReader();			
			iccReader.parse(stream);
	
			// check that profile has GRAY data
			hasGrayData = iccReader.isGray();
			
			// clean up
			iccReader.close();
		}
		
		return hasGrayData;
	}

	/**
	 * Gets a value indicating whether a stream is a valid ICC profile that has CMYK data
	 * @param stream Stream to check
	 * @return true if this include a ICC profile that has CMYK data; otherwise, false
	 */
	public static boolean isCmykProfile(ByteStream stream)
	{
		if (stream == null)
			return false;
		IccProfileReader iccReader = new IccProfileReader();
		iccReader.parse(stream);
		boolean hasCmykData = iccReader.isCmyk();
		iccReader.close();
		return hasCmykData;
	}

	/**
	 * Gets a value indicating whether a stream is a valid ICC profile that has RGB data
	 * @param stream Stream to check
	 * @return true if this include a ICC profile that has RGB data; otherwise, false
	 */
	public static boolean isRgbProfile(ByteStream stream)
	{
		if (stream == null)
			return false;
		IccProfileReader iccReader = new IccProfileReader();
		iccReader.parse(stream);
		boolean hasRgbData = iccReader.isRgb();
		iccReader.close();
		return hasRgbData;
	}
}
