/*
 * Mutable record of a font's name and file path, plus a font source and an installed flag that
 * stay null and false until their setters run.
 */
package app.codec.stream;

final class FontEntry
{
    private TableSource font;
    private String name;
    private String path;
    private boolean installed;
    
    final void setInstalled(final boolean installed) {
        this.installed = installed;
    }
    
    final String getName() {
        return this.name;
    }
    
    final void setFont(final TableSource font) {
        this.font = font;
    }
    
    final TableSource getFont() {
        return this.font;
    }
    
    final String getPath() {
        return this.path;
    }
    
    final boolean isInstalled() {
        return this.installed;
    }
    
    FontEntry(final String name, final String path) {
        this.name = name;
        this.path = path;
    }
}
