/*
 * Recognises and parses a GIF application extension. It reads and validates the fixed 14-byte
 * header, then picks a decoder by whether the identifier and code equal "XMP Data" and "XMP". It
 * reads the data sub-blocks and wraps identifier, code and data in an XmpSegment.
 */
package gif.block.read;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.codec.impl.Codec;
import imaging.lib.engine.core.internal.common.gif.FrameDecoderFactory;
import imaging.lib.engine.core.internal.common.gif.GifIo;
import app.encoding.TextCodec;
import app.errors2.OverflowException;
import app.gif.block.RenderSink;
import app.image.segment.XmpSegment;
import psd.error.ArgumentNullException;

/**
 * GIF application extension block reader
 */
public class AppExtensionReader extends BaseBlockReader 
{

	@Override
	public boolean accepts(SubStream streamContainer) 
	{
		if (streamContainer == null)
		{
			throw new ArgumentNullException("streamContainer");
		}

		byte[] headers = new byte[2];

		int count = streamContainer.read(headers);

		if (count == 2) 
		{
			// Extension Introducer – indicates the start of the extension block
			// Application Label – indicates this extension is for application use
			if (((0xff & (headers[0])) == 0x21) && (0xff & (headers[1])) == 0xff) 
			{
				return true;
			}
		}

		return false;
	}

	
	@Override
	public RenderSink createCommands(SubStream stream, TextLayout2 core)
	{
		
		// Bytes 0 and 1 are the introducer and label, and byte 2 is the block size. Bytes 3 to 10
		// hold the 8-byte identifier, and bytes 11 to 13 hold the 3-byte code.
		byte[] block=GifIo.readBytes(stream, 14);
		
		if((0xff &(block[0])) 	!= 0x21)
		{
			throw new OverflowException("Extension introducer is unexpected for gif application extension block.");
		}
		
		if((0xff &(block[1]))!=0xff)
		{
			throw new OverflowException("Extension label is unexpected for gif application extension block.");
		}
		
		// A size below 11 cannot hold the identifier and code, so it is rejected.
		if((0xff &(block[2]))<11) 
		{
			throw new OverflowException("Block size is incorrect for gif application extension block.");
		}
		
		String appId = TextCodec.getInstance().decode(block, 3, 8);
		
		byte[]xmpMarker=TextCodec.getInstance().encode("XMP");
		
		byte[] rcl=new byte[3];
		
		System.arraycopy(block, 11, rcl, 0, 3);
		
		
		  
		int headerAndAuthorWordCount = 8 + 3;
		
		Codec codec = FrameDecoderFactory.create("XMP Data".equals(appId) 
				&& (rcl[0] == xmpMarker[0] && rcl[1] == xmpMarker[1] && rcl[2] == xmpMarker[2])?1:0);
		
		
		
		byte[] data = null;
 
		// block size larger than 11: the data starts inside the header block
		if ((0xff & (block[2])) > headerAndAuthorWordCount)
		{
			//move 12 bytes backward
			stream.seek(-(headerAndAuthorWordCount+1), 1);
			byte[] extensionData = codec.read(stream);
			
			data = new byte[extensionData.length - headerAndAuthorWordCount];
			
			System.arraycopy(extensionData, headerAndAuthorWordCount, data,
					0, data.length);
		}
		else
		{
			data = codec.read(stream);
		}

	   return new XmpSegment(appId, rcl, data);
	}
	
 
}
