/*
 * Checks that the message carries a Cursor2 component and then only logs a message. No host, tile
 * source or painter state is changed, whatever the intangible flag.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.color.Cursor2;
import app.color.Message;
import mapping.Host;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;
import app.array2.StringUtils2;
import app.array2.ObjectUtil;
import app.core.runtime.platform.system.lib.Contracts.Logger2;

/**
 * unimplemented
 *
 */
public class EscapeRenderer extends RenderOp {
	/**
	 * {@link Cursor2}<br />
	 */
	@Override
	public void apply(Message message, boolean anIntangible, Host host) {
		Cursor2 attr = TypeUtil.findComponent(message, Cursor2.class);
		// The component check still runs, so a message without a Cursor2 throws before anything is
		// logged.
		if(attr == null) throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
		Logger2.log("render WmfEscape not implemented.");
	}
}
