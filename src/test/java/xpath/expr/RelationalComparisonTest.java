/*
 * Selects v elements whose text exceeds 10 and expects only "20", because "1e2" in exponent
 * notation does not convert to a number and so fails the comparison.
 */
package xpath.expr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RelationalComparisonTest {

    @Test
    public void nodeTextInExponentNotationIsNotANumber() {
        XmlDocumentImpl document = new XmlDocumentImpl();
        document.loadXml("<r><v>1e2</v><v>20</v></r>");
        NodeList2 found = document.selectNodes("//v[. > 10]", new XPathContext(document.getSymbolTable()));
        assertEquals(1, found.childCount());
        assertEquals("20", found.child(0).getInnerText());
    }
}
