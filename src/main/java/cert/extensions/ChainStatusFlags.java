/*
 * Name table for ChainStatus values as a single-bit flag set, registered by the static initializer
 * of ChainStatus. Apart from NoError, each status occupies its own bit.
 */
package cert.extensions;

import image.png.util.BitFlags;

final class ChainStatusFlags extends BitFlags.SingleBitFlags
{
ChainStatusFlags(Class enumType, Class valueType) {
	super(enumType, valueType);

	// NoError is 0 and has no bit of its own, so StoreFlags.flagName leaves it out and returns the
	// empty string for it.
	addEntry("NoError", 0L);
	addEntry("NotTimeValid", 1L);
	addEntry("NotTimeNested", 2L);
	addEntry("Revoked", 4L);
	addEntry("NotSignatureValid", 8L);
	addEntry("NotValidForUsage", 16L);
	addEntry("UntrustedRoot", 32L);
	addEntry("RevocationStatusUnknown", 64L);
	addEntry("Cyclic", 128L);
	addEntry("InvalidExtension", 256L);
	addEntry("InvalidPolicyConstraints", 512L);
	addEntry("InvalidBasicConstraints", 1024L);
	addEntry("InvalidNameConstraints", 2048L);
	addEntry("HasNotSupportedNameConstraint", 4096L);
	addEntry("HasNotDefinedNameConstraint", 8192L);
	addEntry("HasNotPermittedNameConstraint", 16384L);
	addEntry("HasExcludedNameConstraint", 32768L);
	addEntry("PartialChain", 65536L);
	addEntry("CtlNotTimeValid", 131072L);
	addEntry("CtlNotSignatureValid", 262144L);
	addEntry("CtlNotValidForUsage", 524288L);
	// Values jump from 524288 (bit 19) to 16777216 (bit 24), so bits 20 to 23 have no name here.
	addEntry("OfflineRevocation", 16777216L);
	addEntry("NoIssuanceChainPolicy", 33554432L);
}
}
