/*
 * Deletes the object whose index is the count of the message's ChainedCounter component from the
 * tile source's object table, regardless of the intangible flag.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.color.ChainedCounter;
import app.color.Message;
import mapping.Host;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;
import app.array2.StringUtils2;
import app.array2.ObjectUtil;

/**
 * chage renderer pen setting
 *
 */
public class PenRenderer extends RenderOp {
	/**
	 * {@link ChainedCounter}<br />
	 */
	@Override
	public void apply(Message message, boolean anIntangible, Host host) {
		final ChainedCounter counter = TypeUtil.findComponent(message, ChainedCounter.class);
		// The lookup must succeed first: a missing ChainedCounter raises an ArgumentException
		// before the object table is touched.
		if(counter == null) throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
		host.getTileSource().getObjects().deleteObject(counter.getCount());
	}
}
