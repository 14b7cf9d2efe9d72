/*
 * Registers the store names as a mask-style flag set with sequential values 1 to 8 rather than
 * single bits, so CertificateAuthority's 3 equals AddressBook plus AuthRoot as bits.
 */
package cert.extensions;

import image.png.util.BitFlags;

final class StoreNameEnum extends BitFlags.MaskFlags
{
StoreNameEnum(Class enumType, Class valueType) {
	super(enumType, valueType);

	addEntry("AddressBook", 1L);
	addEntry("AuthRoot", 2L);
	addEntry("CertificateAuthority", 3L);
	addEntry("Disallowed", 4L);
	addEntry("My", 5L);
	addEntry("Root", 6L);
	addEntry("TrustedPeople", 7L);
	addEntry("TrustedPublisher", 8L);
}
}
