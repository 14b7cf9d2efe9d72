/*
 * Pairs kind 3 and size 32 with a new Channel32Encoder; AbstractTaskFactory builds the source's
 * writer around it and rewinds it.
 */
package app.task.factory;

import app.render.encode.Channel32Encoder;
import app.codec.reader.PixelCopier;
import app.codec.reader.ValueNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class TypeThreeLargeFactory extends AbstractTaskFactory {
    public TypeThreeLargeFactory(ValueNode source) {
        super((short) 3, 32, source);
    }

    @Override
    protected final PixelCopier createTask(TextLayout2 layout) {
        // The layout goes unused, and each call returns a new encoder.
        return new Channel32Encoder();
    }
}
