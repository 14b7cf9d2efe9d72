package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ChannelBuffer;

public class BlockInfoFactory
{
	public static ChannelBuffer toBlockInfo(BinaryReader i)
	{
		ChannelBuffer info = new ChannelBuffer();
		info.setType(i.readInt32());
		info.setSize(i.readInt32());
		info.setEntries(MethodOverride.readArray(info.getEntryCount(), i));
		
		return info;
	}
}
