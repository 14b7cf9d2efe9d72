/*
 * Adapter that passes text rendering on to the TextFlowLayout it was built with.
 */
package app.codec.reader;

import imageproc.raster.Pair;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;

final class DelegatingLookup extends TextFlowLayout.LineLayouter {

    private TextFlowLayout owner;

    DelegatingLookup(TextFlowLayout codePageModel) {
        super((byte) 0);
        this.owner = codePageModel;
    }

    @Override
    public final Pair<int[], Rect2> decodeImage(String source, FontDescriptor font, Color2 color, SizeF layoutSize) {
        return owner.renderText(source, font, color, layoutSize);
    }
}
