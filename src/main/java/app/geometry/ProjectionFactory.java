/*
 * Single-method factory that builds a Projectable for a given raster image.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;

public interface ProjectionFactory
{
	/**
	 * Creates a new projectable object
	 * @return Projectable object
	 */
	public Projectable createProjection(AbstractRasterImage image);
}
