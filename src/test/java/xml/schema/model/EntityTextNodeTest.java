package xml.schema.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The decoded text of an entity value (its quotes dropped) keeps the text around its references.
 */
public class EntityTextNodeTest {

    @Test
    public void textBetweenReferencesIsKept() {
        EntityTextNode entity = new EntityTextNode(new ExecutionContext(null));
        entity.setRawValue("\"a&#65;b&amp;c&#x1F600;\"");
        assertEquals("aAb&c\uD83D\uDE00", entity.getDecodedValue());
    }
}
