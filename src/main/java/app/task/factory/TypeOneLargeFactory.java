/*
 * Pairs kind 1 and size 32 with a GrayInt32Encoder, which AbstractTaskFactory wraps in the
 * source's writer and rewinds.
 */
package app.task.factory;

import app.render.encode.GrayInt32Encoder;
import app.codec.reader.PixelCopier;
import app.codec.reader.ValueNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class TypeOneLargeFactory extends AbstractTaskFactory {
    public TypeOneLargeFactory(ValueNode source) {
        super((short) 1, 32, source);
    }

    @Override
    protected final PixelCopier createTask(TextLayout2 layout) {
        // Each call makes a new encoder and ignores the layout.
        return new GrayInt32Encoder();
    }
}
