package dicom.transfersyntax;

/**
 * Transfer syntax for MIME Encapsulation.
 */
final class MimeEncapsulation extends TransferSyntax {
	
	MimeEncapsulation() { 
		setUid("1.2.840.10008.1.2.6.1");
		setName("RFC 2557 MIME Encapsulation");
		setVariant(4);
	}
	
}
