/*
 * DeprecatedBase subclass with an int cursor position that starts at 0 and is carried into copies.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

/** DeprecatedBase subclass carrying a cursor position. */
public class ReadCursor extends DeprecatedBase
{
	/** Returns the cursor position. */
	public final int getCursorPosition()
	{
		return this.index;
	}

	private int index;

	/** Creates a copy of this instance. */
	@Override
	protected final Object newInstance()
	{
		return new ReadCursor(this);
	}

	/** Initializes a new instance of the ReadCursor class. */
	public ReadCursor()
	{
		this.index = 0;
	}
	
	private ReadCursor(ReadCursor source)
	{
		// Runs the DeprecatedBase and Canvas2 copy constructors before copying the index.
		super(source);
		
		this.index = source.index;
	}
}
