/*
 * A BitFlags type with no instances; its static block registers its named values, built by
 * FaxCodeTypeBuilder with Byte as the number type.
 */
package renlalix;

import image.png.util.BitFlags;

public final class FaxCodeType extends BitFlags {
    static {
        final FaxCodeTypeBuilder builder = new FaxCodeTypeBuilder(FaxCodeType.class, Byte.class);
        BitFlags.register(builder);
    }

    private FaxCodeType() {
    }
}
