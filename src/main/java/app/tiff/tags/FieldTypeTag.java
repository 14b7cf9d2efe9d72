/*
 * Registers the field type name table once when the class initializes, and the private constructor
 * prevents instances.
 */
package app.tiff.tags;

import image.png.util.BitFlags;

public final class FieldTypeTag extends BitFlags {

 static {
  register(new FieldTypeTable(
   FieldTypeTag.class,java.lang.Integer.class));
 }

 private FieldTypeTag() {}

}
