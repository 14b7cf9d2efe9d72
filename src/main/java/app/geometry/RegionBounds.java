/*
 * Describes a region through lower and upper BufferedResource bounds and an emptiness test.
 */
package app.geometry;

import image.resource.buffer.BufferedResource;

public abstract interface RegionBounds
{
  public abstract BufferedResource getLowerBound();

  public abstract boolean isEmpty();

  public abstract BufferedResource getUpperBound();
}
