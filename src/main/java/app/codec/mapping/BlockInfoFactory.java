/*
 * Reads a ChannelBuffer: the channel and length as 32-bit ints, then length ints of samples
 * through IntReader.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ChannelBuffer;

public class BlockInfoFactory
{
	public static ChannelBuffer toBlockInfo(BinaryReader i)
	{
		ChannelBuffer info = new ChannelBuffer();
		info.setChannel(i.readInt32());
		info.setLength(i.readInt32());
		info.setSamples(IntReader.readIntArray(info.getLength(), i));
		
		return info;
	}
}
