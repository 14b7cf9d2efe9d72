/*
 * Describes UID 1.2.840.10008.1.2.4.102, MPEG-4 AVC High Profile Level 4.1, with variant 7.
 */
package dicom.transfersyntax;

final class Mpeg4AvcHigh extends TransferSyntax {
	
	Mpeg4AvcHigh() { 
		setUid("1.2.840.10008.1.2.4.102");
		setName("MPEG-4 AVC/H.264 High Profile / Level 4.1");
		setVariant(7);
	}
	
}
