/*
 * Abstract translator that turns names, values and character ranges into strings, with every
 * conversion left to subclasses.
 */
package xml.schema.model;

public abstract class StringTranslator
{
	public abstract String translateName(String text);

	public abstract String translateValue(String s);

	public abstract String translateChars(char[] chars, int offset, int length);
}
