package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.BoxContainer;

final class PositionFactory
{
	private final int count;
	
	public PositionFactory(int count)
	{
		this.count = count;
	}
	
	public final BoxContainer toPosition(BinaryReader i)
	{
		BoxContainer position = new BoxContainer();
		position.setFirst(Font2.readChainLink(i));
		position.setSecond(Font2.readChainLink(i));
		position.setCount(count);
		
		return position;
	}
}
