/*
 * Package-private transfer syntax whose constructor fixes the UID, name and variant 1.
 */
package dicom.transfersyntax;

@SuppressWarnings("unused")
final class JpegNonhierProgressiveSyntax extends TransferSyntax {
    JpegNonhierProgressiveSyntax() {
        setUid("1.2.840.10008.1.2.4.55");
        setName("JPEG Full Progression, Nonhierarchical (Processes 10 & 12)");
        setVariant(1);
    }
}
