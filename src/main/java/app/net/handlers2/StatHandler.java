/*
 * Reads the six 16-bit ids of a ColorStyle and caches the finished style in the styles table. begin
 * reads the block unconditionally, while readRecord reads it only for tag 1, so both paths share
 * one fixed layout.
 */
package app.net.handlers2;

import codegen.context.GenerationContext;
import text.io.RecordVisitor;
import text.io.TextCodec;
import app.drawing.model.ColorStyle;

public class StatHandler extends TextCodec implements RecordVisitor<ColorStyle> {

    private static void writeAllStats(GenerationContext context, ColorStyle colorStyle) {
        // Field order is the wire order: line style, screen, color, arrow heads, pen, dash array;
        // reordering these calls would shift every id.
        colorStyle.setLineStyleId(context.getFactory().readUInt16());
        colorStyle.setScreenId(context.getFactory().readUInt16());
        colorStyle.setColorId(context.getFactory().readUInt16());
        colorStyle.setArrowHeadsId(context.getFactory().readUInt16());
        colorStyle.setPenId(context.getFactory().readUInt16());
        colorStyle.setDashArrayId(context.getFactory().readUInt16());
    }


    @Override
    public final void finish(GenerationContext variableType, ColorStyle slotValue, int index) {
        // Keys are masked to 16 bits, so indices differing only above bit 15 overwrite one
        // another.
        variableType.getCache().getStyles().setValue(65535 & index, slotValue);
    }

    @Override
    public final void begin(GenerationContext context, ColorStyle colorStyle) {
        writeAllStats(context, colorStyle);
    }

    @Override
    public final void readRecord(GenerationContext context, ColorStyle colorStyle, byte name, int length) {
        if (name == 1) {
            writeAllStats(context, colorStyle);
        }
    }
}
