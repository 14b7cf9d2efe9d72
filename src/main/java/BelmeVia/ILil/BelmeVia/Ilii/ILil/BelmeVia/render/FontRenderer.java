/*
 * Copies the shift of the message's Shift component into the tile source's device context, on
 * both the intangible and normal paths.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.color.Message;
import app.color.Shift;
import mapping.Host;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;
import app.array2.StringUtils2;
import app.array2.ObjectUtil;

/**
 * apply {@link Shift} font shift to target renderer
 *
 */
public class FontRenderer extends RenderOp {
	/**
	 * {@link Shift}<br />
	 */
	@Override
	public void apply(Message message, boolean anIntangible, Host host) {
		final Shift attr = TypeUtil.findComponent(message, Shift.class);
		// A missing Shift component ends the call with an ArgumentException and leaves the painter
		// unchanged.
		if(attr == null) throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
		host.getTileSource().getCurrentState().setOffsetY(attr.getShift());
	}
}
