package app.text.collation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Date symbols name the parts of a date; an instance whose names were never set gives the English
 * defaults.
 */
public class DateFormatSymbolsTest {
    @Test
    public void namesTheEraOfTheEnglishDefaults() {
        DateFormatSymbols symbols = DateFormatSymbols.createEnglishInstance();
        assertEquals("A.D.", symbols.getEraName(1));
    }
}
