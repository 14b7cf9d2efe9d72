/*
 * Draws the rectangle of the message's PlayerHeader component on the tile source with rounded
 * corners whose ellipse size comes from the header's major and minor values. When the intangible
 * flag is set, it only passes the rectangle to the host's tile handling.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.color.Message;
import app.color.PlayerHeader;
import mapping.Host;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;
import app.array2.StringUtils2;
import app.array2.ObjectUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;

/**
 * fills rectangle
 *
 */
public class FillRenderer extends RenderOp {
	/**
	 * {@link PlayerHeader}<br />
	 */
	@Override
	public void apply(Message message, boolean anIntangible, Host host) {
		final PlayerHeader header = TypeUtil.findComponent(message, PlayerHeader.class);
		if(header == null) throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
		// The intangible path draws nothing and only reports the region, so the tile source is
		// left as it was.
		if (anIntangible) host.handleTiles(header.getHolder());
		else host.getTileSource().drawRotated(RectangleF.fromRectangle(header.getHolder()), Size.toSizeF(new Size(header.getMajor(), header.getMinor())));
	}
}
