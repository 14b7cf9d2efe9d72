/*
 * A list of progress listeners that installs a CompositeListener over itself as the owning
 * tracker's handler, so a dispatch through the tracker reaches every element.
 */
package app.events;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ShapeEffect;
import image.png.util.ElementList;

final class ListenerSet extends ElementList<ShapeEffect>
{
	ListenerSet(ProgressTracker tracker)
	{
		this.tracker = tracker;
		// This runs while the tracker is still being constructed, because the tracker creates this
		// set in a field initializer.
		tracker.handler = new CompositeListener(this);
	}

	private ProgressTracker tracker;
}
