/*
 * Fills a FloatProperty from the record stream and files it in the context cache's arrow table when
 * finished. begin and tag-1 records read the same key-then-float layout, differing only in the
 * number passed to readItems.
 */
package app.net.handlers2;

import codegen.context.GenerationContext;
import text.io.RecordVisitor;
import text.io.TextCodec;
import imaging.psd.core.engine.nodes.FloatProperty;

public class ActionHandler extends TextCodec implements RecordVisitor<FloatProperty> {
    @Override
    public final void finish(GenerationContext context, FloatProperty property, int index) {
        // The index is masked to its low 16 bits, so 65537 and 1 map to the same slot.
        context.getCache().getArrows().setValue(65535 & index, property);
    }

    @Override
    public final void begin(GenerationContext context, FloatProperty property) {
        property.setItems(this.readItems(context, 5));
        property.setValue(context.getFactory().readFloat());
    }

    @Override
    public final void readRecord(GenerationContext context, FloatProperty property, byte tag, int length) {
        if (tag == 1) {
            property.setItems(this.readItems(context, 9));
            property.setValue(context.getFactory().readFloat());
        }

    }
}
