/*
 * Draws the cache held by the message's CacheHolder component through the host's tile source. The
 * intangible flag is not consulted, so drawing happens on both paths.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.color.CacheHolder;
import app.color.Message;
import mapping.Host;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;
import app.array2.StringUtils2;
import app.array2.ObjectUtil;

/**
 * renders cached bitmaps.
 *
 */
public class BitmapRenderer extends RenderOp {
	/**
	 * {@link CacheHolder}<br />
	 */
	@Override
	public void apply(Message message, boolean anIntangible, Host host) {
		final CacheHolder holder = TypeUtil.findComponent(message, CacheHolder.class);
		// Without a CacheHolder an ArgumentException is thrown and nothing is drawn.
		if(holder == null) throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
		host.getTileSource().drawBitmap(holder.getCache());
	}
}
