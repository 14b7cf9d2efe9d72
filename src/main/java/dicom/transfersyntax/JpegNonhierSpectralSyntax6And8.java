/*
 * Package-private transfer syntax; its constructor fixes the UID, name and variant 1.
 */
package dicom.transfersyntax;

@SuppressWarnings("unused")
final class JpegNonhierSpectralSyntax6And8 extends TransferSyntax {
    JpegNonhierSpectralSyntax6And8() {
        setUid("1.2.840.10008.1.2.4.53");
        setName("JPEG Spectral Selection, Nonhierarchical (Processes 6 & 8)");
        setVariant(1);
    }
}
