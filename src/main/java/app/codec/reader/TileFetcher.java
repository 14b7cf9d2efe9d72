/*
 * Produces a SeekableSource from a sub-stream offset, copying pixels through a PixelCopier.
 */
package app.codec.reader;

import app.psd.document.PsdHeader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public interface TileFetcher {
    SeekableSource fetch(SubStream stream, long offset, PsdHeader header, PixelCopier copier);

    short getFlags();
}
