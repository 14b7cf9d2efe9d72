/*
 * Parses a GIF image descriptor. It reads the 10-byte header and the optional local color table,
 * then skips over the frame's data sub-blocks while remembering where they start. It builds a
 * GifFrame whose GifFrameReader can later read that data from the saved start.
 */
package gif.block.read;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ArgbPalette;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import imaging.lib.engine.core.internal.common.gif.GifFrameReader;
import imaging.lib.engine.core.internal.common.gif.GifIo;
import app.array2.ByteConverter;
import app.array2.MathOps;
import app.errors2.OverflowException;
import app.gif.block.RenderSink;
import app.image.segment.GifFrame;
import psd.error.ArgumentNullException;

/**
 * Graphics Interchange Format image descriptor block reader
 */
public class ImageDescriptorReader extends BaseBlockReader 
{
	
	@Override
	public boolean accepts(SubStream streamContainer)
	{
		if (streamContainer == null)
		{
			throw new ArgumentNullException("streamContainer");
		}
		return streamContainer.getAvailable() == 0x2c;
	}
	
	

	@Override
	public RenderSink createCommands(SubStream stream, TextLayout2 core)
	{
		byte[] header = GifIo.readBytes(stream, 10);

		if (((0xff) & header[0]) != 0x2c) 
		{
			throw new OverflowException("Extension label is unexpected for image descriptor block.");
		}

		int xOffset = ByteConverter.readUnsignedShort(header, 1);
		int yOffset = ByteConverter.readUnsignedShort(header, 3);

		int width = ByteConverter.readUnsignedShort(header, 5);
		int height = ByteConverter.readUnsignedShort(header, 7);

		// Bit 0x80 flags a local color table, 0x40 interlacing and 0x20 sorting; the low three
		// bits size the table.
		int packedFields = (0xff) & header[9];

		// Local Color Table Flag
		int flag = 0x80;

		TextLayout2 localColorTable = null;// A list of 3 byte values representing RGB.

		if ((flag & packedFields) != 0) 
		{
			// Table size is 2 << n, so low bits of 0 give 2 entries and low bits of 7 give 256.
			localColorTable = GifIo.readPalette(stream, 2 << (packedFields & 0x7));
		}

		byte lastScanDataBlockLength = (byte) stream.getAvailable();

		long streamLength = stream.getLength();
		// Saved before skipping so the reader can come back to the data.
		long scanDataStart = stream.getPosition();
		long scanDataPos = scanDataStart;

		// Starts at 1 so the loop runs at least once; a zero-length value ends it.
		byte clength = 1;

		// Skip the data sub-blocks until the zero-length terminator or the end of the stream
		while ((0xFF & clength) != 0) 
		{ 

			int available = stream.getAvailable();

			if (available < 0) 
			{
				break;
			}

			clength = (byte) available;

			long newLocal = scanDataPos + 1 + (clength & 0xFFl);

			newLocal = MathOps.minLong(newLocal, streamLength);

			long diff = newLocal - (scanDataPos + 1);

			// Example: at position 100, a length of 255 with a 300-byte stream clamps to 300, so
			// diff is 199. It seeks 199 and stops instead of running past the end.
			if ((clength & 0xFF) != diff) 
			{ // Sub-block runs past the end of the stream
				stream.seek(diff, 1);
				break;
			} 
			else 
			{
				stream.seek((clength & 0xFFl), 1);
			}

			scanDataPos = newLocal;
		}

		

		TextLayout2 pal = GifFrame.selectPalette(localColorTable, core);

		GifFrameReader reader = new GifFrameReader(stream, scanDataStart, (packedFields & 0x40) != 0,
				new ArgbPalette(pal.getRuns()), width, height, (0xff & (lastScanDataBlockLength)), this);

		GifFrame frame = GifFrame.createFrame(reader, xOffset, yOffset, width, height, localColorTable,
				(packedFields & 0x20) > 0, (packedFields & 0x40) > 0, lastScanDataBlockLength);

		frame.setStreamSource(stream);

		return frame;
	}
}
