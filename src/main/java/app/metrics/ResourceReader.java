/*
 * Picks a parser for the resource in a ByteStream and uses it to build a ResourceBlock. A static,
 * shared list of parsers is filled once in a fixed order. findParser probes them from the last
 * added to the first over a SubStream that is rewound before each probe, and the first whose
 * accepts returns true wins. readResource then parses from a fresh SubStream over the same
 * ByteStream. The two remove methods drop the EndOfStreamException parser from the shared list,
 * which changes selection for every later call.
 */
package app.metrics;

import app.collections2.ResizableList;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.image.decode.BinaryBlobParser;
import app.image.decode.BlobResourceFormat;
import app.image.decode.BlockChunkReader;
import app.image.decode.BlockListParser;
import app.image.decode.ChunkReaderA;
import app.image.decode.ChunkReaderB;
import app.image.decode.ChunkReaderC;
import app.image.decode.ChunkReaderD;
import app.image.decode.ChunkReaderE;
import app.image.decode.ChunkReaderF;
import app.image.decode.CgEdResourceFormat;
import app.image.decode.CmlsResourceReader;
import app.lib.imaging.psd.internal.common.decode.CodePageEncoding;
import app.image.decode.CollectionChunkReader;
import app.image.decode.CustomShapeReader;
import app.image.decode.DescriptorBlockReader;
import app.lib.imaging.psd.internal.common.decode.EndOfStreamException;
import app.image.decode.FixedSizeParser;
import app.lib.imaging.psd.internal.common.decode.FontMetrics2;
import app.image.decode.GradientDescriptorParser;
import app.image.decode.LayerInfoReader;
import app.image.decode.ListBlockReader;
import app.image.decode.MagicProbeA;
import app.image.decode.MagicProbeB;
import app.image.decode.MagicProbeC;
import app.image.decode.MagicProbeD;
import app.image.decode.MappedResourceFormat;
import app.image.decode.ObjectBlockReader;
import app.image.decode.OptionalChunkReader;
import app.image.decode.PhflResourceFormat;
import app.image.decode.PlainResourceFormat;
import app.image.decode.RawDataParser;
import app.image.decode.RawResourceFormat;
import app.image.decode.SectionDividerParser;
import app.image.decode.SectionResourceFormat;
import app.arrays.TypeUtil;
import image.png.settings.LabelHolder;

public final class ResourceReader {
    /**
     * Insertion order below matters: because probing runs backwards, later entries take precedence
     * over earlier ones when several accept the same data. The initial capacity of 35 matches the
     * 35 entries added.
     */
    private static final ResizableList<ResourceBlockParser> parsers = new
            ResizableList<ResourceBlockParser>(35);
    /**
     * Returned when no listed parser accepts the data, so findParser never yields null.
     */
    private static final OptionalChunkReader unknownResource = new OptionalChunkReader();

    static {
        parsers.add5(new LayerInfoReader());
        parsers.add5(new BlockListParser());
        parsers.add5(new MagicProbeA());
        parsers.add5(new MagicProbeD());
        parsers.add5(new CollectionChunkReader());
        parsers.add5(new GradientDescriptorParser());
        parsers.add5(new RawResourceFormat());
        parsers.add5(new CustomShapeReader());
        parsers.add5(new ListBlockReader());
        parsers.add5(new SectionResourceFormat());
        parsers.add5(new BlobResourceFormat());
        parsers.add5(new PhflResourceFormat());
        parsers.add5(new MagicProbeC());
        parsers.add5(new CgEdResourceFormat());
        parsers.add5(new ChunkReaderC());
        parsers.add5(new CodePageEncoding());
        parsers.add5(new FontMetrics2());
        parsers.add5(new MagicProbeB());
        parsers.add5(new BlockChunkReader());
        parsers.add5(new PlainResourceFormat());
        parsers.add5(new ChunkReaderB());
        parsers.add5(new ChunkReaderF());
        parsers.add5(new ObjectBlockReader());
        parsers.add5(new ChunkReaderA());
        parsers.add5(new RawDataParser());
        parsers.add5(new ChunkReaderD());
        parsers.add5(new CustomShapeReader());
        parsers.add5(new CmlsResourceReader());
        parsers.add5(new DescriptorBlockReader());
        parsers.add5(new MappedResourceFormat());
        parsers.add5(new BinaryBlobParser());
        parsers.add5(new SectionDividerParser());
        parsers.add5(new EndOfStreamException());
        parsers.add5(new ChunkReaderE());
        // Added last, so FixedSizeParser is the first parser probed.
        parsers.add5(new FixedSizeParser());
    }

