/*
 * Builds a fragment holding element a (with text x) and element b, copies it with copyNode(true),
 * and checks that the original keeps two children and the copy has two of its own.
 */
package xml.schema.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

/**
 * A deep copy of a fragment holds copies of all its children and leaves the fragment as it was.
 */
public class DocumentFragmentNodeTest {

    @Test
    public void aDeepCopyCopiesEveryChild() {
        DocumentImpl document = new DocumentImpl();
        DocumentFragmentNode fragment = document.createDocumentFragment();
        ElementNode first = document.createElementNs("", "a", "");
        first.appendChild(document.createTextNode("x"));
        fragment.appendChild(first);
        fragment.appendChild(document.createElementNs("", "b", ""));

        NodeImpl copy = fragment.copyNode(true);

        assertEquals(2, fragment.getChildNodes().getCount());
        assertEquals(2, copy.getChildNodes().getCount());
        // assertNotSame shows the copy's first child is a new node, not the original element moved
        // or shared.
        assertNotSame(first, copy.getFirstChild());
        assertEquals("x", copy.getFirstChild().getTextContent());
        assertEquals("b", copy.getChildNodes().item(1).getLocalName());
    }
}
