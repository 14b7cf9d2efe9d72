/*
 * Resizes the renderer's colour-table palette to the length carried in an IntValue message. Other
 * message types are rejected, and so are lengths outside 0 to MAX_PALETTE_ENTRIES. Shrinking drops
 * the trailing entries, while growing keeps the existing ones and fills the new slots. The isUndo
 * flag is not read, so undo and redo resize the palette the same way.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.codec.model.Palette;
import psd.error.ArgumentException;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtil;
import app.arrays.TypeUtil;
import app.color.IntValue;
import app.color.Message;

public class BufferResizeAction extends RenderOp {
    // Palette entry counts are stored as 16-bit unsigned values
    private static final int MAX_PALETTE_ENTRIES = 0xFFFF;

    @Override
    public void apply(Message message, boolean isUndo, Host host) {
        IntValue sourceObj = TypeUtil.castOrNull(message, IntValue.class);
        if (sourceObj == null) {
            throw new ArgumentException(
                StringUtil.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()) );
        }
        int newLength = sourceObj.getValue();
        if (newLength < 0 || newLength > MAX_PALETTE_ENTRIES) {
            throw new ArgumentException(
                StringUtil.concatStrings(ObjectUtil.classOf(this).getName(), " invalid palette size ", String.valueOf(newLength)) );
        }
        Palette pal = host.getTileSource().getObjects().getSelectedFont();
        // Captured before the copy replaces the array, since it marks where the added slots begin.
        // For example, growing from 16 to 20 fills indices 16 to 19, while shrinking from 16 to 8
        // skips the fill entirely.
        int oldLength = pal.getEntries().length;
        if (pal.getEntries().length != newLength)
        {
            pal.setEntries(java.util.Arrays.copyOf(pal.getEntries(), newLength));

            // Newly added entries are filled with opaque black
            if (oldLength < pal.getEntries().length)
            {
                int i = oldLength;
                for (; i < pal.getEntries().length; i++)
                {
                    pal.getEntries()[i] = (-16777216);
                }
            }
        }
    }
}
