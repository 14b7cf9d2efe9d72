/*
 * Package-private transfer syntax fixing UID, name and variant 0, the default.
 */
package dicom.transfersyntax;

@SuppressWarnings("unused")
final class ExplicitVrBigEndianSyntax extends TransferSyntax {
    ExplicitVrBigEndianSyntax() {
        setUid("1.2.840.10008.1.2.2");
        setName("\tExplicit VR Big Endian");
        setVariant(0);
    }
}
