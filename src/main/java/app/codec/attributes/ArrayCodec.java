/*
 * Reads and writes a ParamBox grid. The layout is a header of four scalar fields, a cell count, a
 * maximum row width and a rectangle, followed by one PolyRecordCodec entry per cell. Reading lets
 * the ObjectHandler base consume its part first, then fills the box and allocates the cell array
 * from the stored count. Writing derives the count and width from the cells, then seeks back to
 * patch the fourth header field with the byte length of everything written.
 */
package app.codec.attributes;

import app.color.ArrayIntRecord;
import app.color.Message;
import app.color.ParamBox;
import app.color.WideRecord;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;

public class ArrayCodec
    extends ObjectHandler
{

	@Override
	public void read(
		Message subject,
		BinaryReader reader,
		WideRecord record)
	{
		ParamBox link = TypeUtil
	            .lookup(subject, ParamBox.class);
	    if(link == null)
	    {
	        throw new ArgumentException(
	                StringUtils2
	                        .concatStrings(ObjectUtil.classOf(this).getName(),
	                                       " don't read object ",
	                                       ObjectUtil.classOf(subject).getName()));
	    }
	    // The base class reads its data before the header fields, so the stream must hold them in
	    // that order.
	    super.read(subject, reader, record);
	    link.getBox().setWidth(reader.readShort());
		link.getBox().setHeight(reader.readShort());
		link.getBox().setTotal(reader.readInt32());
		link.getBox().setOriginX(reader.readShort());
		
		link.getBox().setOriginY(reader.readShort());
		link.getBox().setScale(reader.readShort());

		link.getBox().setStyle(reader.readRect());
		
		// The array is sized from the count just read, and a negative count makes this allocation
		// throw NegativeArraySizeException.
		link.getBox().setItems(new ArrayIntRecord[link.getBox().getOriginY()]);

        for(int i = 0; i < link.getBox().getOriginY(); ++i)
        {
        	// Each cell starts empty and is then filled from the stream by PolyRecordCodec.
        	link.getBox().getItems()[i] = new ArrayIntRecord();
            PolyRecordCodec.read(
            		link.getBox().getItems()[i], reader);
        }

	}

	@Override
	public void write(
		Message subject,
		RecordWriter writer)
	{
		ParamBox link = TypeUtil
	            .lookup(subject, ParamBox.class);
	    if(link == null)
	    {
	        throw new ArgumentException(
	                StringUtils2
	                        .concatStrings(ObjectUtil.classOf(this).getName(),
	                                       " don't write object ",
	                                       ObjectUtil.classOf(subject).getName()));
	    }

	    // begPos marks the start of this record, so its total length can be computed after the
	    // cells are written.
	    long begPos = writer.getOutput().getPosition();

	    writer.writeShort(link.getBox().getWidth());
	    writer.writeShort(link.getBox().getHeight());
	    writer.writeInt(link.getBox().getTotal());
	    // szPos points at the fourth field, which is written now as a placeholder and overwritten
	    // once the length is known.
	    long szPos = writer.getOutput().getPosition();
	    writer.writeShort(link.getBox().getOriginX());
	    
	    // With no cells, the count and maximum width are both written as zero and the cell loop
	    // below is skipped.
	    if(link.getBox().getItems() == null)
	    {
	    	writer.writeShort((short) 0);
	    	writer.writeShort((short) 0);
	    }
	    else
	    {
	    	writer.writeShort((short) link.getBox().getItems().length);

	    	// mx becomes the longest inner cell array; for rows of lengths 3, 5 and 2 it ends at
	    	// 5.
	    	int mx = 0;
	    	for(int i=0; i<link.getBox().getItems().length; ++i)
	    	{
	    		if(mx < link.getBox().getItems()[i]
	    				.getCells().length)
	    		{
	    			mx = link.getBox()
	    					.getItems()[i].getCells().length;
	    		}
	    	}
	    	
	    	writer.writeShort((short) mx);
	    }
	    writer.writeRectangle(link.getBox().getStyle());

	    if(link.getBox().getItems() != null)
	    {
		    for(int i = 0; i < link.getBox().getItems().length; ++i)
		    {
		
		        PolyRecordCodec.write(link.getBox().getItems()[i], writer);
		    }
	    }

	    

	    long endPos = writer.getOutput().getPosition();
	    
	    // overwrite the value at szPos with the total size written, then return to the end
	    writer.getOutput().setPosition(szPos);
	    // For begPos 100 and endPos 160 the patched value is 60, and the short cast wraps any
	    // length above 32767. Restoring endPos afterwards makes later writes append after this
	    // record instead of over it.
	    int sz = (int)(endPos-begPos);
	    writer.writeShort((short) sz);
	    writer.getOutput().setPosition(endPos);
		
	}

}
