/*
 * Pairs kind 4 and size 16 with a Channel16Encoder; it differs from TypeThreeMediumFactory only in
 * the kind it records.
 */
package app.task.factory;

import app.render.encode.Channel16Encoder;
import app.codec.reader.PixelCopier;
import app.codec.reader.ValueNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class TypeFourMediumFactory extends AbstractTaskFactory {
    public TypeFourMediumFactory(ValueNode source) {
        super((short) 4, 16, source);
    }

    @Override
    protected final PixelCopier createTask(TextLayout2 layout) {
        // The layout is unused, and each call makes a new encoder.
        return new Channel16Encoder();
    }
}
