/*
 * Models a Photoshop image resource block with an id, an optional name and data bytes. parse
 * splits a raw resource section at each signature into buffered blocks and decodes each block's
 * header into an instance through the private constructor. toBytes writes a block back with an
 * empty name and with the data padded to an even length.
 */
package app.imaging.photoshop;

import app.geometry.ByteConverter;
import app.array2.ShortUtil;
import app.array2.StringUtils2;
import app.collections2.ResizableList;
import app.util.primitive.ByteList;
import app.encoding.TextCodec;
import psd.error.ArgumentException;

/**
 * Photoshop image resource block.
 *
 */
public class ImageResource {

    private byte[] data;
    private short resourceId;
    private String name;
    private int paddedNameLength;
    /**
     * Holds the data length: the constructor takes it from the array, parse reads it from the
     * header, and toBytes sizes its output from it.
     */
    private int dataSize;
    private static final byte[] SIGNATURE = new byte[]{0x38, 0x42, 0x49, 0x4d};
    private static final byte[] PADDING = new byte[]{0, 0};

    /**
     * Creates a new empty photoshop image resource.
     */
    private ImageResource() {
    }

    /**
     * Creates a new photoshop image resource.
     *
     * @param resourceId
     * The resource id, between 1000 and 10000.
     *
     * @param data
     * The resource data.
     */
    public ImageResource(short resourceId, byte[] data) {
        if (resourceId < 1000 || resourceId > 10000) {
            throw new ArgumentException(StringUtils2.concatStrings("Photoshop image resource block is invalid: ", ShortUtil.formatShortPlain(resourceId)));
        }
        if (data == null || data.length == 0) {
            throw new ArgumentException("Photoshop image resource block data byte array is null or empty");
        }
        this.resourceId = resourceId;
        this.data = data;
        this.dataSize = data.length;
    }

    /**
     * Gets data.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Gets resource id.
     */
    public short getResourceId() {
        return resourceId;
    }

    /**
     * Splits raw resource data into resource blocks, each starting with the "8BIM" signature.
     * A block is added when the signature of the following block, or the end of the data, is found.
     *
     * @param resourceData
     * The raw resource data.
     *
     * @return The parsed resource blocks.
     */
    public static ResizableList<ImageResource> parse(byte[] resourceData) {
        ByteList currentResource = new ByteList();
        ResizableList<ImageResource> resources = new ResizableList<ImageResource>();
        // A trailing signature is added so that the last block is closed like the others.
        ByteList input = new ByteList();
        input.appendArray(resourceData);
        input.appendArray(SIGNATURE);
        resourceData = input.toArray();
        int i = 0;
        while (i < resourceData.length) {
            // The first byte is checked cheaply before four bytes are decoded as ASCII and
            // compared with the block signature.
            if (i + 4 <= resourceData.length && (resourceData[i] & 0xff) == (SIGNATURE[0] & 0xff)) {
                String bimSign = TextCodec.getAscii().decode(resourceData, i, 4);
                String expectedBimSign = "8BIM";
                if (expectedBimSign.equals(bimSign)) {
                    // A signature closes the block buffered so far; the first signature has
                    // nothing buffered yet, so it only starts a new block.
                    if (currentResource.size() > 0) {
                        byte[] buffer = currentResource.toArray();
                        if (buffer.length < 12) {
                            throw new ArgumentException("Photoshop image resource block is truncated");
                        }
                        ImageResource resource = new ImageResource();
                        // The buffered layout holds the signature at 0, the id at 4, the name
                        // length at 6 and the name bytes from 7, followed by a four-byte data size
                        // and then the data.
                        resource.resourceId = ByteConverter.readShort(buffer, 4);
                        int nameLength = buffer[6] & 0xff;
                        resource.paddedNameLength = nameLength == 0 ? 0 : nameLength + 1 + ((nameLength + 1) % 2);
                        int dataSize = 12;
                        // With no name, the length byte and its pad take offsets 6 and 7, so the
                        // size is read at 8 and the data starts at 12.
                        if (resource.paddedNameLength == 0) {
                            resource.name = StringUtils2.Empty;
                            dataSize = 8;
                            resource.dataSize = ByteConverter.readInt(buffer, dataSize);
                            dataSize += 4;
                        } else {
                            if (resource.paddedNameLength > buffer.length - 10) {
                                throw new ArgumentException("Photoshop image resource block is truncated");
                            }
                            resource.name = TextCodec.getDefault().decode(buffer, 7, nameLength);
                            // For a name length of 5, the padded length is 6, the name is bytes 7
                            // to 11, the size is read at 12 and the data starts at 16.
                            dataSize = 6;
                            resource.dataSize = ByteConverter.readInt(buffer, dataSize + resource.paddedNameLength);
                            dataSize = 6 + resource.paddedNameLength + 4;
                        }
                        // A negative size, or one that runs past the buffered block, is rejected
                        // before the array copy.
                        if (resource.dataSize < 0 || resource.dataSize > buffer.length - dataSize) {
                            throw new ArgumentException("Photoshop image resource block data size is invalid");
                        }
                        resource.data = new byte[resource.dataSize];
                        System.arraycopy(buffer, dataSize, resource.data, 0, resource.dataSize);
                        resources.add(resource);
                        currentResource.clear();
                    }
                    // The four signature bytes were skipped in the input, so SIGNATURE is appended
                    // and each buffered block starts with it, matching the offsets used above.
                    currentResource.appendArray(SIGNATURE);
                    i += 4;
                    continue;
                }
            }
            currentResource.append(resourceData[i]);
            i++;
        }

        return resources;
    }

    /**
     * Serializes this resource block.
     *
     * @return The block bytes.
     */
    public byte[] toBytes() {
        // The buffer is twelve header bytes plus the data, plus one padding byte when the size is
        // odd; for 5 data bytes it is 18 bytes.
        byte[] buffer = new byte[12 + dataSize + (dataSize % 2)];
        System.arraycopy(ImageResource.SIGNATURE, 0, buffer, 0, 4);
        System.arraycopy(ByteConverter.shortToBytes(resourceId), 0, buffer, 4, 2);
        // A zero name length and its pad byte are written here, so the serialized block always has
        // an empty name.
        System.arraycopy(ImageResource.PADDING, 0, buffer, 6, 2);
        System.arraycopy(ByteConverter.intToBytes(dataSize), 0, buffer, 8, 4);
        System.arraycopy(getData(), 0, buffer, 12, dataSize);
        return buffer;
    }
}
