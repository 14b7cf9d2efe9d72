/*
 * Subclasses FormatDataCodec without adding or overriding any members.
 */
package app.codec.format;

public class DefaultObjectAdapter extends FormatDataCodec
{
}
