/*
 * Canvas2 subclass with its own pen x and y values, separate from the private x and y in Canvas2.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;

public class RenderSettings extends Canvas2
{
	/** Gets the size of Abscissa property of the pen image. */
	public final float getPenX()
	{
		// Reads this class's x, not the one returned by Canvas2.getX.
		return this.x;
	}
	private float x;
	
	/** Gets the size of Ordinate property of the pen image. */
	public final float getPenY()
	{
		return this.y;
	}
	private float y;
	
	/** Creates new instance of Image pen. */
	@Override
	protected final Object newInstance()
	{
		return new RenderSettings(this);
	}

	/** Initializes a new instance of the Image pen class. */
	public RenderSettings()
	{
		// The color is copied into the object that Canvas2 already created.
		this.copyColorFrom(Color2.fromIndex164());
	}
	
	private RenderSettings(RenderSettings source)
	{
		super(source);
		
		// Pen coordinates are copied after the Canvas2 fields.
		this.x = source.x;
		this.y = source.y;
	}
}
