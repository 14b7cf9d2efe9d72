package app.overlay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.model2.HolderNode;
import app.model2.ToggleNode;
import app.tree.node.TreeNode;

/**
 * A move whose two coordinates are the last tokens of the path data is read like any other.
 */
public class PathDataParserTest {
    @Test
    public void aMoveAtTheEndOfThePathIsRead() {
        ToggleNode[] nodes = PathDataParser.parse("L 1 2 M 3 4", new TreeNode(), 1.0, 1.0, new MutablePoint(), false);
        assertEquals(2, nodes.length);
        assertEquals(4.0f, ((HolderNode) nodes[1]).getPoint().getY(), 0.0f);
    }
}
