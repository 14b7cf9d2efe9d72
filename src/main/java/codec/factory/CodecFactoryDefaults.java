/*
 * Fixed values shared by the JPEG 2000 box readers and writers. XMP_UUID is the UUID that marks a
 * JPEG 2000 uuid box as carrying an XMP packet, as the XMP specification assigns it.
 */
package codec.factory;

public final class CodecFactoryDefaults {
    public static final byte[] XMP_UUID = new byte[] {
        (byte) 0xBE, (byte) 0x7A, (byte) 0xCF, (byte) 0xCB, (byte) 0x97, (byte) 0xA9, (byte) 0x42, (byte) 0xE8,
        (byte) 0x9C, (byte) 0x71, (byte) 0x99, (byte) 0x94, (byte) 0x91, (byte) 0xE3, (byte) 0xAF, (byte) 0xAC
    };

    private CodecFactoryDefaults() {
    }
}
