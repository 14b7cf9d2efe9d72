package dicom.transfersyntax;

final class ImplicitVrLittleEndian extends TransferSyntax {
	
	ImplicitVrLittleEndian() { 
		setUid("1.2.840.10008.1.2.4.51");
		setName("Implicit VR Endian");
		setVariant(1);
	}
	
}
