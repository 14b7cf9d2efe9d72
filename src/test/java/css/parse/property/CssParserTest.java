package css.parse.property;

import static org.junit.Assert.assertNotNull;

import app.html.engine.core.css.internal.cssom.StyleSheet;

import org.junit.Test;

/**
 * Style sheet text parsed by a parser that was made without an error holder, as for every
 * imported sheet.
 */
public class CssParserTest {

    @Test
    public void parserWithoutErrorHolderStillGivesASheet() {
        assertNotNull(new CssParser(new StyleSheet(null, null)).parseStylesheetString("p { color: red }"));
    }
}
