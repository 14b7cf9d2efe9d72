/*
 * Accepts an IntCounter record, looks up the palette selected in the host's tile source, then
 * reads the record's own value and throws, so callers never see a normal return from this handler.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.IntCounter;
import app.color.Message;
import css.values.ComponentLookup;
import mapping.Host;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class EndPathHandler extends RenderOp {

    @Override
    public void apply(Message rop, boolean shouldRender, Host tileBuilder) {
        IntCounter counter = TypeUtil.castTo(rop, IntCounter.class);
        if (counter == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getName(),
                    " don't render object ", ObjectUtil.classOf(rop).getName()));
        }
        // The lookup happens before the throw, even though the call ends abruptly.
        tileBuilder.getTileSource().getObjects().getSelectedFont();
        counter.getValue();
        // always fails once the palette has been looked up
        throw null;
    }
}
