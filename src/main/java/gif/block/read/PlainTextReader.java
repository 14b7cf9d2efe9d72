/*
 * Recognises and parses a GIF plain text extension. It validates a fixed 15-byte header and
 * unpacks the text grid position and size plus four single-byte fields. It then reads the text
 * data sub-blocks and returns everything in an ImageInfoSegment.
 */
package gif.block.read;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import imaging.lib.engine.core.internal.common.gif.FrameDecoderFactory;
import imaging.lib.engine.core.internal.common.gif.GifIo;
import app.array2.ByteConverter;
import app.errors2.OverflowException;
import app.gif.block.RenderSink;
import app.image.segment.ImageInfoSegment;
import psd.error.ArgumentNullException;

/**
 * GIF plain text extension block reader
 */
public class PlainTextReader extends BaseBlockReader 
{ 

	@Override
	public boolean accepts(SubStream streamContainer) 
	{
		if(streamContainer == null){
			throw new ArgumentNullException("streamContainer");
		}  
		
		byte[]headers=new byte[2];
		
		int count=streamContainer.read(headers);
		
		
		// Fewer than two bytes read means no match, not an error.
		if(count==2) 
		{
		//Extension Introducer – indicates the start of the extension block 
		//Plain Text Label – indicates this is a plain text extension block
		if(((0xff & (headers[0]))==0x21) && (0xff &(headers[1])) == 0x01 )
				
				{
			return true;
				}
		}
		return false;	
		
}
	
	
	@Override
	public RenderSink createCommands(SubStream stream, TextLayout2 core)
	{

		byte[] plainTextExtData = GifIo.readBytes(stream, 15);
		
		if( (0xff & (plainTextExtData[0])) != 0x21){
			throw new OverflowException("Extension introducer is unexpected for plain text extension block.");
		}
		if( (0xff & (plainTextExtData[1])) != 0x01){
			throw new OverflowException("Extension label is unexpected for plain text extension block.");
		}
		
		// Must be exactly 12: bytes 3 to 14 of the 15 read, which are the fields unpacked below.
		if( (0xff & (plainTextExtData[2])) !=12){
			throw new OverflowException("Extension block size is unexpected for plain text extension block.");
		}
		
		// Grid left, top, width and height are unsigned 16-bit values at offsets 3, 5, 7 and 9.
		int tgx = ByteConverter.readUnsignedShort(plainTextExtData, 3);
		int tgy = ByteConverter.readUnsignedShort(plainTextExtData, 5);
		int tgw = ByteConverter.readUnsignedShort(plainTextExtData, 7);
		int tgh = ByteConverter.readUnsignedShort(plainTextExtData, 9);
		// These stay signed bytes, so a stored 200 arrives as -56 unless the receiver masks it.
		byte kx = plainTextExtData[11], ky = plainTextExtData[12];
		byte cw = plainTextExtData[13], ch = plainTextExtData[14];
		// The text is kept as raw bytes, not decoded.
		byte[] actualText = FrameDecoderFactory.create(0).read(stream); 

		return new ImageInfoSegment(tgx, tgy, tgw, tgh, kx, ky, cw, ch, actualText);
		
	 }
}
