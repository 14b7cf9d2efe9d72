/*
 * Serialises a list of PsdLayer records and their channel data as one resource block. setNodes
 * must supply the layers before writeBody or getLength, since both walk getNodes. writeEntries
 * writes a 16-bit count, then for each layer its bounds, channel ids and lengths, blend fields, a
 * back-patched length, mask, padded name and nested blocks, and finally every channel's data in a
 * second pass.
 */
package psd.layer.effects;

import app.codec.reader.PsdUtil;
import app.encoding.TextCodec;
import app.file.ByteSink;
import app.geometry.ByteConverter;
import app.geometry.matrix.DeltaPredictorFilter;
import app.geometry.matrix.RasterFilter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.metrics.PsdLayer;
import app.metrics.ResourceBlock;
import app.metrics.ResourceEntry;
import math.spline.AlignUtil;
import math.spline.NodeArrayProvider;

public final class CompositeResource extends ResourceBlock implements NodeArrayProvider {

    public CompositeResource(int subsetSrcLayer) {
    }

    /**
     * Null until setNodes is called; writeEntries reads it through getNodes without a null check.
     */
    private PsdLayer[] children;

    private void writeEntries(SubStream stream, int idx) {
        PsdLayer[] layers = getNodes();
        // Both loops run to this 16-bit count, so the array length must fit in a short for every
        // layer to be written.
        short newLdhCount = (short) getNodes().length;

        stream.writeAll(ByteConverter.shortToBytes(newLdhCount));

        // First pass: write the layer records
        for (int i = 0; i < newLdhCount; i++) {
            PsdLayer layer = layers[i];

            // Write bbox (top, left, bottom, right)
            stream.writeAll(ByteConverter.intToBytes(layer.getTop()));
            stream.writeAll(ByteConverter.intToBytes(layer.getLeft()));
            stream.writeAll(ByteConverter.intToBytes(layer.getBottom()));
            stream.writeAll(ByteConverter.intToBytes(layer.getRight()));

            // Write channels count
            ResourceEntry[] channels = layer.getChannels();
            int chCount = channels.length;
            stream.writeAll(ByteConverter.intToShortBytes(chCount));

            // Write channel IDs and lengths (not the data yet)
            for (int ch = 0; ch < chCount; ch++) {
                stream.writeAll(ByteConverter.shortToBytes(channels[ch].getTag()));

                int lenToWrite;

                lenToWrite = channels[ch].getLength();

                stream.writeAll(ByteConverter.intToBytes(lenToWrite));
            }

            
            stream.writeByte((byte) '8');
            stream.writeByte((byte) 'B');
            stream.writeByte((byte) 'I');
            stream.writeByte((byte) 'M');

            stream.writeAll(ByteConverter.intToBytes((int) layer.getTimestamp()));
            stream.writeByte(layer.getOpacity());
            stream.writeByte(layer.getClipping());
            stream.writeByte(layer.getFlags());

            stream.writeByte((byte) 0); // padding

            // Placeholder for the extra data length, filled in below
            long extraPos = stream.getPosition();
            stream.writeAll(new byte[4]);


            // A null extra data or mask is written as a zero 4-byte length instead.
            if (layer.getExtraData() != null) {
                layer.getExtraData().writeData(stream);
            } else {
                stream.writeAll(ByteConverter.intToBytes(0));
            }

            if (layer.getMask() != null) {
                layer.getMask().writeTo(stream);
            } else {
                stream.writeAll(ByteConverter.intToBytes(0));
            }

            // The remainder of writePascalString's return value decides the pad: a return of 6
            // gives namePad 2, so two zero bytes follow and the next field starts on a 4-byte
            // boundary.
            int namePad = PsdUtil.writePascalString(stream, layer.getName()) % 4;

            if (namePad != 0) {
                stream.writeAll(new byte[4 - namePad]);
            }

            TextCodec.getInstance().encode(layer.getName());

            // Write blocks
            if (layer.getBlocks() != null) {
                for (ResourceBlock block : layer.getBlocks()) {
                    block.writeBody(stream, idx);

                    // Each block is padded by its own reported length: a length of 10 leaves
                    // remainder 2, so 2 zero bytes follow.
                    int paddLen = block.getLength() % 4;
                    block.getLength();

                    if (paddLen != 0) {
                        stream.writeAll(new byte[4 - paddLen]);
                    }
                }
            }
           
            long endPos = stream.getPosition();

            stream.seek(extraPos, 0);
            // The stored value counts everything after the 4-byte placeholder: if endPos is
            // extraPos + 44, 40 is written. Seeking back to endPos restores the write position for
            // the next layer.
            stream.writeAll(ByteConverter.intToBytes((int) (endPos - extraPos) - 4 ));

            stream.seek(endPos, 0);
        }

        // Second pass: write all image data
        for (int i = 0; i < newLdhCount; i++) {
            ResourceEntry[] channels = layers[i].getChannels();

            for (ResourceEntry channel : channels) {
                // Channels holding extra data are run through the filter before writing
                byte[] ex = channel.getExtraData();

                if (ex != null) {
                    // The filter is built with the layer size, and its output is passed to
                    // setName before writeTo.
                    RasterFilter filter = new DeltaPredictorFilter(null, layers[i].getSize());
                    filter.setData(ex);
                    channel.setName(filter.getData());
                }
                channel.writeTo(stream);
            }
        }
    }

    @Override
    public final PsdLayer[] getNodes() {
        return children;
    }

    @Override
    public final void writeBody(SubStream stream, int idx) {
        writeHeader(stream);
        // start is taken after the header, so padToAlign pads only the body.
        long start = stream.getPosition();
        writeEntries(stream, idx);
        AlignUtil.padToAlign(stream, start);
    }

    @Override
    public final void setNodes(PsdLayer[] value) {
        children = value;
    }

    @Override
    public final int getSignature() {
        return 943868237;
    }

    @Override
    public final int getLength() {
        // Measures the body by running writeEntries into an in-memory sink, so it has the same
        // side effects as a real write (prepare, finish, the filter step); the header is not
        // counted, and the stream is disposed even if writing throws.
        ByteSink buf = new ByteSink();

        var sw = new SubStream(buf, true);

        try {
            writeEntries(sw, 1);

            return AlignUtil.alignTo4((int) sw.getPosition());
        } finally {
            sw.dispose();
        }
    }

    @Override
    public final int getId() {
        return 0x4C723136;
    }
}
