package color.parse;

import static org.junit.Assert.assertEquals;

import app.css.value.GradientValue;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import css.properties.ListStyleImageProperty;

import org.junit.Test;

/**
 * Gradient functions as the CSS parser hands them over: a named function whose inner chain holds
 * the direction words, commas and the colour stops.
 */
public class GradientParserTest {

    @Test
    public void cornerDirectionStoresItsDiagonalAngle() {
        Term direction = ValueNode.keyword(null, (short) 47, "left top");
        Term red = ValueNode.ident(ValueNode.keyword(direction, (short) 0, ","), "red");
        ValueNode.ident(ValueNode.keyword(red, (short) 0, ","), "blue");

        GradientValue gradient = (GradientValue) new ListStyleImageProperty()
                .parse(ValueNode.named(null, "linear-gradient(", direction), null);

        assertEquals("top left", gradient.getItems()[0].toCss());
        assertEquals("315deg", gradient.getItems()[1].toCss());
    }
}
