/*
 * Draws or invalidates an image region described by a SubPlayerState message. Redo copies the
 * image bytes of its owner into a fresh Packet and hands them to the renderer with the destination
 * origin (second point), size (slot and level), raster operation (count) and source offset (first
 * point). Undo draws nothing and only hands the destination area to host.handleTiles.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import psd.error.ArgumentException;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtil;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.Packet;
import app.color.PlayerState;
import app.color.SubPlayerState;

public class ImageDrawAction extends RenderOp {
    @Override
    public void apply(Message message, boolean isUndo, Host host) {
        PlayerState sourceObj = TypeUtil.castOrNull(message, SubPlayerState.class);
        if (sourceObj == null)
            throw new ArgumentException( StringUtil.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()) );

        if (isUndo)
        {
            // The invalidated rectangle is the same one redo draws into, built from the same
            // origin, width and height.
            host.handleTiles(new Rect2(sourceObj.getSecond(), new Size(sourceObj.getSlot(), sourceObj.getLevel())));
        } else
        {
            Packet p = new Packet();
            p.setHeader(sourceObj.getOwner().getBody());
            host.getTileSource().drawImage(p, sourceObj.getSecond().getX(), sourceObj.getSecond().getY(), sourceObj.getSlot(), sourceObj.getLevel(), sourceObj.getCount(), sourceObj.getFirst().getX(), sourceObj.getFirst().getY(), null, 0, 2);
        }
    }
}
