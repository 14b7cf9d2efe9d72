/*
 * Builds a PenSettings only from tagged records: tag 1 carries a name string, tag 2 a threshold
 * byte and an enable byte. begin always throws, so callers must use the tagged path. Finished pens
 * go into the cache's pen table.
 */
package app.net.handlers2;

import codegen.context.GenerationContext;
import psd.error.NotSupportedException;
import text.io.RecordVisitor;
import app.drawing.model.PenSettings;

public class ExtraHandler implements RecordVisitor<PenSettings> {
    @Override
    public final void readRecord(GenerationContext context, PenSettings settings, byte tag, int length) {
        int threshold;
        boolean enabled;
        if (tag != 1) {
            if (tag == 2) {
                context.getType().seek(2L, 1);
                threshold = context.getFactory().readByte();
                // Threshold is the unsigned byte times 100, so 3 gives 300 and the maximum 255
                // gives 25500.
                settings.setThreshold((255 & threshold) * 100);
                context.getType().seek(4L, 1);
                // Enabled is true only when the second byte equals exactly 9; any other value,
                // including 1, yields false.
                enabled = (context.getFactory().readByte() & 255) == 9;
                settings.setEnabled(enabled);
            }

            return;
        }

        settings.setName(context.getFactory().readString());
    }

    @Override
    public final void begin(GenerationContext context, PenSettings settings) {
        // There is no untagged layout for this type, so any call to begin fails.
        throw new NotSupportedException();
    }

    @Override
    public final void finish(GenerationContext context, PenSettings settings, int index) {
        context.getCache().getPens().setValue(65535 & index, settings);
    }
}
