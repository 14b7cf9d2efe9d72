/*
 * Holds the ordered list of element handlers and picks one, either by element name or by node
 * type. The list is built lazily on the first lookup. Both searches return the first match in
 * insertion order, or null when nothing matches.
 */
package app.doc.elements;

import app.chart.layout.SceneNode;
import app.collections2.List2;
import app.collections2.ResizableList;
import lib.core.common.ported.system.runtime.calendars.CallContext;

import java.util.Iterator;

/**
 * This class stores list of handlers for specific scene nodes which
 * serialize document types.
 */
public class HandlerRegistry {
    private static final BrushMarker LOCK = new BrushMarker();
    private List2<ElementHandler> handlers;
    public final CallContext locale = new CallContext("en-US");
    /**
     * The settings table is constructed with a reference to this registry during field
     * initialization, before the constructor body runs.
     */
    private ResourceTable tz = new ResourceTable(this);

    protected HandlerRegistry() { }
    /**
     * Order matters for findFor, because a node accepted by several canHandle tests goes to the
     * earliest handler. CheckBoxHandler is placed before RadioButtonSerializer and rejects
     * Shape2 (radio button) nodes, so such nodes reach the later handlers.
     */
    private List2<ElementHandler> getHandlers() {
        if (handlers == null) {
            ResizableList<ElementHandler> list = new ResizableList<ElementHandler>();
            list.addItem(new PageRecordHandler());
            list.addItem(new CanvasHandler());
            list.addItem(new PathSerializer());
            list.addItem(new PathFigureSerializer());
            list.addItem(new PolyLineHandler());
            list.addItem(new BezierHandler());
            list.addItem(new GroupShapeHandler());
            list.addItem(new BookmarkRecordHandler());
            list.addItem(new OutlineItemHandler());
            list.addItem(new TextFieldHandler());
            list.addItem(new CheckBoxHandler());
            list.addItem(new ComboBoxSerializer());
            list.addItem(new RadioButtonSerializer());
            list.addItem(new ButtonSerializer());
            list.addItem(new GlyphsHandler());
            list.addItem(new ImageShapeHandler());
            handlers = list;
        }
        return handlers;
    }

    /**
     * Compares through each handler's matchesName, so the answer depends on
     * StringUtils2.equalsOrSame applied to the handler's getName value.
     */
    public ElementHandler findByName(String name) {
        Iterator iterator = getHandlers().iterator();
        while (iterator.hasNext()) {
            ElementHandler handler = (ElementHandler) iterator.next();
            if (handler.matchesName(name))
                return handler;
        }
        return null;
    }

    public ElementHandler findFor(SceneNode node) {
        Iterator iterator = getHandlers().iterator();
        while (iterator.hasNext()) {
            ElementHandler handler = (ElementHandler) iterator.next();
            if (handler.canHandle(node))
                return handler;
        }
        return null;
    }

    public ResourceTable getSettings() { return tz; }
}
