/*
 * Base for painters that holds the image whose layers and header they read.
 */
package app.paint2;

import app.palette.registry.PsdImage;

public abstract class BasePainter
{
	private PsdImage context;

	protected BasePainter(PsdImage context)
	{
		this.context = context;
	}

	protected final PsdImage getContext()
	{
		return this.context;
	}
}
