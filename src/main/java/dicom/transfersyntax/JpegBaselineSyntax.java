/*
 * Package-private transfer syntax with UID, name and variant 1.
 */
package dicom.transfersyntax;

@SuppressWarnings("unused")
final class JpegBaselineSyntax extends TransferSyntax {
    JpegBaselineSyntax() {
        setUid("1.2.840.10008.1.2.4.50");
        setName("JPEG Baseline (Process 1)");
        setVariant(1);
    }
}
