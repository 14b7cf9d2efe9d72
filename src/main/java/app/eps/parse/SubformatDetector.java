/*
 * Finds an image in a stream by trying two pooled parsers in turn: the binary header parser first,
 * then the preview decoder. Each parser is borrowed from ObjectPools and returned in a finally
 * block, even if parsing throws. Results are cast to the expected payload type. detect rewinds the
 * stream once and throws if neither parser yields an image.
 */
package app.eps.parse;

import app.codec.payload.ArchiveEntry;
import app.codec.payload.ImageBase;
import app.codec.payload.PayloadNode;
import app.file.ByteStream;
import app.arrays.TypeUtil;
import psd.error.InvalidOperationException;

public class SubformatDetector {
    private static PayloadNode readEpsData(ByteStream stream) {
        EpsPreviewDecoder decoder = ObjectPools.obtainByteBuffer();
        try {
            return TypeUtil.cast(decoder.parse(stream), PayloadNode.class);
        } finally {
            ObjectPools.releaseByteBuffer(decoder);
        }
    }

    private static ArchiveEntry readEpsHeader(ByteStream stream) {
        EpsBinaryParser parser = ObjectPools.obtainBuffer();
        try {
            return TypeUtil.cast(parser.parse(stream), ArchiveEntry.class);
        } finally {
            ObjectPools.releaseBuffer(parser);
        }
    }

    public ImageBase detect(ByteStream stream) {
        stream.setPosition(0L);
        ImageBase image = readEpsHeader(stream);
        // The data parser runs only when the header parser yields null, and the stream is not
        // rewound again in between.
        if (image == null) {
            image = readEpsData(stream);
        }
        if (image == null) {
            throw new InvalidOperationException("Provided stream doesn't contain any supported EPS subformat data");
        } else {
            return image;
        }
    }
}
