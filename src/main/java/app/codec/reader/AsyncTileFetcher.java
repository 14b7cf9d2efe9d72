/*
 * A KeyedCodec that also produces a SeekableSource from a sub-stream offset, given header and text
 * layout.
 */
package app.codec.reader;

import app.psd.document.PsdHeader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public interface AsyncTileFetcher extends KeyedCodec {
    SeekableSource loadAsync(SubStream stream, long offset, PsdHeader header, TextLayout2 layout);
}
