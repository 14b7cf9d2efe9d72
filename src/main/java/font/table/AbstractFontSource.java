/*
 * Abstract subclass of AbstractFontSource2 that adds no members.
 */
package font.table;

public abstract class AbstractFontSource extends AbstractFontSource2
{
}
