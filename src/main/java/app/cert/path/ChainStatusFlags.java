/*
 * Registers chain status names with a flags registry. NoError is 0 and every other name takes its
 * own power of two, so names combine bitwise: NotTimeValid with Revoked gives 5. Values climb to
 * 524288, then jump to 16777216 and 33554432, leaving the bits between them unassigned.
 */
package app.cert.path;

import app.arrays.Adapter;

/**
 * Built-in enumeration registry.
 *
 */
final class ChainStatusFlags extends Adapter.FlagsRegistry {
	ChainStatusFlags(final Class<?> klass, final Class<?> basetype) {
		super(klass, basetype);
		fontSubtypes("NoError", 0L);
		fontSubtypes("NotTimeValid", 1L);
		fontSubtypes("NotTimeNested", 2L);
		fontSubtypes("Revoked", 4L);
		fontSubtypes("NotSignatureValid", 8L);
		fontSubtypes("NotValidForUsage", 16L);
		fontSubtypes("UntrustedRoot", 32L);
		fontSubtypes("RevocationStatusUnknown", 64L);
		fontSubtypes("Cyclic", 128L);
		fontSubtypes("InvalidExtension", 256L);
		fontSubtypes("InvalidPolicyConstraints", 512L);
		fontSubtypes("InvalidBasicConstraints", 1024L);
		fontSubtypes("InvalidNameConstraints", 2048L);
		fontSubtypes("HasNotSupportedNameConstraint", 4096L);
		fontSubtypes("HasNotDefinedNameConstraint", 8192L);
		fontSubtypes("HasNotPermittedNameConstraint", 16384L);
		fontSubtypes("HasExcludedNameConstraint", 32768L);
		fontSubtypes("PartialChain", 65536L);
		fontSubtypes("CtlNotTimeValid", 131072L);
		fontSubtypes("CtlNotSignatureValid", 262144L);
		fontSubtypes("CtlNotValidForUsage", 524288L);
		fontSubtypes("OfflineRevocation", 16777216L);
		fontSubtypes("NoIssuanceChainPolicy", 33554432L);
	}
}
