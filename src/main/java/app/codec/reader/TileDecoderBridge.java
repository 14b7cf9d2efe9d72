/*
 * Adapts a TextFlowLayout to the LineLayouter callback: decodeImage passes text, font, color and
 * size to TextFlowLayout.renderText for the held layout and returns its pixel array and rectangle
 * unchanged.
 */
package app.codec.reader;

import imageproc.raster.Pair;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;

final class TileDecoderBridge extends TextFlowLayout.LineLayouter {
    private TextFlowLayout view;

    TileDecoderBridge(TextFlowLayout layout) {
        super((byte) 0);
        this.view = layout;
    }

    @Override // app.codec.reader.TextFlowLayout.LineLayouter
    public final Pair<int[], Rect2> decodeImage(String text, FontDescriptor font, Color2 color, SizeF size) {
        return TextFlowLayout.renderText(this.view, text, font, color, size);
    }
}
