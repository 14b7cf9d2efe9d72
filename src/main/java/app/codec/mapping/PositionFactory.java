/*
 * Reads a BoxContainer as two MacroBuilder chains, first then second. Its count is the one fixed
 * at construction, not one read from the stream.
 */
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
		position.setFirst(MacroBuilder.buildChain(i));
		position.setSecond(MacroBuilder.buildChain(i));
		position.setCount(count);
		
		return position;
	}
}
