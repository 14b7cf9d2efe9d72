package css.keywords;

import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Keyword mappers from FactoryRegistry: a parser that extends the raw KeywordParser parses a word
 * into its own value class, and each value class gets the mapper made for it.
 */
public class KeywordParserTest {

    @Test
    public void rawParserParsesIntoItsValueClass() {
        assertSame(SubtableKind.VALUE_1, FactoryRegistry.getFactory(SubtableKind.class).parse("interlace"));
    }

    @Test
    public void bothVerticalAlignClassesKeepTheirOwnMapper() {
        assertSame(VerticalAlign.MIDDLE, FactoryRegistry.getFactory(VerticalAlign.class).parse("middle"));
        assertSame(app.drawing.options.VerticalAlign.SUB,
                FactoryRegistry.getFactory(app.drawing.options.VerticalAlign.class).parse("sub"));
    }
}
