/*
 * Package-private transfer syntax whose constructor fixes the UID, name and variant 1.
 */
package dicom.transfersyntax;

@SuppressWarnings("unused")
final class JpegHierarchical25And27Syntax extends TransferSyntax {
    JpegHierarchical25And27Syntax() {
        setUid("1.2.840.10008.1.2.4.64");
        setName("JPEG Full Progression, Hierarchical (Processes 25 & 27)");
        setVariant(1);
    }
}
