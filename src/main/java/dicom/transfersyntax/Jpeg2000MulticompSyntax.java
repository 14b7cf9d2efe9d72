/*
 * Package-private transfer syntax fixing UID, name and variant 2 at construction.
 */
package dicom.transfersyntax;

@SuppressWarnings("unused")
final class Jpeg2000MulticompSyntax extends TransferSyntax {
    Jpeg2000MulticompSyntax() {
        setUid("1.2.840.10008.1.2.4.93");
        setName("JPEG 2000 Part 2 Multicomponent Image Compression");
        setVariant(2);
    }
}
