/*
 * Handles a Wrapper message by its point. With the flag set, the point goes to the host's input
 * handling. Otherwise it is converted with Point2.toDimension and becomes the painter's current
 * position.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import mapping.Host;
import psd.error.ArgumentException;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.Wrapper;

public class LayoutRenderHandler extends RenderOp {

    @Override
    public void apply(Message link, boolean name, Host host) {
        Wrapper tiles = TypeUtil.safeCast(link, Wrapper.class);
        if (tiles == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(),
                            " don't render object ", ObjectUtil.classOf(link).getName()));
        }
        // The branches are exclusive, so in input mode the graphics state is left unchanged.
        if (name) {
            host.handleInput(tiles.getCell());
        } else {
            host.getTileSource().moveTo(Point2.toDimension(tiles.getCell()));
        }
    }

}
