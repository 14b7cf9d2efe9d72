/*
 * Holds decoding parameters for an image stream: its position (offset and length), progress flags,
 * two Color2 lists, a label, and pixel-format values that can be filled from an ImageHeader. The
 * byte-size helpers frameBytes and getBlockBytes combine the bit depth with the channel count that
 * getChannelFactor derives from mode. Mode must therefore hold 0, 2, 3, 4 or 6 before either
 * helper is called.
 */
package app.codec.header;

import psd.error.ArgumentOutOfRangeException;
import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ImageHeader;
import xmp.metadata.XmpSerializer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class StreamHeader
{
	private long offset;
	
	private long length;
	
	private boolean finished;
	
	private boolean checked;
	
	private Color2 entries = new Color2();
	
	private Color2 auxList = new Color2();
	
	private String label = StringUtils2.Empty;
	
	private int mode;
	
	private int size;
	
	private boolean extra;
	
	private double gain;
	
	private double ratio;
	
	private byte bits;
	
	private TextLayout2 table;
	
	private int count;
	
	private byte depth;

	private XmpSerializer filter;

	public StreamHeader()
	{		
	}

	/**
	 * Copies the format values from options. Gain and ratio take the metadata's Y and X only when
	 * metadata exists and otherwise stay 0, while extra records whether metadata was present.
	 */
	public StreamHeader(ImageHeader options)
	{
		this.mode = options.getPngColorType();
		this.size = options.getWidth();
		this.extra = options.getMetadata() != null;

		if (options.getMetadata() != null)
		{
			this.gain = options.getMetadata().getY();
			this.ratio = options.getMetadata().getX();
		}

		// Bits becomes 1 for an interlaced header and 0 otherwise.
		this.bits = (byte) (options.isInterlaced() ? 1 : 0);
		this.table = options.getColorSpace();
		this.count = options.getColorType();
		this.depth = options.getBitDepth();
		this.filter = options.getTransform();
	}

	public void setGain(double value)
	{
		gain = value;
	}
	
	public Color2 getEntries()
	{
		return entries;
	}

	public void setRatio(double value)
	{
		ratio = value;
	}

	public XmpSerializer getFilter()
	{
		return filter;
	}

	public TextLayout2 getTable()
	{
		return table;
	}

	public void setDepth(byte value)
	{
		depth = value;
	}

	public double getGain()
	{
		return gain;
	}

	public void setLength(long value)
	{
		length = value;
	}

	public void setMode(int value)
	{
		mode = value;
	}

	public void setFilter(XmpSerializer value)
	{
		filter = value;
	}

	public int frameBytes(int w)
	{
		// Rounds the bit count of w pixels up to whole bytes, reading depth as unsigned. For
		// example, depth 4, mode 0 and w 3 give (12 + 7) / 8 = 2.
		return (((depth & 0xFF) * getChannelFactor() * w) + 7) / 8;
	}

	public int getMode()
	{
		return mode;
	}

	public long getOffset()
	{
		return offset;
	}

	public boolean isExtra()
	{
		return extra;
	}

	public int getSize()
	{
		return size;
	}

	public byte getBits()
	{
		return bits;
	}

	public void setLabel(String value)
	{
		label = value;
	}

	public byte getDepth()
	{
		return depth;
	}

	public int getBlockBytes()
	{
		// Gives bytes per pixel, rounded down. Depth 16 with mode 6 gives 64 >> 3 = 8, while depth
		// 4 with mode 0 gives 0.
		return ((depth & 0xFF) * getChannelFactor()) >> 3;
	}

	public String getLabel()
	{
		return label;
	}

	public void copyTo(Color2 target)
	{
		target.copyTo(entries);
	}

	public double getRatio()
	{
		return ratio;
	}

	public Color2 getAuxList()
	{
		return auxList;
	}

	public void setChecked(boolean value)
	{
		checked = value;
	}

	public int getCount()
	{
		return count;
	}

	public long getLength()
	{
		return length;
	}

	public void setOffset(long value)
	{
		offset = value;
	}

	public boolean isChecked()
	{
		return checked;
	}

	public void setTable(TextLayout2 value)
	{
		table = value;
	}

	public void setFinished(boolean value)
	{
		finished = value;
	}

	public void setBits(byte value)
	{
		bits = value;
	}

	public void copyAuxTo(Color2 target)
	{
		target.copyTo(auxList);
	}

	public boolean isFinished()
	{
		return finished;
	}
	
	// number of channels for each mode
	public int getChannelFactor()
	{
		// Modes 0 and 3 give 1, mode 2 gives 3, mode 4 gives 2 and mode 6 gives 4. Any other mode
		// falls through to ArgumentOutOfRangeException.
		switch (mode)
		{
			case 0:
			case 3:
				return 1;
			case 2:
				return 3;
			case 4:
				return 2;
			case 6:
				return 4;
		}

		throw new ArgumentOutOfRangeException();
	}

	public void setExtra(boolean value)
	{
		extra = value;
	}
}
