/*
 * Package-private transfer syntax that sets UID and name, keeping variant 0.
 */
package dicom.transfersyntax;

@SuppressWarnings("unused")
final class ImplicitVrLittleEndianSyntax extends TransferSyntax {
    ImplicitVrLittleEndianSyntax() {
        setUid("1.2.840.10008.1.2");
        setName("Implicit VR Endian");
    }
}
