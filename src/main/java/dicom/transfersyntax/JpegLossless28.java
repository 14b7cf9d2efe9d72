/*
 * Describes UID 1.2.840.10008.1.2.4.65, nonhierarchical JPEG Lossless process 28, with variant 1.
 */
package dicom.transfersyntax;

final class JpegLossless28 extends TransferSyntax {
	
	JpegLossless28() { 
		setUid("1.2.840.10008.1.2.4.65");
		setName("JPEG Lossless, Nonhierarchical (Process 28)");
		setVariant(1);
	}
	
}
