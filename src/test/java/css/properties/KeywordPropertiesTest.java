package css.properties;

import static org.junit.Assert.assertSame;

import app.model.node.ColorConstants;
import css.parse.property.ValueNode;

import org.junit.Test;

/**
 * Keyword values of single properties: each standard keyword comes back as its own constant.
 */
public class KeywordPropertiesTest {

    @Test
    public void fontSizeAdjustTakesNone() {
        assertSame(ColorConstants.NONE,
                new FontSizeAdjustProperty().parse(ValueNode.keyword(null, (short) 35, "none"), null));
    }

    @Test
    public void lineHeightKeepsInherit() {
        assertSame(ColorConstants.INHERIT,
                new LineHeightProperty().parse(ValueNode.keyword(null, (short) 12, "inherit"), null));
    }
}
