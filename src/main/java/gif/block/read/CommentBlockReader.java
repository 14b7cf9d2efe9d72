/*
 * Recognises and parses a GIF comment extension. accepts checks the two header bytes.
 * createCommands reads them again, reads the comment's data sub-blocks and decodes them as text
 * into a CommentSegment.
 */
package gif.block.read;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import imaging.lib.engine.core.internal.common.gif.FrameDecoderFactory;
import imaging.lib.engine.core.internal.common.gif.GifIo;
import app.encoding.TextCodec;
import app.errors2.OverflowException;
import app.gif.block.RenderSink;
import app.image.segment.CommentSegment;
import psd.error.ArgumentNullException;

/**
 * GIF comment extension block reader
 */
public class CommentBlockReader extends BaseBlockReader
{ 

	@Override
	public boolean accepts(SubStream streamContainer) 
	{
		if(streamContainer == null)
		{
			throw new ArgumentNullException("streamContainer");
		}
		byte[]headers=new byte[2];
		
		int count=streamContainer.read(headers);
		
		
		// A short read means no match, not an error.
		if(count==2) 
		{
		//Extension Introducer – indicates the start of the extension block 
		//Comment Label – indicates this is a comment block	
		if((0xff & (headers[0]))==0x21 && (0xff &(headers[1])) == 0xfe )
				
				{
			return true;
				}
		}
		return false;	
	}
	
	
 
	@Override
	public RenderSink createCommands(SubStream stream, TextLayout2 core) 
	{
		byte[]header=GifIo.readBytes(stream, 2);
		
		
		// Bytes are signed in Java, so 0xFE reads as -2. Masking with 0xff makes the comparisons
		// against 0x21 and 0xfe work.
		if( (0xff &(header[0])) !=0x21){
			throw new OverflowException("Extension introducer is unexpected for gif comment block.");
		}
		
		if( (0xff &(header[1])) !=0xfe){
			throw new OverflowException("Extension label is unexpected for gif comment block.");
		}
		

		byte[] com=FrameDecoderFactory.create(0).read(stream); 
		
		// The whole byte array is decoded, so an empty comment yields an empty string.
		String commentData= TextCodec.getInstance().decode(com, 0, com.length);
		
		
		
		return new CommentSegment(commentData);
	}  
}
