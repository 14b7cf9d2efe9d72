/*
 * Describes UID 1.2.840.10008.1.2.4.60, hierarchical JPEG Extended processes 17 and 19, with
 * variant 1.
 */
package dicom.transfersyntax;

final class JpegExtendedHierarchical extends TransferSyntax {
	
	JpegExtendedHierarchical() { 
		setUid("1.2.840.10008.1.2.4.60");
		setName("JPEG Extended, Hierarchical (Processes 17 & 19)");
		setVariant(1);
	}
	
}
