/*
 * Package-private transfer syntax with UID, name and variant 1 fixed at construction.
 */
package dicom.transfersyntax;

@SuppressWarnings("unused")
final class JpegExtendedHierarchicalSyntax extends TransferSyntax {
    JpegExtendedHierarchicalSyntax() {
        setUid("1.2.840.10008.1.2.4.59");
        setName("JPEG Extended, Hierarchical (Processes 16 & 18)");
        setVariant(1);
    }
}
