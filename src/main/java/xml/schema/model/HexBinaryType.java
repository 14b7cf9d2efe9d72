/*
 * Schema value type for hex-encoded binary: input is normalized with whitespace mode 2 and
 * converted by ValueConverter.toHexBinary.
 */
package xml.schema.model;

final class HexBinaryType extends BaseValue {

    HexBinaryType() {
        super();

        this.whitespace = 2;
    }

    @Override
    public final int getTypeId() {
        return 12;
    }

    @Override
    final int lengthOf(String str) {
        // Counts bytes, two hex digits each, rounding up: 7 characters give 3 + 1 = 4.
        int len = str.length() / 2 + str.length() % 2;

        return len;
    }

    @Override
    public final Object parseValue(String str, StringTranslator translator, Context2 context) {
        return ValueConverter.toHexBinary(normalize(str));
    }

    @Override
    final int getTag() {
        return BaseValue.LOW_MASK;
    }

    @Override
    public final int getArity() {
        return 26;
    }

}
