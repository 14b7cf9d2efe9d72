/*
 * Applies the cell size of a message's Nack component to the tile source's device context as its
 * window extent. The component is looked up on the message and rejected with an
 * ArgumentException if absent.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.color.Message;
import app.color.Nack;
import mapping.Host;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;
import app.array2.StringUtils2;
import app.array2.ObjectUtil;
import app.graphics.bezier.TypeMappers;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;

/**
 * changes the shape redner settings
 *
 */
public class ShapeRenderer extends RenderOp {
	/**
	 * {@link Nack}<br />
	 */
	@Override
	public void apply(Message message, boolean anIntangible, Host host) {
		final Nack frame = TypeUtil.findComponent(message, Nack.class);
		if(frame == null) throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
		// The Size is built from the cell's X, then its Y, and converted by
		// TypeMappers.toDimension before it reaches the painter.
		host.getTileSource().getCurrentState().fitPageInto(TypeMappers.toDimension(new Size(frame.getCell().getX(), frame.getCell().getY())));
	}
}
