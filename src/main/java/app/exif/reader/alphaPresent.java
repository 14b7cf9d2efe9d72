/*
 * Recognises a stream when ImageParser.isValidFileHeader accepts a BinaryReader built over the raw
 * stream, and opens it with ValueNode, which wraps the SubStream in a ContainerNode. The stream is
 * not rewound before or after the check, and the state is unused.
 */
package app.exif.reader;

import image.decoder.ImageParser;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class alphaPresent implements ImageEncoder {
    @Override
    public final boolean matches(SubStream subStream, ImageState headless) {
        BinaryReader reader = new BinaryReader(subStream.getStream());
        return new ImageParser().isValidFileHeader(reader);
    }

    @Override
    public final Resolver createOpener() {
        return new ValueNode();
    }

    @Override
    public final long getTimestamp() {
        return 1048576;
    }
}
