/*
 * Describes UID 1.2.840.10008.1.2.4.91, JPEG 2000 compression, with variant 2, shared with the
 * lossless form.
 */
package dicom.transfersyntax;

final class Jpeg2000 extends TransferSyntax {
	
	Jpeg2000() { 
		setUid("1.2.840.10008.1.2.4.91");
		setName("JPEG 2000 Image Compression");
		setVariant(2);
	}
	
}
