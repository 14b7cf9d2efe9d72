/*
 * Draws a Frame message as a texture. TileBuilder first turns the frame's window into a
 * TableSection using the host, then the renderer draws those tiles at the frame's length and seq,
 * its x and y, with its flags. The tiles must be built before drawTexture, which consumes them.
 * isUndo is ignored.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.codec.model.TableSection;
import psd.error.ArgumentException;
import mapping.Host;
import mapping.TileBuilder;
import app.array2.ObjectUtil;
import app.array2.StringUtil;
import app.arrays.TypeUtil;
import app.color.Frame;
import app.color.Message;

public class TextureDrawAction extends RenderOp {
    @Override
    public void apply(Message message, boolean isUndo, Host host) {
        Frame sourceObj = TypeUtil.castOrNull(message, Frame.class);
        if (sourceObj == null)
            throw new ArgumentException( StringUtil.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()) );

        TableSection sects = TileBuilder.buildTiles(sourceObj.getWindow(), host);

        host.getTileSource().drawTexture(sourceObj.getLength(), sourceObj.getSeq(), sects, sourceObj.getFlags());
    }
}
