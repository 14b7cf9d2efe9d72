/*
 * Image options carrying an offset and a size. The public constructor sets the metadata to a 96 by
 * 96 point. newInstance goes through the private copy constructor, which copies the base options,
 * the offset and the size.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point3;

public class Position extends ImageOptions
{
	private long offset = 0;
	/**
	 * Starts at 32 for every instance built with the public constructor.
	 */
	private int size = 32;
        
        /** Gets the offset. */
	public final long getOffset()
	{
		return this.offset;
	}
         /** Gets the size. */
	public final int getSize()
	{
		return this.size;
	}
	
	/** Creates a copy of this instance. */
	@Override
	protected final Object newInstance()
	{
		return new Position(this);
	}
	
	/** Sets the size. */
	public final void setSize(int value)
	{
		this.size = value;
	}
        
	/** Initializes a new instance of the Position class with metadata of 96 by 96. */
	public Position()
	{
		// Set after the base constructor has run.
		this.setMetadata(
				new Point3(96.0d, 96.0d));
	}
	
	private Position(Position source)
	{
		super(source);
		this.offset = source.offset;
		this.size = source.size;
	}
}
