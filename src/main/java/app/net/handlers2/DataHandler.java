/*
 * Reads a TransformSettings as width, aspect, angle and matrix, then stores it in the cache's
 * transform table. begin and tag-1 records use the same layout, but only begin calls setBits on
 * the context type, and does so between reading the angle and the matrix.
 */
package app.net.handlers2;

import codegen.context.GenerationContext;
import text.io.RecordVisitor;
import text.io.TextCodec;
import app.drawing.model.TransformSettings;

public class DataHandler extends TextCodec implements RecordVisitor<TransformSettings> {

    @Override
    public final void finish(GenerationContext context, TransformSettings settings, int index) {
        context.getCache().getTransforms().setValue(index & 65535, settings);
    }

    @Override
    public final void begin(GenerationContext context, TransformSettings settings) {
        settings.setWidth(context.getFactory().readFloat());
        // Aspect is sent as a 16-bit integer in hundredths: a raw 150 becomes 1.5F, and the
        // largest raw value 65535 gives 655.35F.
        settings.setAspect((float) (context.getFactory().readUInt16() & '\uffff') / 100.0F);
        settings.setAngle(context.getFactory().readAngle());
        context.getType().seek(2L, 1);
        settings.setMatrix(context.getFactory().readMatrix());
    }

    @Override
    public final void readRecord(GenerationContext context, TransformSettings settings, byte tag, int length) {
        // Other tags are ignored and leave the settings unchanged.
        if (tag == 1) {
            settings.setWidth(context.getFactory().readFloat());
            settings.setAspect((float) (context.getFactory().readUInt16() & '\uffff') / 100.0F);
            settings.setAngle(context.getFactory().readAngle());
            settings.setMatrix(context.getFactory().readMatrix());
        }

    }
}
