/*
 * Moves the viewport origin of the tile source's device context by the cell of the message's
 * PlainEntry component after TypeMappers.toWindow converts it. The intangible flag is ignored.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.color.PlainEntry;
import app.color.Message;
import mapping.Host;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;
import app.array2.StringUtils2;
import app.array2.ObjectUtil;
import app.graphics.bezier.TypeMappers;

/**
 * chages pattern setting for renderer.
 *
 */
public class PatternRenderer extends RenderOp {
	/**
	 * {@link PlainEntry}<br />
	 */
	@Override
	public void apply(Message message, boolean anIntangible, Host host) {
		final PlainEntry entry = TypeUtil.findComponent(message, PlainEntry.class);
		// If no PlainEntry is found, an ArgumentException naming both classes is thrown before the
		// painter is changed.
		if(entry == null) throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
			host.getTileSource().getCurrentState().addTranslation(TypeMappers.toWindow(entry.getCell()));
	}
}
