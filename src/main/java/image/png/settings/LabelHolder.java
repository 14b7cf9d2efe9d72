/*
 * Image state with text style flags and a title that defaults to the family of the default font.
 */
package image.png.settings;

import app.canvas.SystemFonts;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;

public class LabelHolder extends ImageState {
    private boolean bold = false;
    private boolean visible = true;
    private boolean underline = false;
    private boolean italic = false;
    private boolean strike = false;
    
    /**
     * The family is read from SystemFonts when each instance is created, so every label starts
     * with that default font's name.
     */
    private String title = SystemFonts.defaultFont().getFamilyName();
    
    public LabelHolder() {
        super();
    }
    
    /** Returns the item title. */
    public final String getTitle() { return this.title; }
}
