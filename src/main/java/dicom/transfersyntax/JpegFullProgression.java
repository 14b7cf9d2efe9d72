/*
 * Describes UID 1.2.840.10008.1.2.4.56, nonhierarchical JPEG full progression, processes 11 and
 * 13, variant 1.
 */
package dicom.transfersyntax;

final class JpegFullProgression extends TransferSyntax {
	
	JpegFullProgression() { 
		setUid("1.2.840.10008.1.2.4.56");
		setName("JPEG Full Progression, Nonhierarchical (Processes 11 & 13)");
		setVariant(1);
	}
	
}
