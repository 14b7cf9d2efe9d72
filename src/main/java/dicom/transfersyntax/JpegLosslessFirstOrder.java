/*
 * Describes UID 1.2.840.10008.1.2.4.70, first-order prediction lossless JPEG, with variant 1; its
 * long name is joined from three literals.
 */
package dicom.transfersyntax;

final class JpegLosslessFirstOrder extends TransferSyntax {
	
	JpegLosslessFirstOrder() { 
		setUid("1.2.840.10008.1.2.4.70");
		setName(
				"JPEG Lossless, Nonhierarchical, First- Order"
				+ " Prediction(Processes 14 [Selection Value 1]):Default"
				+ " Transfer Syntax for Lossless JPEG Image Compression");
		setVariant(1);
	}
	
}
