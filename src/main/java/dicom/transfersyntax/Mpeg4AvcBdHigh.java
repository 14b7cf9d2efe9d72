/*
 * Describes UID 1.2.840.10008.1.2.4.103, BD-compatible MPEG-4 AVC High Profile, with variant 7.
 */
package dicom.transfersyntax;

final class Mpeg4AvcBdHigh extends TransferSyntax {
	
	Mpeg4AvcBdHigh() { 
		setUid("1.2.840.10008.1.2.4.103");
		setName("MPEG-4 AVC/H.264 BD-compatible High Profile / Level 4.1");
		setVariant(7);
	}
	
}
