/*
 * Describes UID 1.2.840.10008.1.2.4.61, hierarchical JPEG spectral selection processes 20 and 22,
 * with variant 1.
 */
package dicom.transfersyntax;

final class JpegSpectralHierarchical20 extends TransferSyntax {
	
	JpegSpectralHierarchical20() { 
		setUid("1.2.840.10008.1.2.4.61");
		setName("JPEG Spectral Selection, "
				+ "Hierarchical (Processes 20 & 22)");
		setVariant(1);
	}
	
}
