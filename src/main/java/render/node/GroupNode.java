/*
 * Holds a ByteStream as a ColorHelper subtype and returns it from getNode; the one-argument
 * constructor passes false for flag.
 */
package render.node;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.ColorHelper;
import app.file.ByteStream;

public class GroupNode extends ColorHelper {
    private final ByteStream node;
    private final boolean flag;

    public GroupNode(ByteStream node) {
        this(node, false);
    }

    public GroupNode(ByteStream node, boolean flag) {
        this.node = node;
        this.flag = flag;
    }

    public ByteStream getNode() {
        return this.node;
    }
}
