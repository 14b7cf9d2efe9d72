/*
 * Requires an IntHolder2 component on the message and then only writes a log line. The component's
 * contents are never read and nothing on the host changes.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.color.IntHolder2;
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
public class InvertRegionRenderer extends RenderOp {
	/**
	 * {@link IntHolder2}<br />
	 */
	@Override
	public void apply(Message message, boolean anIntangible, Host host) {
		IntHolder2 attr = TypeUtil.findComponent(message, IntHolder2.class);
		// Because of this check, a message without an IntHolder2 throws instead of logging.
		if(attr == null) throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
		Logger2.log("render WmfInvertRegion not implemented");

	}
}
