/*
 * On construction, the constructor replaces the static Image2.memoryTracker with a
 * CompositeEventListener wrapping the new instance.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.geometry.StreamProcessor;
import image.png.util.ElementList;

final class TooManyDimensionsException extends ElementList<StreamProcessor> {

	TooManyDimensionsException() {
		Image2.memoryTracker = new CompositeEventListener(this);
	};
}
