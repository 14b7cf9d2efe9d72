/*
 * Describes UID 1.2.840.10008.1.2.1, Explicit VR Little Endian, with variant 0.
 */
package dicom.transfersyntax;

final class ExplicitVrLittleEndian extends TransferSyntax {
	
	ExplicitVrLittleEndian() { 
		setUid("1.2.840.10008.1.2.1");
		setName("Explicit VR Little Endian");
		setVariant(0);
	}
	
}
