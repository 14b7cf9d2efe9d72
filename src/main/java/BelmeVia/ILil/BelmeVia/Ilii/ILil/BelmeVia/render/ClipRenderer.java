/*
 * Draws the rectangle in the message's NestedHolder component with the current pen and brush, or,
 * when the intangible flag is set, hands that rectangle to the host's tile handling instead.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.color.Message;
import app.color.NestedHolder;
import mapping.Host;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;
import app.array2.StringUtils2;
import app.array2.ObjectUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

/**
 * changes cliping region of output
 *
 */
public class ClipRenderer extends RenderOp {
	/**
	 * {@link NestedHolder}<br />
	 */
	@Override
	public void apply(Message message, boolean anIntangible, Host host) {
		final NestedHolder holder = TypeUtil.findComponent(message, NestedHolder.class);
		if(holder == null) throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
		// With anIntangible true nothing is drawn, and only host.handleTiles sees the rectangle.
		if (anIntangible) host.handleTiles(holder.getHolder());
		else host.getTileSource().drawRect(RectangleF.fromRectangle(holder.getHolder()));
	}
}
