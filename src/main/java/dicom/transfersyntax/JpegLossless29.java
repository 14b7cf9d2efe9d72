/*
 * Describes UID 1.2.840.10008.1.2.4.66, nonhierarchical JPEG Lossless process 29, with variant 1.
 */
package dicom.transfersyntax;

final class JpegLossless29 extends TransferSyntax {
	
	JpegLossless29() { 
		setUid("1.2.840.10008.1.2.4.66");
		setName("JPEG Lossless, Nonhierarchical (Process 29)");
		setVariant(1);
	}
	
}
