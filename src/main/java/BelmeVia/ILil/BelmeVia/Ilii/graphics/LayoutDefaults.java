/*
 * Constructing an instance installs a ListenerBroadcast that wraps it into the static
 * AbstractDecoder.positionHandler, replacing the previous handler.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.geometry.LongArrayOp;
import image.png.util.ElementList;

final class LayoutDefaults extends ElementList<LongArrayOp> {
	LayoutDefaults() {
		AbstractDecoder.positionHandler = new ListenerBroadcast(this);
	}
}
