/*
 * Describes UID 1.2.840.10008.1.2.4.94, JPIP Referenced, with variant 5, shared with the Deflate
 * form.
 */
package dicom.transfersyntax;

final class JpipReferenced extends TransferSyntax {
	
	JpipReferenced() { 
		setUid("1.2.840.10008.1.2.4.94");
		setName("JPIP Referenced");
		setVariant(5);
	}
	
}
