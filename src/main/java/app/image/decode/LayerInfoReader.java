/*
 * Matches a block by signature and type code and decodes it field by field into a LayerInfoBlock.
 * It reads a fixed 54-byte head, variable-size records, 26-byte layer entries, a 28-byte section
 * header, the feature slots, and a trailing byte tail kept whole. parse does not seek; it reads
 * the 8 header bytes itself. So the stream must be at the block start when parse is called, not
 * where accepts left it.
 */
package app.image.decode;

import psd.layer.effects.CharValue;
import psd.layer.effects.LayerInfoBlock;
import psd.layer.effects.RecordHeader;
import psd.layer.effects.StreamSettings;
import app.errors2.CacheException;
import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;

public class LayerInfoReader implements LayerSelector {

    @Override
    public boolean accepts(SubStream in, int headerLen) {
        boolean accepted = false;
        byte[] header = new byte[8];
        int read = in.read(header);
        if (read == header.length) {
            int signature = ByteConverter.readInt(header, 0);
            int type = ByteConverter.readInt(header, 4);
            // check signature and descriptor ID to be sure
            if (signature == 0x3842494D && 0x74795368 == type) {
                accepted = true;
            }
        }
        return accepted;
    }

    @Override
    public ResourceBlock parse(SubStream in, int headerLen) {
        // 8-byte header followed by the block length
        byte[] temp = PsdUtil.readFully(in, 12);
        // The length sits in bytes 8 to 11. position, taken right after it, is the base from which
        // the tail size is worked out at the end.
        int blockLength = ByteConverter.readInt(temp, 8);
        if (blockLength < 0) {
            throw new CacheException("Wrong block length specified for layer info resource");
        }

        long position = in.getPosition();

        // parse fields
        temp = PsdUtil.readFully(in, 54);
        int index = 0;
        LayerInfoBlock model = new LayerInfoBlock();
        model.setVersion(ByteConverter.readShort(temp, index));
        index += 2;
        double[] bbox = new double[6];
        for (int i = 0; i < bbox.length; i++) {
            bbox[i] = ByteConverter.readDouble(temp, index);
            index += 8;
        }
        model.setBounds(bbox);
        short mode = ByteConverter.readShort(temp, index); // mode
        model.setChannelCount(mode);
        index += 2;
        // actually parse data
        short blocksCount = ByteConverter.readShort(temp, index);
        // Counts are signed shorts, so a stored value of 0x8000 or more reads as negative and is
        // rejected. A count of zero gives an empty array and no reads.
        if (blocksCount < 0) {
            throw new CacheException("Wrong records count specified for layer info resource");
        }
        RecordHeader[] blocks = new RecordHeader[blocksCount];
        for (int i = 0; i < blocks.length; i++) {
            // Each record is 6 fixed bytes (count, version), then three Pascal strings, then 10
            // fixed bytes (opacity, depth, flags). Its total size therefore varies with the
            // strings.
            temp = PsdUtil.readFully(in, 6);
            // parse fields
            index = 0;
            RecordHeader popup = new RecordHeader();
            popup.setCount(ByteConverter.readShort(temp, index));
            index += 2;
            popup.setVersion(ByteConverter.readInt(temp, index));
            index += 4;
            popup.setName(PsdUtil.readPascalString(in));
            popup.setPath(PsdUtil.readPascalString(in));
            popup.setText(PsdUtil.readPascalString(in));
            // 10 remaining bytes
            temp = PsdUtil.readFully(in, 10);
            index = 0;
            short blendRatio = ByteConverter.readShort(temp, index);
            popup.setOpacity(blendRatio);
            index += 2;
            int templateId = ByteConverter.readInt(temp, index);
            popup.setDepth(templateId);
            index += 4;
            int flags = ByteConverter.readInt(temp, index);
            popup.setFlags(flags);
            index += 4;
            // add to collection
            blocks[i] = popup;
        } // set blocks
        model.setRecords(blocks);

        // read two bytes before layer section
        temp = PsdUtil.readFully(in, 2);
        index = 0;
        short layersCount = ByteConverter.readShort(temp, index);
        if (layersCount < 0) {
            throw new CacheException("Wrong layers count specified for layer info resource");
        }
        index += 2;
        StreamSettings[] layers = new StreamSettings[layersCount];
        // parse each layer basic info
        for (int i = 0; i < layers.length; i++) {
            StreamSettings layer = new StreamSettings();
            // Per layer, blend mode, opacity, four edges and depth fill offsets 0 to 23. index is
            // then 24 for the visible flag, and offset 25, the last byte, holds the locked flag.
            // Any nonzero byte counts as true.
            temp = PsdUtil.readFully(in, 26);
            index = 0;
            layer.setBlendMode((short) ByteConverter.readUnsignedShort(temp, index));
            index += 2;
            layer.setOpacity(ByteConverter.readShort(temp, index));
            index += 2;
            layer.setTop(ByteConverter.readInt(temp, index));
            index += 4;
            layer.setLeft(ByteConverter.readInt(temp, index));
            index += 4;
            layer.setBottom(ByteConverter.readInt(temp, index));
            index += 4;
            layer.setRight(ByteConverter.readInt(temp, index));
            index += 4;
            layer.setDepth(ByteConverter.readInt(temp, index));
            index += 4;
            // flag bytes: one after the values and the last byte of the entry
            layer.setVisible((temp[index] & 0xFF) > 0);
            layer.setLocked((temp[temp.length - 1] & 0xFF) > 0);
            // set information
            layers[i] = layer;
        } // save layers array
        model.setStreams(layers);

        // read the 28-byte section header
        temp = PsdUtil.readFully(in, 28);
        index = 0;

        // parse fields
        model.setFlagValue(ByteConverter.readShort(temp, index));
        index += 2;
        model.setExtraA(ByteConverter.readInt(temp, index));
        index += 4;
        model.setExtraB(ByteConverter.readInt(temp, index));
        index += 4;
        model.setSignatureId(ByteConverter.readInt(temp, index));
        index += 4;
        model.setLayerMode(ByteConverter.readInt(temp, index));
        index += 4;
        model.setPixelCount(ByteConverter.readInt(temp, index));
        index += 4;
        model.setColorMode(ByteConverter.readInt(temp, index));
        index += 4;
        short featuresCount = ByteConverter.readShort(temp, index);
        if (featuresCount < 0) {
            throw new CacheException("Wrong features count specified for layer info resource");
        }
        PsdUtil.readFully(in, 4); // skip next four bytes
        // Features take 4 bytes each, but only the first 2 of each slot are decoded, hence the
        // index step of 4. For example, 3 features read 12 bytes and decode shorts at offsets 0, 4
        // and 8.
        temp = PsdUtil.readFully(in, 4 * featuresCount);
        index = 0;
        CharValue[] features = new CharValue[featuresCount];
        for (int i = 0; i < features.length; i++) {
            CharValue feature = new CharValue();
            // parse feature ID
            feature.setValue((char) TypeUtil.decodeId(ByteConverter.readShort(temp, index), 7));
            index += 4;
            // add to collection
            features[i] = feature;
        } // set features
        model.setChannels(features);

        // rest of the block up to its declared end
        long remaining = position + blockLength - in.getPosition();
        if (remaining < 32 || remaining > Integer.MAX_VALUE) {
            throw new CacheException("Wrong block length specified for layer info resource");
        }
        temp = PsdUtil.readFully(in, (int) remaining);
        ByteConverter.readShort(temp, 0);
        // The colour channels are the single bytes at offsets 25, 27, 29 and 31, masked to 0 to
        // 255. The whole tail is also kept as raw bytes.
        model.setRed((short) (temp[25] & 0xFF));
        model.setGreen((short) (temp[27] & 0xFF));
        model.setBlue((short) (temp[29] & 0xFF));
        model.setAlpha((short) (temp[31] & 0xFF));
        model.setRawBytes(temp);

        return model;
    }
}
