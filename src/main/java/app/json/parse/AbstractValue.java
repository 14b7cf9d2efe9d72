/*
 * Builds a name-to-number table of token kinds, passing type and from to the MaskFlags constructor
 * before adding ten entries numbered 0 to 9.
 */
package app.json.parse;

import image.png.util.BitFlags.MaskFlags;

/**
 * Registers the token type names with their numeric values.
 */
final class AbstractValue extends MaskFlags {

    AbstractValue(Class type, Class from) {
        super(type, from);
        // Codes run consecutively from Binary.
        addEntry("Binary", 0L);
        addEntry("StartList", 1L);
        addEntry("EndList", 2L);
        addEntry("StartDict", 3L);
        addEntry("EndDict", 4L);
        addEntry("MapKey", 5L);
        addEntry("Whitespace", 6L);
        addEntry("Integer", 7L);
        addEntry("Double", 8L);
        addEntry("Boolean", 9L);

    }
}
