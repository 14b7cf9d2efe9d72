/*
 * Reads a CapSettings as two single bytes, spec then cap-and-join, and caches it in the caps
 * table under its 16-bit index. begin always reads the pair, while readRecord reads it only for
 * tag 1 and skips any other tag.
 */
package app.net.handlers2;

import codegen.context.GenerationContext;
import text.io.RecordVisitor;
import text.io.TextCodec;
import app.drawing.model.CapSettings;

public class PositionHandler extends TextCodec implements RecordVisitor<CapSettings> {

    private static void writePair(GenerationContext context, CapSettings capSettings) {
        // The raw bytes are passed on unmasked, unlike the code byte in ModeHandler.
        capSettings.setSpec(context.getFactory().readByte());
        capSettings.setCapAndJoin(context.getFactory().readByte());
    }

    @Override
    public final void finish(GenerationContext variableType, CapSettings slotValue, int index) {
        // Masking with 65535 makes index 65536 collide with index 0.
        variableType.getCache().getCaps().setValue(65535 & index, slotValue);
    }

    @Override
    public final void begin(GenerationContext context, CapSettings capSettings) {
        writePair(context, capSettings);
    }

    @Override
    public final void readRecord(GenerationContext context, CapSettings capSettings, byte name, int length) {
        if (name == 1) {
            writePair(context, capSettings);
        }
    }

}
