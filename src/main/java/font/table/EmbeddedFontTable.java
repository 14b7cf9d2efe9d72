/*
 * Binds a lazily loaded font-data entry to its owner's AbstractFontSource2 state. getFontTable forces
 * loading, and readFont casts that state, gives it this entry's offset and marks the source's font
 * state as loaded.
 */
package font.table;

public class EmbeddedFontTable extends LazyFontData
{
	public AbstractFontSource2 getFontTable()
	{
		super.ensureLoaded();
		return fontTable;
	}
	
	EmbeddedFontTable(StateNode source, long location, long fontOffset, long 
		start)
	{
		super(source, location, fontOffset, start);
	}
	
	@Override
	final void prepareStream(FontDataReader l)
	{
		super.prepareStream(l);
	}
	
	/*internal*/ 
	@Override
	final void readFont(FontDataReader l)
	{
		super.readFont(l);
		l.seek(super.getOffset() & 0xffffffffL);
		fontTable = (AbstractFontSource2)super.getSource().getSomething().copy();
		fontTable.setOffset(super.getOffset());
		super.getSource().getFontState().setAllowCffFallback(true);
	}
	
	private AbstractFontSource2 fontTable;
}
