/*
 * Package-private transfer syntax setting UID, name and variant 1 when built.
 */
package dicom.transfersyntax;

@SuppressWarnings("unused")
final class JpegLsNearLosslessSyntax extends TransferSyntax {
    JpegLsNearLosslessSyntax() {
        setUid("1.2.840.10008.1.2.4.81");
        setName("JPEG-LS Lossy (Near- Lossless) Image Compression");
        setVariant(1);
    }
}
