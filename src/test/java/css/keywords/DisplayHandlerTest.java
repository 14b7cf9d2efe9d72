package css.keywords;

import static org.junit.Assert.assertEquals;

import app.drawing.options.DisplayValue;

import org.junit.Test;

/**
 * The display keywords: a parsed keyword is written back as the same keyword.
 */
public class DisplayHandlerTest {

    @Test
    public void gridIsWrittenBackAsGrid() {
        KeywordMapper<DisplayValue> mapper = FactoryRegistry.getFactory(DisplayValue.class);
        assertEquals("grid", mapper.format(mapper.parse("grid")));
    }
}
