/*
 * Describes UID 1.2.840.10008.1.2.4.58, nonhierarchical JPEG Lossless process 15, with variant 1.
 */
package dicom.transfersyntax;

final class JpegLossless15 extends TransferSyntax {
	
	JpegLossless15() { 
		setUid("1.2.840.10008.1.2.4.58");
		setName("JPEG Lossless, Nonhierarchical (Processes 15)");
		setVariant(1);
	}
	
}
