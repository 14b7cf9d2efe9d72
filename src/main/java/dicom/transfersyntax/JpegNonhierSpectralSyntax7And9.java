/*
 * Package-private transfer syntax whose constructor fixes the UID, name and variant 1.
 */
package dicom.transfersyntax;

@SuppressWarnings("unused")
final class JpegNonhierSpectralSyntax7And9 extends TransferSyntax {
    JpegNonhierSpectralSyntax7And9() {
        setUid("1.2.840.10008.1.2.4.54");
        setName("JPEG Spectral Selection, Nonhierarchical (Processes 7 & 9)");
        setVariant(1);
    }
}
