/*
 * Deprecated Canvas2 base whose constructor loads the default color into the existing color
 * object.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;

/** Deprecated abstract Canvas2 subclass whose color is initialized from the default color. */
@Deprecated
public abstract class DeprecatedBase extends Canvas2
{
	/** Initializes a new instance of the DeprecatedBase class. */
	public DeprecatedBase()
	{
		// The color is copied into the object that Canvas2 created, so the reference itself stays
		// the same.
		this.copyColorFrom(Color2.fromIndex164());
	}
	
	protected DeprecatedBase(DeprecatedBase source)
	{
		super(source);
	}
}
