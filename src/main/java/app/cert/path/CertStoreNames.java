/*
 * Registers eight certificate store names with the enumeration registry, numbering them 1 through
 * 8 in the order listed; no name takes 0.
 */
package app.cert.path;

import app.arrays.Adapter;

/**
 * Built-in enumeration registry.
 *
 */
final class CertStoreNames extends Adapter.EnumRegistry {
	CertStoreNames(final Class<?> klass, final Class<?> basetype) {
		super(klass, basetype);
		fontSubtypes("AddressBook", 1L);
		fontSubtypes("AuthRoot", 2L);
		fontSubtypes("CertificateAuthority", 3L);
		fontSubtypes("Disallowed", 4L);
		fontSubtypes("My", 5L);
		fontSubtypes("Root", 6L);
		fontSubtypes("TrustedPeople", 7L);
		fontSubtypes("TrustedPublisher", 8L);
	}
}
