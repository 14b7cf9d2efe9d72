/*
 * Reads a fixed frame header into the element's Frame2 component and checks two marker values. It
 * then jumps to pixel data placed at the end of the section and adds the frame to the root's frame
 * list by its order.
 */
package app.dicom.element;

import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Frame2;
import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.arrays.TypeUtil;

public class RecordSectionHandler extends SectionHandler
{

	@Override
	public void parse(BinaryReader reader, RiffDocumentLoader loader, Element2 element, int length)
	{
		Frame2 frame = TypeUtil.getComponent(element, Frame2.class);
		if (frame == null)
			return;
		
		frame.setOrder(reader.readInt());
		
		if (reader.readInt() != 40)
			return;
		
		int w = reader.readInt();
		int h = reader.readInt();
		
		reader.getSource().seek(2, 1);

		if (reader.readShort() != 1)
			return;
		
		reader.getSource().seek(4, 1);
		
		// With a stored value of 100 the size is 123, and in a section of length 200 the seek
		// below moves 77 bytes forward from the current position.
		int size = (reader.readInt() + 23);
		if (size == 0)
			return;
		
		int offset = length - size;
		reader.getSource().seek(offset, 1);
		
		if (size < 0 || size > reader.remaining())
			return;
		
		byte[] dataBytes = reader.readBytes(size);
		if (size != dataBytes.length)
			return;
		
		frame.setWidth(w);
		frame.setHeight(h);
		frame.setPixels(dataBytes);
		
		loader.getRoot().getFrames().add(frame.getOrder(), frame);
	}
}
