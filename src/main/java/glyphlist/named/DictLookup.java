/*
 * Abstract base that takes on NamedItem and leaves getName to its subclasses.
 */
package glyphlist.named;

public abstract class DictLookup implements NamedItem{
}
