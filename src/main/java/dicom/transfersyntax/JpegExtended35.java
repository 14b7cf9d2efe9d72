/*
 * Describes UID 1.2.840.10008.1.2.4.52, JPEG Extended processes 3 and 5, with variant 1.
 */
package dicom.transfersyntax;

final class JpegExtended35 extends TransferSyntax {
	
	JpegExtended35() { 
		setUid("1.2.840.10008.1.2.4.52");
		setName("JPEG Extended (Processes 3 & 5)");
		setVariant(1);
	}
	
}
