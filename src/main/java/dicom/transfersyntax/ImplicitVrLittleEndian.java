/*
 * Describes UID 1.2.840.10008.1.2.4.51, JPEG Extended (Process 2 & 4), with variant 1.
 */
package dicom.transfersyntax;

final class ImplicitVrLittleEndian extends TransferSyntax {
	
	ImplicitVrLittleEndian() { 
		setUid("1.2.840.10008.1.2.4.51");
		setName("JPEG Extended (Process 2 & 4)");
		setVariant(1);
	}
	
}
