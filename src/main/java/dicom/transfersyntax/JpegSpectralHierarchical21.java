/*
 * Describes UID 1.2.840.10008.1.2.4.62, hierarchical JPEG spectral selection processes 21 and 23,
 * with variant 1.
 */
package dicom.transfersyntax;

final class JpegSpectralHierarchical21 extends TransferSyntax {
	
	JpegSpectralHierarchical21() { 
		setUid("1.2.840.10008.1.2.4.62");
		setName("JPEG Spectral Selection, "
				+ "Hierarchical (Processes 21 & 23)");
		setVariant(1);
	}
	
}
