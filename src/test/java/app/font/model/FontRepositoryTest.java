package app.font.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Font names are looked up in a normal form: without hyphens, spaces, commas or a subset tag, and
 * last of all without their style.
 */
public class FontRepositoryTest {

    @Test
    public void subsetTagAndSeparatorsAreDropped() {
        assertEquals("TimesBold", FontRepository.normalizeName("ABCDEF+Times-Bold"));
        assertEquals("ArialBold", FontRepository.normalizeName("Arial, Bold"));
        assertEquals("AbCDEF+X", FontRepository.normalizeName("AbCDEF+X"));
    }

    @Test
    public void styleIsDroppedForTheLastTry() {
        assertEquals("Arial", FontRepository.baseFontName("ArialBoldItalic"));
        assertEquals("Helvetica", FontRepository.baseFontName("HelveticaOblique"));
    }
}
