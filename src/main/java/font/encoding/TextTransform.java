/*
 * A string conversion contract; CodeNameMap implements both methods character by character.
 */
package font.encoding;

public interface TextTransform {
    public String convert(String s);
    public String convertWithFlags(String text,boolean toUnicode,boolean option);
}
