/*
 * Base of the keyword codecs, whose values are KeywordValues: a KeywordParser whose parse and
 * format halves arrive under the names parse and format, taking and giving KeywordValues.
 */
package css.keywords;

public abstract class KeywordCodec<T extends KeywordValue> extends KeywordParser<T> {

    @Override
    public boolean parse(String text, T[] result) {
        return tryParse(text, result);
    }

    @Override
    public String format(T value) {
        return serialize(value);
    }
}
