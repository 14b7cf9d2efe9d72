/*
 * Decodes a bitmap section into the element's Bitmap2 component and adds it to the root's frame
 * list at the order index read first. Below version 500 the section holds a complete BM-prefixed
 * image, which is copied byte for byte. Newer versions store a header whose position depends on
 * the version; offset, size and depth fields are read from it before the pixel bytes. Any failed
 * check returns before the frame is registered.
 */
package app.dicom.element;

import BelmeVia.ILil.BelmeVia.Ilii.image.Bitmap2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.arrays.TypeUtil;

public class BitmapSectionHandler extends SectionHandler
{

	@Override
	public void parse(BinaryReader reader, RiffDocumentLoader loader, Element2 element, int length)
	{
		Bitmap2 bitmap = TypeUtil.getComponent(element, Bitmap2.class);
		if (bitmap == null)
			return;
		
		int order = Integer.valueOf(reader.readSizedInt(loader.getUnitSize()));
		
		if (loader.getVersion() < 500)
		{
			if ((reader.readByte() & 0xFF) != (int)'B')
				return;
			
			if ((reader.readByte() & 0xFF) != (int)'M')
				return;
			
			// dataSize covers the whole image, including the six bytes of magic and size just
			// read.
			int dataSize = reader.readInt();
			// Step back to the start of the "BM" header so the whole file is read
			reader.getSource().seek(-6, 1);
			// Sizes that are zero, negative or larger than the remaining bytes abort without
			// registering the frame.
			if (dataSize <= 0 || dataSize > reader.remaining())
				return;
			byte[] data = reader.readBytes(dataSize);
			if (data.length == 0 || dataSize != data.length)
				return;
			
			bitmap.setPixels(data);
		}
		else
		{
			if (loader.getVersion() < 600)
				reader.getSource().seek(14, 1);
			else if (loader.getVersion() < 700)
				reader.getSource().seek(46, 1);
			else
				reader.getSource().seek(50, 1);
			
			bitmap.setOffset(reader.readInt());
			reader.getSource().seek(4, 1);
			bitmap.setWidth(reader.readInt());
			bitmap.setHeight(reader.readInt());
			reader.getSource().seek(4, 1);
			bitmap.setDepth(reader.readInt());
			reader.getSource().seek(4, 1);

			int imgSize = reader.readInt();
			reader.getSource().seek(8*4, 1);

			// A palette follows only for depths under 24 and offsets other than 5 or 6. Its count
			// is clamped so the loop cannot read past the data; for example, 30 remaining bytes
			// allow at most 10 entries.
			if (bitmap.getDepth() < 24 && bitmap.getOffset() != 5 && bitmap.getOffset() != 6)
			{
				reader.getSource().seek(2, 1);
				
				int size3 = reader.readShort();
				if (size3 > (reader.remaining() / 3))
					size3 = (short)(reader.remaining() / 3);
				
				// Palette entries, three bytes each
				int[] colData = new int[size3];
				for (short n = 0; n < size3; n++)
					colData[n] = reader.readByte() & 0xFF | (reader.readByte() & 0xFF) << 8 | (reader.readByte() & 0xFF) << 16;
			}

			// An image size larger than what remains is cut down rather than rejected.
			if (imgSize > reader.remaining())
				imgSize = (int)reader.remaining();
			
			if (imgSize > 0)
				bitmap.setPixels(reader.readBytes(imgSize));
		}
		
		// Both format branches reach this point, and the frame list index is the order read at the
		// start.
		bitmap.setOrder(order);
		loader.getRoot().getFrames().add(order, bitmap);
	}
}
