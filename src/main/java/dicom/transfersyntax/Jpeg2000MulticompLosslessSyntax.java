/*
 * Package-private transfer syntax whose constructor fixes the UID, name and variant 2.
 */
package dicom.transfersyntax;

@SuppressWarnings("unused")
final class Jpeg2000MulticompLosslessSyntax extends TransferSyntax {
    Jpeg2000MulticompLosslessSyntax() {
        setUid("1.2.840.10008.1.2.4.92");
        setName("JPEG 2000 Part 2 Multicomponent Image Compression (Lossless Only)");
        setVariant(2);
    }
}
