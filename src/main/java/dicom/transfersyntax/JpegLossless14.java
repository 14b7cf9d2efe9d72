/*
 * Describes UID 1.2.840.10008.1.2.4.57, nonhierarchical JPEG Lossless process 14, with variant 1.
 */
package dicom.transfersyntax;

final class JpegLossless14 extends TransferSyntax {
	
	JpegLossless14() { 
		setUid("1.2.840.10008.1.2.4.57");
		setName("JPEG Lossless, Nonhierarchical (Processes 14)");
		setVariant(1);
	}
	
}
