/*
 * Selects an object into the host's tile source. The ChainedIntCell's value is passed, together
 * with the host, to TileBuilder.buildTiles, and any TableSection it returns is stored in slot 5 of
 * the tile source.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.codec.model.TableSection;
import app.color.ChainedIntCell;
import app.color.Message;
import css.values.ComponentLookup;
import mapping.Host;
import mapping.TileBuilder;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class SelectObjectHandler extends RenderOp {

    @Override
    public void apply(Message rop, boolean shouldRender, Host tileBuilder) {
        ChainedIntCell iops = TypeUtil.castTo(rop, ChainedIntCell.class);
        if (iops == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getName(),
                    " don't render object ", ObjectUtil.classOf(rop).getName()));
        }

        TableSection section = TileBuilder.buildTiles(iops.getValue(), tileBuilder);
        // When buildTiles returns null, the existing slot-5 section is left as it was rather than
        // cleared.
        if(section != null) {
            tileBuilder.getTileSource().setSection(5, section);
        }
    }
}
