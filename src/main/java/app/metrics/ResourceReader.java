/*
 * Picks a parser for the resource in a ByteStream and uses it to build a ResourceBlock. A static,
 * shared list of parsers is filled once in a fixed order. findParser probes them from the last
 * added to the first over a SubStream that is rewound before each probe, and the first whose
 * accepts returns true wins. readResource then parses from a fresh SubStream over the same
 * ByteStream. The two remove methods drop the layer-effects (lfx2) parser from the shared list,
 * which changes selection for every later call.
 */
package app.metrics;

import app.collections2.ResizableList;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.image.decode.BinaryBlobParser;
import app.image.decode.BlobResourceFormat;
import app.image.decode.AnnotationFilter;
import app.image.decode.BlockListParser;
import app.image.decode.Font2;
import app.image.decode.BlockCore;
import app.image.decode.PointResourceLoader;
import app.image.decode.Hue2ResourceLoader;
import app.image.decode.RawTagResourceLoader;
import app.image.decode.ParameterAnnotationFilter;
import app.image.decode.CgEdResourceFormat;
import app.image.decode.CmlsResourceReader;
import app.imaging.psd.core.internal.impl.decode.ShortPairSelector;
import app.image.decode.AbstractValue;
import app.image.decode.CustomShapeReader;
import app.image.decode.DescriptorBlockReader;
import app.imaging.psd.core.internal.impl.decode.Lfx2Selector;
import app.image.decode.FixedSizeParser;
import app.imaging.psd.core.internal.impl.decode.PtFlSelector;
import app.image.decode.GradientDescriptorParser;
import app.image.decode.LayerInfoReader;
import app.image.decode.ListBlockReader;
import app.image.decode.LockProvider;
import app.image.decode.RawDataResource2Loader;
import app.image.decode.GlyphIdConstants;
import app.image.decode.AnnotationPredicate;
import app.image.decode.MappedResourceFormat;
import app.image.decode.ObjectBlockReader;
import app.image.decode.BlockInfo;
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
    private static final ResizableList<LayerSelector> parsers = new
            ResizableList<LayerSelector>(35);
    /**
     * Returned when no listed parser accepts the data, so findParser never yields null.
     */
    private static final BlockInfo unknownResource = new BlockInfo();

    static {
        parsers.add5(new LayerInfoReader());
        parsers.add5(new BlockListParser());
        parsers.add5(new LockProvider());
        parsers.add5(new AnnotationPredicate());
        parsers.add5(new AbstractValue());
        parsers.add5(new GradientDescriptorParser());
        parsers.add5(new RawResourceFormat());
        parsers.add5(new CustomShapeReader());
        parsers.add5(new ListBlockReader());
        parsers.add5(new SectionResourceFormat());
        parsers.add5(new BlobResourceFormat());
        parsers.add5(new PhflResourceFormat());
        parsers.add5(new GlyphIdConstants());
        parsers.add5(new CgEdResourceFormat());
        parsers.add5(new PointResourceLoader());
        parsers.add5(new ShortPairSelector());
        parsers.add5(new PtFlSelector());
        parsers.add5(new RawDataResource2Loader());
        parsers.add5(new AnnotationFilter());
        parsers.add5(new PlainResourceFormat());
        parsers.add5(new BlockCore());
        parsers.add5(new ParameterAnnotationFilter());
        parsers.add5(new ObjectBlockReader());
        parsers.add5(new Font2());
        parsers.add5(new RawDataParser());
        parsers.add5(new Hue2ResourceLoader());
        parsers.add5(new CustomShapeReader());
        parsers.add5(new CmlsResourceReader());
        parsers.add5(new DescriptorBlockReader());
        parsers.add5(new MappedResourceFormat());
        parsers.add5(new BinaryBlobParser());
        parsers.add5(new SectionDividerParser());
        parsers.add5(new Lfx2Selector());
        parsers.add5(new RawTagResourceLoader());
        // Added last, so FixedSizeParser is the first parser probed.
        parsers.add5(new FixedSizeParser());
    }

    // Tries the parsers from last to first; falls back to the unknown-resource parser
    private static LayerSelector findParser(ByteStream byteStream, int version) {

        SubStream streamContainer = new SubStream(byteStream);
        LayerSelector resourceBlockParser = null;
        try {
            int collectionSize = parsers.size();
            int iteratorIndex = collectionSize - 1;
            while (iteratorIndex >= 0) {
                LayerSelector currentResourceBlockParser = parsers.get5(iteratorIndex);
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
        // Only the first Lfx2Selector instance is removed, and the method returns at once;
        // if none is present the list is left unchanged. Returning right after removeAt also keeps
        // this loop, bounded by the cached size, from reading past the shortened list.
        for (int removeDefaultParser = 0; removeDefaultParser < size; removeDefaultParser++) {
            LayerSelector imageResourceBlockParser = parsers.get5(removeDefaultParser);
            if (TypeUtil.isInstance(imageResourceBlockParser, Lfx2Selector.class)) {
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
            LayerSelector imageResourceBlockParser = parsers.get5(removeDefaultParser);
            if (TypeUtil.isInstance(imageResourceBlockParser, Lfx2Selector.class)) {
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
        LayerSelector resourceBlockParser = findParser(byteStream, version);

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
