/*
 * Pairs kind 1 and size 16 with a Gray16Encoder, sitting between TypeOneSmallFactory and
 * TypeOneLargeFactory in size.
 */
package app.task.factory;

import app.render.encode.Gray16Encoder;
import app.codec.reader.PixelCopier;
import app.codec.reader.ValueNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class TypeOneMediumFactory extends AbstractTaskFactory {
    public TypeOneMediumFactory(ValueNode source) {
        super((short) 1, 16, source);
    }

    @Override
    protected final PixelCopier createTask(TextLayout2 layout) {
        // Each call makes a new encoder and leaves the layout unused.
        return new Gray16Encoder();
    }
}
