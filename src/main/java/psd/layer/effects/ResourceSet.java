/*
 * Holds a list of nested resource blocks alongside the byte array they were parsed from. The
 * constructor reads a 4-byte count followed by that many blocks. Blocks that ResourceReader cannot
 * recognise become TaggedBytesBlock instances built from a 16-byte header and its payload. If
 * parsing throws, the list falls back to a single default MetadataBlock. Writing and sizing prefer
 * the stored bytes whenever they are present, and only otherwise rebuild the output from the
 * element list.
 */
package psd.layer.effects;

import app.collections2.ResizableList;
import math.spline.AlignUtil;
import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.file.ByteSink;
import app.metrics.ResourceBlock;
import app.metrics.ResourceReader;

/**
 * Resource block holding a list of nested resource blocks, kept together with the raw bytes it was read from.
 */
public final class ResourceSet extends ResourceBlock
{
    /**
     * Keeps the constructor argument exactly as passed, so writeBody and getLength reproduce the
     * input byte for byte instead of re-serialising the elements.
     */
    private byte[] data;
    private ResourceBlock[] elements;

    /**
     * Creates a resource containing raw bytes.
     * @param data raw property sequence.
     */
    public ResourceSet(byte[] data)
    {
        this.data = data;

        // A null argument throws a NullPointerException at data.length inside parseElements, which
        // lands in this catch. The result is one default MetadataBlock with data left null, so
        // output is then built from the elements.
        try {
            elements = parseElements(data);
        }
        catch (RuntimeException e) {
            useDefaultElements();
        }

        verifyMetadata();
    }

    private static ResourceBlock[] parseElements(byte[] data)
    {
        ByteSink ds = new ByteSink();
        ds.write(data, 0, data.length);
        // The bytes are first copied into the sink, so the read position must be moved back to 0
        // before the count is parsed.
        ds.setPosition(0);

        SubStream ns = new SubStream(ds, true);
        try {
            ns.seek(0L, 0);
            ResizableList<ResourceBlock> list = new ResizableList<ResourceBlock>();
            // The first 4 bytes give the number of blocks. A count of zero or less skips the loop
            // and yields an empty array.
            int count = ByteConverter.readInt(PsdUtil.readFully(ns, 4), 0);
            for (int i = 0; i < count; i++) {
                ResourceBlock o = ResourceReader.readResource(ns.getStream(), 1);
                if (o == null) {
                    // Unknown block: 16-byte header followed by its payload
                    final int keySize = 16;
                    byte[] bytes = PsdUtil.readFully(ns, keySize);
                    // The first two ints of the header, at offsets 0 and 4, become the
                    // TaggedBytesBlock constructor arguments.
                    TaggedBytesBlock b = new TaggedBytesBlock(ByteConverter.readInt(bytes, 0), ByteConverter.readInt(bytes, 4));
                    // The payload length sits in the last 4 bytes of the 16-byte header, at offset
                    // 12.
                    int len = ByteConverter.readInt(bytes, keySize - 4);
                    // Rejects a negative length or one longer than the bytes left. For example,
                    // with 100 bytes of data and the position at 40, any length above 60 throws,
                    // and the constructor then switches to the default element.
                    if (len < 0 || len > data.length - ns.getPosition()) {
                        throw new IllegalArgumentException("Invalid resource block length");
                    }
                    TypeUtil.cast(b, TaggedBytesBlock.class).setData(PsdUtil.readFully(ns, len));
                    o = b;
                }
                list.add(o);
            }
            return list.toArray(new ResourceBlock[0]);
        }
        finally {
            // Runs on both success and failure, so the stream is closed before the constructor's
            // catch takes over.
            ns.close();
        }
    }

    private void useDefaultElements()
    {
        elements = new ResourceBlock[] { new MetadataBlock() };
    }

    private void verifyMetadata()
    {
        for (ResourceBlock block : elements) {
            if (TypeUtil.isOfType(block, MetadataBlock.class)) {
                return;
            }
        }
    }

    /**
     * Writes the resource block body to the specified stream.
     * @param stream target output stream.
     * @param padding value passed on to the nested blocks.
     */
    @Override
    public final void writeBody(SubStream stream, int padding)
    {
        writeHeader(stream);

        if (data != null) {
            stream.writeAll(data);
        }
        else {
            // The count prefix mirrors the layout parseElements reads.
            stream.writeAll(ByteConverter.intToBytes(elements.length));
            for (ResourceBlock block : elements) {
                block.writeBody(stream, padding);
            }
        }
    }

    /**
     * Gets the resource block signature.
     * @return the block signature.
     */
    @Override
    public final int getSignature()
    {
        return 943868237;
    }

    /**
     * Gets the length of the resource block content including aligned padding.
     * @return aligned block size in bytes.
     */
    @Override
    public final int getLength()
    {
        if (data != null) {
            return data.length;
        }
        else {
            // Starts with 4 for the count, then adds 16 plus each element's length. For example,
            // elements of length 16 and 20 give 4 + 32 + 36 = 72 before alignment. The raw-bytes
            // branch above returns data.length without alignment.
            int result = 4;
            for (ResourceBlock block : elements) {
                result += 16 + block.getLength();
            }

            return AlignUtil.alignTo4(result);
        }
    }

    /**
     * Gets the identifier of this block.
     * @return the resource identifier.
     */
    @Override
    public final int getId()
    {
        return 1936223588;
    }
}
