/*
 * Package-private transfer syntax; its constructor fixes the UID, name and variant 1.
 */
package dicom.transfersyntax;

@SuppressWarnings("unused")
final class JpegHierarchical24And26Syntax extends TransferSyntax {
    JpegHierarchical24And26Syntax() {
        setUid("1.2.840.10008.1.2.4.63");
        setName("JPEG Full Progression, Hierarchical (Processes 24 & 26)");
        setVariant(1);
    }
}
