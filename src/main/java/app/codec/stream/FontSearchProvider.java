/*
 * Supplies the directories to scan for font files and a fallback family name.
 */
package app.codec.stream;

public interface FontSearchProvider
{
    String[] getSearchPaths();
    
    String getDefaultFamily();
}
