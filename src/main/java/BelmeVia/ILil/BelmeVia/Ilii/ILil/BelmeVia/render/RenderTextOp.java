/*
 * Builds a Label from a StringRecord, re-decodes its text for the font's charset, lays it out
 * through the tile source and, when flag is set, passes each resulting rectangle to the host.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.sequence.edit.PathUtils;
import app.model.factory.ValueFactory;
import psd.error.ArgumentException;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.gdi.select.PathRenderer;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.StringRecord;
import app.codec.model.Label;

public class RenderTextOp extends RenderOp {
    @Override
    public void apply(Message message, boolean flag, Host managedCanvas) {
        StringRecord stringRecord = TypeUtil.getComponent(message, StringRecord.class);
        if (stringRecord == null) {
            throw new ArgumentException(StringUtils2.concatStrings(new Object[]{ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()}));
        }
        // Fields are copied one by one, and the names cross over: the record's count becomes the
        // label revision and its revision becomes the label version.
        Label label = new Label();
        label.setRevision(stringRecord.getCount());
        label.setName(stringRecord.getLabel());
        label.setVersion(stringRecord.getRevision());
        label.copyKeyBufferInto(stringRecord.getMeta());
        label.copyBufferStateInto(stringRecord.getRange());
        short[] values = stringRecord.getValues();
        // A null values array leaves the label's int values unset; otherwise each short is widened
        // into a new int array of the same length.
        if (values != null) {
            label.setValuesA(new int[values.length]);
            int i = 0;
            for (short s : values) {
                label.getValuesA()[i] = s;
                i++;
            }
        }
        PathRenderer fontProvider = managedCanvas.getTileSource();
        byte charsetId = fontProvider.getObjects().getSelectedPen().getLowByte();
        // Re-decode the text with the font's charset when one is set
        if (charsetId != 0) {
            // The name is first encoded with the charset from ValueFactory.forIndex(1250), then
            // those bytes are decoded with the charset matching charsetId.
            label.setName(PathUtils.charsetForByte(charsetId).decode(ValueFactory.forIndex(1250).encode(label.getName())));
        }
        // Layout always runs; flag is passed to layoutText and also decides whether the rectangles
        // go on to the host.
        Rect2[] layoutText = fontProvider.layoutText(label, 1, 0.0f, 0.0f, flag);
        if (flag) {
            for (Rect2 handleTiles : layoutText) {
                managedCanvas.handleTiles(handleTiles);
            }
        }
    }
}
