/*
 * Describes UID 1.2.840.10008.1.2.4.95, JPIP Referenced Deflate, with variant 5.
 */
package dicom.transfersyntax;

final class JpipReferencedDeflate extends TransferSyntax {
	
	JpipReferencedDeflate() { 
		setUid("1.2.840.10008.1.2.4.95");
		setName("JPIP Referenced Deflate");
		setVariant(5);
	}
	
}
