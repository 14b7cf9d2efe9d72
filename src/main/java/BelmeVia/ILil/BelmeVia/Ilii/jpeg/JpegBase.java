/*
 * Abstract options base that only forwards its copy constructor to ImageOptions.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;

/** Abstract ImageOptions subclass without additional members. */
public abstract class JpegBase extends ImageOptions
{
	protected JpegBase()
	{
	}
	protected JpegBase(JpegBase value)
	{
		super(value);
	}
}
