package BelmeVia.ILil.BelmeVia.Ilii.tree;

import static org.junit.Assert.assertEquals;

import app.codec.number.CosDocument;
import app.codec.number.WrappedDictionary;
import app.layout.FontSource;

import org.junit.Test;

/**
 * A name tree node counts the leaf pairs under it; a node holding neither Kids nor Names has none.
 */
public class TreeNodeTest {

    @Test
    public void nodeWithoutKidsOrNamesCountsZero() {
        CosDocument document = (CosDocument) new FontSource().getCryptoContext().getDocument();
        assertEquals(0, new NamesNode(new WrappedDictionary(document)).count());
    }
}
