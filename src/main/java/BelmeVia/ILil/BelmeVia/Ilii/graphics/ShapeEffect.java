/*
 * Base for keyed effects whose apply method reports through a ProgressTracker.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.events.ProgressTracker;
import image.png.util.KeyedItem;

public abstract class ShapeEffect extends KeyedItem{
	public abstract void apply(final ProgressTracker progressTracker);
}
