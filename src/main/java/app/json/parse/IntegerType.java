/*
 * Registers IntegerType with BitFlags, paired with Integer, for the kind names
 * XmlNodeBase.toString looks up.
 */
package app.json.parse;

import image.png.util.BitFlags;

final class IntegerType extends BitFlags {
  private IntegerType() {
  }

  static {
    BitFlags.register(new AbstractValue(IntegerType.class, Integer.class));
  }
}
