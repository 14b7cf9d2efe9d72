/*
 * Stores a value through AbstractCodec's BinaryFormatter with no surrogate registered, so the
 * formatter writes the object graph itself. AdapterRegistry uses it for Path, and
 * DefaultObjectAdapter, which adds nothing, for Area2.
 */
package app.codec.format;

import app.codec.AbstractCodec;

public class FormatDataCodec extends AbstractCodec
{
}
