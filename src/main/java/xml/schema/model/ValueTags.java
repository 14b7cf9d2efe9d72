/*
 * The constraining facets a simple type allows, as bits: length 1, minLength 2, maxLength 4,
 * pattern 8, enumeration 16, whiteSpace 32, maxInclusive 64, maxExclusive 128, minExclusive 256,
 * minInclusive 512, totalDigits 1024 and fractionDigits 2048. A type that names no narrower set
 * allows them all.
 */
package xml.schema.model;

final class ValueTags {
	/** Every facet: bits 1 through 2048. */
	static final int DEFAULT = 4095;

	private ValueTags() {
	}
}
