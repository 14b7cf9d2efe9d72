/*
 * Contract for factories that build a RasterLoader from a positioned stream, its base offset, the
 * document header, a reader, two buffered resources and a scan-mode image.
 */
package app.codec.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import app.psd.document.PsdHeader;
import image.resource.buffer.BufferedResource;

public interface DecoderFactory extends KeyedCodec {

    RasterLoader create(SubStream streamContainer, long baseOffset, PsdHeader psdHeader,
            TextLayout2 binaryReader, BufferedResource bufferedResource,
            BufferedResource bufferedResource2, ImageState scanMode);

}
