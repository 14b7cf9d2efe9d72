/*
 * Describes transfer syntax UID 1.2.840.10008.1.2.1.99 with variant 0, built once in
 * TransferSyntaxes.
 */
package dicom.transfersyntax;

final class DeflatedExplicitVrLittleEndian extends TransferSyntax {
	
	DeflatedExplicitVrLittleEndian() { 
		setUid("1.2.840.10008.1.2.1.99");
		setName("\tDeflated Explicit VR Little Endian");
		setVariant(0);
	}
	
}
