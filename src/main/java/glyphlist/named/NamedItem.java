/*
 * Contract for objects that expose a name through getName.
 */
package glyphlist.named;

public interface NamedItem {
    /// <summary>
    /// Gets the name.
    /// </summary>
    String getName();
}
