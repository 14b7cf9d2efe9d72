/*
 * Package-private transfer syntax fixing UID, name and variant 1 when built.
 */
package dicom.transfersyntax;

@SuppressWarnings("unused")
final class JpegLsLosslessSyntax extends TransferSyntax {
    JpegLsLosslessSyntax() {
        setUid("1.2.840.10008.1.2.4.80");
        setName("JPEG-LS Lossless Image Compression");
        setVariant(1);
    }
}
