/*
 * Pairs kind 1 and size 8 with a Gray8Encoder, which AbstractTaskFactory wraps in the source's
 * writer.
 */
package app.task.factory;

import app.render.encode.Gray8Encoder;
import app.codec.reader.PixelCopier;
import app.codec.reader.ValueNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class TypeOneSmallFactory extends AbstractTaskFactory {
    public TypeOneSmallFactory(ValueNode source) {
        super((short) 1, 8, source);
    }

    @Override
    protected final PixelCopier createTask(TextLayout2 layout) {
        // The layout is unused, and each call makes a new encoder.
        return new Gray8Encoder();
    }
}