    // Tries the parsers from last to first; falls back to the unknown-resource parser
    private static ResourceBlockParser findParser(ByteStream byteStream, int version) {

        SubStream streamContainer = new SubStream(byteStream);
        ResourceBlockParser resourceBlockParser = null;
        try {
            int collectionSize = parsers.size();
            int iteratorIndex = collectionSize - 1;
            while (iteratorIndex >= 0) {
                ResourceBlockParser currentResourceBlockParser = parsers.get5(iteratorIndex);
                // Rewinding before each probe lets every parser inspect the data from its start,
                // whatever the previous accepts call consumed.
                streamContainer.rewind();
                if (currentResourceBlockParser.accepts(streamContainer, version)) {
                    resourceBlockParser = currentResourceBlockParser;
                    break;
                }
                iteratorIndex--;
            }
            // The stream is rewound again after the loop, whether or not a match was found, before
            // the SubStream is closed.
            streamContainer.rewind();
        } finally {
            // The finally block closes the probing SubStream even if an accepts call throws.
            streamContainer.close();
        }

        return resourceBlockParser == null ? unknownResource : resourceBlockParser;
    }

    public static void removeDefaultParser() {
        new LabelHolder();
        int size = parsers.size();
        // Only the first EndOfStreamException instance is removed, and the method returns at once;
        // if none is present the list is left unchanged. Returning right after removeAt also keeps
        // this loop, bounded by the cached size, from reading past the shortened list.
        for (int removeDefaultParser = 0; removeDefaultParser < size; removeDefaultParser++) {
            ResourceBlockParser imageResourceBlockParser = parsers.get5(removeDefaultParser);
            if (TypeUtil.isInstance(imageResourceBlockParser, EndOfStreamException.class)) {
                parsers.removeAt(removeDefaultParser);
                return;
            }
        }
    }

    public static void removeDefaultParserFrom(LabelHolder defaultParserEnd) {
        int removeDefaultParser = 0;
        // This is the same search as removeDefaultParser, but the size is read on each pass. When
        // nothing matches the index ends equal to the size, and the check below turns that case
        // into a no-op.
        for (; removeDefaultParser < parsers.size(); removeDefaultParser++) {
            ResourceBlockParser imageResourceBlockParser = parsers.get5(removeDefaultParser);
            if (TypeUtil.isInstance(imageResourceBlockParser, EndOfStreamException.class)) {
                break;
            }
        }
        if (removeDefaultParser >= parsers.size()) {
            return;
        }
        parsers.removeAt(removeDefaultParser);
    }

    public static ResourceBlock readResource(ByteStream byteStream, int version) {

        // Selection runs first on its own SubStream; parsing then starts again from a new
        // SubStream over the same ByteStream.
        ResourceBlockParser resourceBlockParser = findParser(byteStream, version);

        ResourceBlock imageResourceBlock = null;
        if (resourceBlockParser != null) {
            SubStream streamContainer = new SubStream(byteStream);
            try {
                // The parser's result is returned as is, and the SubStream is closed even if parse
                // throws.
                imageResourceBlock = resourceBlockParser.parse(streamContainer, version);
            } finally {
                streamContainer.close();
            }
        }
        return imageResourceBlock;
    }
}
