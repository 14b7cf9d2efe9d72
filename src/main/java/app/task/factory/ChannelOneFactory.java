/*
 * Supplies compression code 1 and builds an ImageRleDataWriter over the given stream, offset,
 * header and copier for AbstractTaskFactory subclasses.
 */
package app.task.factory;

import app.codec.reader.ImageRleDataWriter;
import app.codec.reader.PixelCopier;
import app.codec.reader.SeekableSource;
import app.codec.reader.ValueNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.psd.document.PsdHeader;

public class ChannelOneFactory implements ValueNode {
    @Override
    public SeekableSource create(SubStream stream, long offset, PsdHeader header, PixelCopier task) {
        return new ImageRleDataWriter(stream, offset, header, task);
    }

    @Override
    public short getCompression() {
        // AbstractTaskFactory's constructor reads this once and stores it in its ColorFormat.
        return 1;
    }
}
