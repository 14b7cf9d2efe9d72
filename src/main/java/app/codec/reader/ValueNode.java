/*
 * Source of the channel data writers of one compression method: getCompression gives the method's
 * code and create builds a writer over the stream, starting at offset, that hands the decoded
 * rows to task.
 */
package app.codec.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.psd.document.PsdHeader;

public interface ValueNode {
    SeekableSource create(SubStream stream, long offset, PsdHeader header, PixelCopier task);

    short getCompression();
}
