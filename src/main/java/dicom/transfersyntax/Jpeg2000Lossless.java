/*
 * Describes UID 1.2.840.10008.1.2.4.90, lossless-only JPEG 2000, with variant 2.
 */
package dicom.transfersyntax;

final class Jpeg2000Lossless extends TransferSyntax {
	
	Jpeg2000Lossless() { 
		setUid("1.2.840.10008.1.2.4.90");
		setName("JPEG 2000 Image Compression (Lossless Only)");
		setVariant(2);
	}
	
}
