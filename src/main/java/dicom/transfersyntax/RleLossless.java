/*
 * Describes UID 1.2.840.10008.1.2.5, RLE Lossless, with variant 3.
 */
package dicom.transfersyntax;

final class RleLossless extends TransferSyntax {
	
	RleLossless() { 
		setUid("1.2.840.10008.1.2.5");
		setName("RLE Lossless");
		setVariant(3);
	}
	
}
