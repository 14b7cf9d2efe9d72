/*
 * Checks FontRepository lookups against the Liberation fonts in a system font folder, and that the
 * repository refuses to start when its only font folder is empty. Both tests change the static,
 * shared list of font directories and reset the singleton's cached tables. The second test
 * therefore restores the list in a finally block.
 */
package app.font.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import app.arrays.ApplicationException;
import app.layout.FontSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Fonts of the font folders are found by name without subset tag, hyphens or spaces, and last of all
 * without the style asked for; with no font in any folder the repository can't start.
 */
public class FontRepositoryTest {
    private static final String FONTS = "/usr/share/fonts/truetype/liberation/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void nameIsNormalisedThenStyleDropped() {
        // The shared list is changed only if the folder is not already in it, so repeated runs add
        // it once.
        if (!FontSource.getFontDirectories().contains(FONTS)) {
            FontSource.getFontDirectories().add(FONTS);
        }
        // The cached tables are reset so that the lookups below see the folder list as it now
        // stands.
        FontRepository.getInstance().resetCashedTables();
        FontRepository fonts = FontRepository.getInstance();
        assertEquals("Liberation Sans", fonts.getFont("ABCDEF+Liberation-Sans").getPrimaryString());
        assertEquals("Liberation Sans", fonts.getFont("LiberationSansOblique").getPrimaryString());
        assertNull(fonts.getFont("NoSuchFont"));
    }

    @Test
    public void noFontInAnyFolderIsAnError() {
        List<String> folders = FontSource.getFontDirectories();
        List<String> kept = new ArrayList<>(folders);
        folders.clear();
        folders.add(folder.getRoot().getPath());
        try {
            FontRepository.getInstance().resetCashedTables();
            // With only an empty temporary folder listed, getInstance is expected to throw
            // ApplicationException.
            FontRepository.getInstance();
            fail("the repository started without fonts");
        } catch (ApplicationException expected) {
        } finally {
            folders.clear();
            folders.addAll(kept);
        }
    }
}
