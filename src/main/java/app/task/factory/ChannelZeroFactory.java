/*
 * Supplies compression code 0 and builds a SeekingBlockWriter over the stream, offset, header and
 * copier, as ChannelOneFactory does with its RLE writer.
 */
package app.task.factory;

import app.codec.reader.PixelCopier;
import app.codec.reader.SeekableSource;
import app.codec.reader.SeekingBlockWriter;
import app.codec.reader.ValueNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.psd.document.PsdHeader;

public class ChannelZeroFactory implements ValueNode {
    @Override
    public SeekableSource create(SubStream stream, long offset, PsdHeader header, PixelCopier task) {
        return new SeekingBlockWriter(stream, offset, header, task);
    }

    @Override
    public short getCompression() {
        // This value is copied into the ColorFormat of each factory that wraps this source.
        return 0;
    }
}
