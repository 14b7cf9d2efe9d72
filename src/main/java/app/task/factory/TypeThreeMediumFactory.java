/*
 * Pairs kind 3 and size 16 with a Channel16Encoder, the same encoder that TypeFourMediumFactory
 * uses for kind 4.
 */
package app.task.factory;

import app.render.encode.Channel16Encoder;
import app.codec.reader.PixelCopier;
import app.codec.reader.ValueNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class TypeThreeMediumFactory extends AbstractTaskFactory {
    public TypeThreeMediumFactory(ValueNode source) {
        super((short) 3, 16, source);
    }

    @Override
    protected final PixelCopier createTask(TextLayout2 layout) {
        // Each call makes a fresh encoder and leaves the layout unused.
        return new Channel16Encoder();
    }
}
