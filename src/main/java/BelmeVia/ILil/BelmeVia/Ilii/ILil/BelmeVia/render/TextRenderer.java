/*
 * Copies the period of the message's Cooldown component into the tile source's device context as
 * its text alignment. The intangible flag is ignored, so the context changes on every call.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.color.Cooldown;
import app.color.Message;
import mapping.Host;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;
import app.array2.StringUtils2;
import app.array2.ObjectUtil;

/**
 * apply {@link Cooldown} period to target renderer
 *
 */
public class TextRenderer extends RenderOp {
	/**
	 * {@link Cooldown}<br />
	 */
	@Override
	public void apply(Message message, boolean anIntangible, Host host) {
		final Cooldown attr = TypeUtil.findComponent(message, Cooldown.class);
		// A message lacking a Cooldown fails with an ArgumentException naming this renderer and
		// the message class.
		if(attr == null) throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
		host.getTileSource().getCurrentState().setRotation(attr.getPeriod());
	}

}
