/*
 * Maps XML Schema facet names to single-bit values so several facets combine in one long mask,
 * with "None" as zero.
 */
package xpath.expr;

import image.png.util.BitFlags;

final class FacetNameTable extends BitFlags.SingleBitFlags {
   FacetNameTable(Class enumType, Class valueType) {
      super(enumType, valueType);
      this.addEntry("None", 0L);
      // Each facet takes the next power of two, e.g. pattern is 8, so length plus pattern gives
      // mask 9.
      this.addEntry("length", 1L);
      this.addEntry("minLength", 2L);
      this.addEntry("maxLength", 4L);
      this.addEntry("pattern", 8L);
      this.addEntry("enumeration", 16L);
      this.addEntry("whiteSpace", 32L);
      this.addEntry("maxInclusive", 64L);
      this.addEntry("maxExclusive", 128L);
      this.addEntry("minExclusive", 256L);
      this.addEntry("minInclusive", 512L);
      this.addEntry("totalDigits", 1024L);
      this.addEntry("fractionDigits", 2048L);
   }
}
