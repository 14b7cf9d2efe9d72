/*
 * Describes UID 1.2.840.10008.1.2.4.100, MPEG2 Main Profile Main Level, with variant 6.
 */
package dicom.transfersyntax;

final class Mpeg2MainProfile extends TransferSyntax {
	
	Mpeg2MainProfile() { 
		setUid("1.2.840.10008.1.2.4.100");
		setName("MPEG2 Main Profile Main Level");
		setVariant(6);
	}
	
}
