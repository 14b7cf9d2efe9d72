/*
 * Mutable state shared by every walker during one traversal. traverse looks up a walker for each
 * root node and walks it with this object, so handlers read and change these fields as they go.
 * The buffer and config rectangle are copied on both set and get, so callers never share them.
 * Nodes and scope are stored and returned by reference. The queue is created once and always
 * returned as the same instance.
 */
package app.ui.textflow;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import app.odf.page.ShapeSource;
import app.paint.Paint2;
import app.tree.node.TreeNode;

public class SceneState {

    private RectangleF config;

    private SizeF buffer;
    private boolean visible;
    private boolean scanning;
    private Paint2 scope;
    private boolean active;
    private MutablePoint[] nodes;

    private WalkerInit bootstrap;
    private final TextFlowNode queue;

    /**
     * Defaults: scanning is true, visible and active are false, and nodes is null until set.
     */
    public SceneState() {
        this.queue = new TextFlowNode();
        this.bootstrap = new WalkerInit();

        scope = new Paint2();
        scanning = true;
        config = new RectangleF();
        buffer = new SizeF();
    }

    public void traverse(ShapeSource elm) {
        for (TreeNode root : elm.getPages()) {
            Walker walker = app.odf.handlers.ElementHandlerRegistry.findHandler(root);

            // Unlike child dispatch in Walker, the root's handler is used without a null check, so
            // every root needs a registered handler.
            walker.walk(this, root);
        }
    }

    public SizeF getBuffer() {
        return buffer.copy();
    }

    public void setBuffer(SizeF buffer) {
        this.buffer = buffer.copy();
    }

    public void setNodes(MutablePoint[] nodes) {
        // The array is kept as given, so later changes the caller makes to it show through
        // getNodes.
        this.nodes = nodes;
    }

    public MutablePoint[] getNodes() {
        return nodes;
    }

    public void setScope(Paint2 scope) {
        this.scope = scope;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setBounds(RectangleF config) {
        this.config = config.copy();
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public Paint2 getScope() {
        return scope;
    }

    public boolean isScanning() {
        return scanning;
    }

    public boolean isActive() {
        return active;
    }

    public RectangleF getConfig() {
        return config.copy();
    }

    public TextFlowNode getQueue() {
        return queue;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
