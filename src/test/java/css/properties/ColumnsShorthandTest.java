/*
 * Checks that the columns shorthand, given only the integer 3, reports exactly one longhand,
 * column-count, to the setter callback.
 */
package css.properties;

import static org.junit.Assert.assertEquals;

import css.parse.property.ValueNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ColumnsShorthandTest {

    @Test
    public void loneNumberSetsOnlyColumnCount() {
        List<String> names = new ArrayList<>();

        new ColumnsShorthand().apply(null, (name, value, important) -> names.add(name),
                ValueNode.integer(null, 3), false);

        assertEquals(List.of("column-count"), names);
    }
}
