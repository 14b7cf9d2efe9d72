/*
 * Sets the window origin of the tile source's device context from the cell of the message's
 * HolderRef component, converted through TypeMappers.toWindow. The intangible flag plays no part.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.color.HolderRef;
import app.color.Message;
import mapping.Host;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;
import app.array2.StringUtils2;
import app.array2.ObjectUtil;
import app.graphics.bezier.TypeMappers;

/**
 * change renderer brush setting.
 *
 */
public class BrushRenderer extends RenderOp {
	/**
	 * {@link HolderRef}<br />
	 */
	@Override
	public void apply(Message message, boolean anIntangible, Host host) {

		final HolderRef holder = TypeUtil.findComponent(message, HolderRef.class);
		// A message without a HolderRef throws an ArgumentException whose text joins this
		// renderer's class name and the message's class name.
		if(holder == null) throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
				host.getTileSource().getCurrentState().setScrollOffset(TypeMappers.toWindow(holder.getCell()));
	}
}
