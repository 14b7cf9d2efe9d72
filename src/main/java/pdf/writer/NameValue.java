/*
 * Immutable pair of key and value strings held in package-visible fields.
 */
package pdf.writer;

final class NameValue
{
    final String key;
    final String value;

    NameValue(String key, String value)
    {
        this.key = key;
        this.value = value;
    }
}
