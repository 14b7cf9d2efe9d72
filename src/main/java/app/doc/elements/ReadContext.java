/*
 * Builds a tree of scene nodes from a stream of start and end element events, and gives element
 * handlers typed readers over the values of the element being parsed. startElement and enterStyle
 * push an XmlNode onto the stack and make it current. endElement pops it; a node with a handler is
 * turned into a SceneNode and hung on its parent as a named attribute, or becomes the root. A node
 * without a handler stays on its parent as a child state node for the parent's handler to read
 * later. Every reader resolves keys through readString or findState, against the node bound to the
 * active ThreadContext or else against current. Compound readers open a ThreadContext on a named
 * child, read its fields and dispose it in a finally block.
 */
package app.doc.elements;

import app.array2.Booleans;
import app.array2.DoubleOps;
import app.array2.Disposable;
import app.array2.FloatText;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.canvas.FontStyle;
import app.canvas.Point2;
import app.chart.layout.CompositeItem;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PageJump;
import app.chart.layout.SceneNode;
import app.chart.layout.ValueKey;
import app.codec.stream.ByteArraySource;
import app.codec.stream.FontFileLoader;
import app.codec.stream.FontInfo;
import app.codec.stream.FontManager;
import app.collection.circular.ArrayStack;
import app.collections2.HashDictionary;
import app.collections2.IterableCollection;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import app.geom.path.CapStyle;
import app.geom.path.CompositeMode;
import app.geom.path.LineCapType;
import app.geom.path.RenderHintEnum;
import app.raster.HexFormat;
import app.arrays.TypeUtil;
import css.values.xmlcodec.ThreadContext;
import css.values.xmlcodec.ValueTable;
import css.values.xmlcodec.XmlNode;
import drawing.paint.Alignment;
import drawing.paint.ArgbColor;
import drawing.paint.ColorStop;
import drawing.paint.FontVariant;
import drawing.paint.Matrix;
import drawing.paint.MeasuredFont;
import drawing.paint.Paint2;
import drawing.paint.StrokeStyle;
import image.bitmap.meta.ColorPair;
import image.bitmap.meta.NormalizedRect;

/**
 * An instance holds the mutable state of a single parse: root, current and stack change with every
 * event. Every reader resolves against current or the active ThreadContext, so readers only give
 * meaningful results while an element is open or a context is bound.
 */
public class ReadContext extends HandlerRegistry {
    /**
     * Set only by endElement, when an element with a handler closes and no open element is left
     * beneath it. It stays null until then, and a later top-level element with a handler replaces
     * it.
     */
    private SceneNode root;
    /**
     * The innermost open element. endElement resets it to the new stack top, so it becomes null
     * after the outermost element closes; findState, findNode and readString dereference it when
     * no ThreadContext is active.
     */
    private XmlNode current;
    /**
     * Open elements, innermost on top. startElement and enterStyle push the same node they assign
     * to current, and endElement relies on the top being current when it pops.
     */
    private ArrayStack<XmlNode> stack = new ArrayStack<XmlNode>();

    /**
     * Reads a named link child into a ValueKey. ActiveRect and JumpType are required; after them
     * Page, then Target, then the jump type alone decide which ValueKey constructor is used.
     * Returns false with ret[0] null when the child or a required field is missing.
     */
    public boolean readLink(String name, ValueKey[] ret) {
        XmlNode[] tmp;
        XmlNode node;

        // Cleared first so that every false path, including the early returns inside the try,
        // leaves null behind.
        ret[0] = null;
        tmp = new XmlNode[]{null};
        if (findState(name, tmp)) {
            node = tmp[0];

            if (true) {
                ThreadContext context;

                // Binds the link node so that the nested readRect, readEnum, readInt and
                // readString calls look up keys on this child rather than on current.
                context = new ThreadContext(node);

                try {
                    FloatRect rect;

                    rect = new FloatRect();

                    boolean noActiveRect;

                    // readRect stores a new rect in _ret[0] on success and copies the default into
                    // the rect it was given on failure, so copying _ret[0] back into rect keeps
                    // the local current on either path.
                    FloatRect[] _ret = new FloatRect[]{rect};
                    noActiveRect = !readRect("ActiveRect", _ret);
                    _ret[0].copyInto(rect);

                    if (noActiveRect) {
                        return false;
                    }

                    boolean hasJumpType;

                    // The initial 0 never reaches a ValueKey: if JumpType is missing the method
                    // returns false, and otherwise readEnum overwrites it.
                    int _jumpTypei32_id = 0;
                    int[] _ret2 = new int[]{_jumpTypei32_id};
                    hasJumpType = readEnum("JumpType", PageJump.class, _ret2);
                    _jumpTypei32_id = _ret2[0];

                    if (!hasJumpType) {
                        return false;
                    }

                    boolean hasPage;

                    int _pagei32_id = 0;
                    int[] _ret3 = new int[]{_pagei32_id};
                    hasPage = readInt("Page", _ret3);
                    _pagei32_id = _ret3[0];

                    // Page takes precedence: a link that has both Page and Target yields a
                    // page-number key, and Target is never read.
                    if (hasPage) {
                        // newInstance gives each key its own rect instead of sharing the local
                        // one.
                        ret[0] = new ValueKey(rect.newInstance(), _pagei32_id);
                        return true;
                    }

                    boolean hasTarget;

                    String _targetstring_id = null;
                    String[] _ret4 = new String[]{_targetstring_id};
                    hasTarget = readString("Target", _ret4);
                    _targetstring_id = _ret4[0];

                    if (hasTarget) {
                        ret[0] = new ValueKey(rect.newInstance(), _targetstring_id);
                        return true;
                    }

                    // Neither a page nor a target: the link is defined by its jump type only
                    ret[0] = ValueKey.ofStyle(rect.newInstance(), _jumpTypei32_id);

                    return true;
                } finally {
                    // Disposing in finally ends the binding on every exit, including the early
                    // false returns, so later reads fall back to the outer context.
                    context.dispose();
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Looks first for a state child with this name and casts its first attribute. Otherwise it
     * looks for a built scene node stored under the name on the active node. Returns true whenever
     * a node is found, even if the cast yields nothing usable.
     */
    public boolean readGlyphGroup(String name, GlyphGroup[] ret) {
        XmlNode[] tmp;
        XmlNode group1;

        tmp = new XmlNode[]{null};
        if (findState(name, tmp)) {
            group1 = tmp[0];

            // The value comes from the state node's first attribute; other attributes on that node
            // are ignored.
            ret[0] = TypeUtil.castTo(group1.getFirstAttribute(), GlyphGroup.class);
            return true;
        } else {
            SceneNode group2Node;
            SceneNode[] nodes;

            nodes = new SceneNode[]{null};
            // Falls back to the scene nodes that closing child elements attached as named
            // attributes (see endElement).
            if (findNode(name, nodes)) {
                group2Node = nodes[0];

                ret[0] = TypeUtil.castTo(group2Node, GlyphGroup.class);
                return true;
            } else {
                ret[0] = null;
                return false;
            }
        }
    }

    /**
     * Parses the named value with the inherited locale, so the expected decimal separator follows
     * that locale. On a miss, ret[0] is set to 0 and false is returned, so callers must check the
     * result to tell a missing value from a real 0.
     */
    public boolean readFloat(String name, float[] ret) {
        boolean hasValue;
        String value;

        value = null;
        String[] _ret = new String[]{value};
        hasValue = readString(name, _ret);
        value = _ret[0];

        if (hasValue) {
            ret[0] = FloatText.parseFloat(value, locale);
            return true;
        } else {
            ret[0] = 0f;
            return false;
        }
    }

    /**
     * Reads six space-separated numbers into a Matrix in the order they appear. For example, "1 0
     * 0 1 10 20" becomes new Matrix(1, 0, 0, 1, 10, 20). Parts beyond the sixth are ignored.
     */
    public boolean readMatrix(String name, Matrix[] ret) {
        boolean hasValue;
        String value;

        value = null;
        String[] _ret = new String[]{value};
        hasValue = readString(name, _ret);
        value = _ret[0];

        if (hasValue) {
            String[] parts;

            // The split is on single spaces only, and each part is parsed with the same locale
            // rules as readFloat.
            parts = StringUtils2.splitChar(value, ' ');
            ret[0] = new Matrix(FloatText.parseFloat(parts[0], locale), FloatText.parseFloat(parts[1], locale), FloatText.parseFloat(parts[2], locale), FloatText.parseFloat(parts[3], locale), FloatText.parseFloat(parts[4], locale), FloatText.parseFloat(parts[5], locale));
            return true;
        } else {
            ret[0] = null;
            return false;
        }
    }

    /**
     * Closes the innermost element. An element with a handler has its handler build a SceneNode
     * from it; that node adopts the scene nodes built by its own children and is then attached to
     * the parent or made the root. An element without a handler is kept as a plain child of its
     * parent.
     */
    public void endElement() {
        XmlNode parent;
        ElementHandler handler;

        // The pop must come before the peek so that peek yields the parent; current still refers
        // to the closing element until the last line.
        stack.pop();
        if (stack.size() != 0) {
            parent = stack.peek();
        } else {
            parent = null;
        }

        // A handler is present only for nodes created by startElement; enterStyle nodes take the
        // else branch.
        if (current.hasResource()) {
            SceneNode sceneNode;

            handler = current.getResource();
            // read receives this context while current still points at the closing element.
            // The handler's reads therefore see the closing element's values, its state children
            // and the scene nodes of its children.
            sceneNode = handler.read(this);

            // Child elements that had handlers left their built scene nodes here as named
            // attributes. They are appended in iteration order, and only when the built node is a
            // CompositeItem; otherwise they are not attached.
            if (current.hasAttributes()) {
                CompositeItem group;

                group = TypeUtil.castTo(sceneNode, CompositeItem.class);
                if (group != null) {
                    ObjectIterator<SceneNode> iterator;

                    iterator = current.getAttributeValues().iterator_2();
                    try {
                        while (iterator.hasNext()) {
                            SceneNode it;

                            it = iterator.next();
                            group.addChild(it);
                        }
                    } finally {
                        // The iterator is disposed only when it implements Disposable, and in
                        // finally so that an exception from addChild still releases it.
                        if (TypeUtil.isInstance(iterator, Disposable.class)) {
                            iterator.dispose();
                        }
                    }
                }
            }

            // The built node is stored under the element's name, which is what findNode and
            // readGlyphGroup look up later from the parent's handler.
            if (parent != null) {
                parent.addAttribute(current.getName(), sceneNode);
            } else {
                root = sceneNode;
            }

        } else {
            // Nodes without a handler become state children that the parent's handler reaches
            // through findState. With no parent, such a node is dropped and root is left
            // unchanged.
            if (parent != null) {
                parent.addChild(current);
            }
        }
        current = parent;
    }

    public SceneNode getRoot() {
        return root;
    }

    /**
     * Opens an element that endElement will build into a scene node through handler. Each call
     * must be paired with one endElement.
     */
    public void startElement(String name, ValueTable table, ElementHandler handler) {
        current = new XmlNode(name, handler, table);
        stack.push(current);
    }

    /**
     * Booleans.parseBoolean decides which strings count as true. A missing key yields false with a
     * false return, so callers check the return to tell a missing key from an explicit false.
     */
    public boolean readBoolean(String name, boolean[] ret) {
        boolean hasValue;
        String value;

        value = null;
        String[] _ret = new String[]{value};
        hasValue = readString(name, _ret);
        value = _ret[0];

        if (hasValue) {
            ret[0] = Booleans.parseBoolean(value);
            return true;
        } else {
            ret[0] = false;
            return false;
        }
    }

    /**
     * Searches the children of the node bound to the active ThreadContext, or else of current, for
     * children with this name.
     */
    public IterableCollection<XmlNode> findChildNodes(String name) {
        XmlNode _node = (ThreadContext.getCurrent() == null) ? current : ThreadContext.getCurrent().getOwner();
        return _node.findChildren(name);
    }

    // Values come from the node bound to the active ThreadContext, or else from the element being parsed.
    public boolean readString(String key, String[] ret) {
        XmlNode node;

        // With no bound context, a key counts as present if it is in current's attribute map, so
        // the value stored for it is returned as found whatever it is. With a bound context, a key
        // counts only if getAttributeValue yields a non-null value.
        if (ThreadContext.getCurrent() == null) {
            if (current.getAttributeMap().containsKey(key)) {
                ret[0] = current.getAttributeMap().get(key);
                return true;
            }
        } else {
            node = ThreadContext.getCurrent().getOwner();

            // A bound node without attribute entries falls through to the shared miss path at the
            // end.
            if (node.hasAttributeEntries()) {
                String value;

                value = node.getAttributeValue(key);
                if (value != null) {
                    ret[0] = value;
                    return true;
                } else {
                    ret[0] = null;
                    return false;
                }
            }
        }

        ret[0] = null;
        return false;
    }

    /**
     * Reads a named stroke child into a new StrokeStyle that starts transparent. Each key is
     * optional and calls its setter only when present, so unlisted properties keep the StrokeStyle
     * defaults. Returns true whenever the child exists, even if none of its keys are set.
     */
    public boolean readStrokeStyle(String name, StrokeStyle[] ret) {
        XmlNode[] tmp;
        XmlNode node;

        ret[0] = null;

        tmp = new XmlNode[]{null};
        if (findState(name, tmp)) {
            node = tmp[0];

            if (true) {
                ThreadContext context;

                context = new ThreadContext(node);

                try {

                    ret[0] = new StrokeStyle(ArgbColor.TRANSPARENT);

                    boolean hasAlignment;

                    // The initial values of these locals, such as 3 here and 1 for LineJoin, never
                    // reach a setter: readEnum leaves them untouched on a miss, and then the
                    // setter is skipped.
                    int _alignmenti32_id = 3;
                    int[] _ret = new int[]{_alignmenti32_id};
                    hasAlignment = readEnum("Alignment", Alignment.class, _ret);
                    _alignmenti32_id = _ret[0];

                    if (hasAlignment) {
                        // Each key is passed to the setter in its own branch, for example
                        // Alignment to setJoin and DashCap to setBlend; changing one key must keep
                        // its setter pairing.
                        ret[0].setJoin(_alignmenti32_id);
                    }

                    boolean hasCompoundArray;

                    float[] _compoundArrayf32_a = null;
                    float[][] _ret2 = new float[][]{_compoundArrayf32_a};
                    hasCompoundArray = readFloatArray("CompoundArray", _ret2);
                    _compoundArrayf32_a = _ret2[0];

                    if (hasCompoundArray) {
                        ret[0].setCustomDashes(_compoundArrayf32_a);
                    }

                    boolean hasDashCap;

                    int _dashCapColorEnum_id = 0;
                    int[] _ret3 = new int[]{_dashCapColorEnum_id};
                    hasDashCap = readEnum("DashCap", RenderHintEnum.class, _ret3);
                    _dashCapColorEnum_id = _ret3[0];

                    if (hasDashCap) {
                        ret[0].setBlend(_dashCapColorEnum_id);
                    }

                    boolean hasDashOffset;

                    float _dashOffsetf32_id = 0f;
                    float[] _ret4 = new float[]{_dashOffsetf32_id};
                    hasDashOffset = readFloat("DashOffset", _ret4);
                    _dashOffsetf32_id = _ret4[0];

                    if (hasDashOffset) {
                        ret[0].setDashOffset(_dashOffsetf32_id);
                    }

                    boolean hasDashPattern;

                    float[] _dashPatternf32_a = null;
                    float[][] _ret5 = new float[][]{_dashPatternf32_a};
                    hasDashPattern = readFloatArray("DashPattern", _ret5);
                    _dashPatternf32_a = _ret5[0];

                    if (hasDashPattern) {
                        ret[0].setDashes(_dashPatternf32_a);
                    }

                    boolean hasDashStyle;

                    int _dashStyleLineCapTypeEnum_id = 0;
                    int[] _ret6 = new int[]{_dashStyleLineCapTypeEnum_id};
                    hasDashStyle = readEnum("DashStyle", LineCapType.class, _ret6);
                    _dashStyleLineCapTypeEnum_id = _ret6[0];

                    if (hasDashStyle) {
                        ret[0].setDashStyle(_dashStyleLineCapTypeEnum_id);
                    }

                    boolean hasEndCap;

                    int _endCapEnum_id = 0;
                    int[] _ret7 = new int[]{_endCapEnum_id};
                    hasEndCap = readEnum("EndCap", CapStyle.class, _ret7);
                    _endCapEnum_id = _ret7[0];

                    if (hasEndCap) {
                        ret[0].setEndCap(_endCapEnum_id);
                    }

                    boolean hasLineJoin;

                    int _lineJoinEnum_id = 1;
                    int[] _ret8 = new int[]{_lineJoinEnum_id};
                    hasLineJoin = readEnum("LineJoin", CompositeMode.class, _ret8);
                    _lineJoinEnum_id = _ret8[0];

                    if (hasLineJoin) {
                        ret[0].setPhaseIndex(_lineJoinEnum_id);
                    }

                    boolean hasMiterLimit;

                    float _miterLimitf32_id = 0f;
                    float[] _ret9 = new float[]{_miterLimitf32_id};
                    hasMiterLimit = readFloat("MiterLimit", _ret9);
                    _miterLimitf32_id = _ret9[0];

                    if (hasMiterLimit) {
                        ret[0].setMiterLimit(_miterLimitf32_id);
                    }

                    boolean hasStartCap;

                    int _startCapEnum_id = 0;
                    int[] _ret10 = new int[]{_startCapEnum_id};
                    hasStartCap = readEnum("StartCap", CapStyle.class, _ret10);
                    _startCapEnum_id = _ret10[0];

                    if (hasStartCap) {
                        ret[0].setLineCap(_startCapEnum_id);
                    }

                    boolean hasWidth;

                    float _widthf32_id = 0f;
                    float[] _ret11 = new float[]{_widthf32_id};
                    hasWidth = readFloat("Width", _ret11);
                    _widthf32_id = _ret11[0];

                    if (hasWidth) {
                        ret[0].setWidth(_widthf32_id);
                    }

                    boolean hasBrush;

                    Paint2 _brushPaint2_id = null;

                    Paint2[] _ret12 = new Paint2[]{_brushPaint2_id};
                    // readPaint looks for a Brush child under the stroke node and binds it in a
                    // nested ThreadContext; after that context is disposed, the stroke node's
                    // context is the one in effect for the rest of this block.
                    hasBrush = readPaint("Brush", _ret12);
                    _brushPaint2_id = _ret12[0];

                    if (hasBrush) {
                        ret[0].setBrush(_brushPaint2_id);
                    }
                    // A stroke child with no recognised keys still yields a transparent
                    // StrokeStyle and true.
                    return true;
                } finally {
                    context.dispose();
                }
            }
        }
        return false;
    }

    /**
     * Binds the named child and lets a BrushParser built on this context fill result. The return
     * value is the parser's result. When the child is missing, result[0] is set to null and false
     * is returned.
     */
    public boolean readPaint(String name, Paint2[] result) {
        XmlNode[] tmp;
        XmlNode node;
        boolean success;

        tmp = new XmlNode[]{null};
        if (findState(name, tmp)) {
            node = tmp[0];

            if (true) {
                ThreadContext context;

                context = new ThreadContext(node);

                try {
                    BrushParser parser;


                    // The parser reads through this ReadContext, so its lookups resolve against
                    // the brush node bound just above.
                    parser = new BrushParser(this);

                    success = parser.readBrush(result);
                } finally {
                    context.dispose();
                }
            }
            return success;
        } else {
            result[0] = null;
            return false;
        }
    }

    /**
     * Parses the named value with NumberOps and the inherited locale. A miss stores 0 and returns
     * false.
     */
    public boolean readInt(String name, int[] ret) {
        boolean hasValue;
        String value;

        value = null;
        String[] _ret = new String[]{value};
        hasValue = readString(name, _ret);
        value = _ret[0];

        if (hasValue) {
            ret[0] = NumberOps.parseIntWith(value, locale);
            return true;
        } else {
            ret[0] = 0;
            return false;
        }
    }

    /**
     * Reads Width and Height from the node in effect rather than from a named child; readSizeAt
     * supplies that binding.
     */
    public boolean readSize(FloatSize[] ret) {
        boolean success;
        float width;

        width = 0f;

        float[] _width = new float[]{width};
        float height;

        height = 0f;


        float[] _height = new float[]{height};
        // The && chain stops at the first miss: if Width is missing, Height is never read and both
        // stay 0.
        success = readFloat("Width", _width) && readFloat("Height", _height);
        width = _width[0];
        height = _height[0];

        if (success) {
            ret[0] = new FloatSize(width, height);
            return true;
        } else {
            // On failure, FloatSize.DEFAULT is copied into the object the caller placed in ret[0]
            // rather than ret[0] being replaced, so the caller must supply that object.
            FloatSize.DEFAULT.copyInto(ret[0]);

            return false;
        }
    }

    /**
     * EnumHelper.parseValue converts the named text to an int for the given enum type.
     */
    public boolean readEnum(String name, Class type, int[] ret) {
        boolean hasValue;
        String value;

        value = null;
        String[] _ret = new String[]{value};
        hasValue = readString(name, _ret);
        value = _ret[0];

        if (hasValue) {
            ret[0] = EnumHelper.valueOf(type, value);
            return true;
        } else {
            // On a miss, ret[0] is left untouched, which is why callers preset it with their
            // default (for example, Capitals starts at 1 in readFont).
            return false;
        }
    }

    /**
     * Collects Name/Value pairs from the children of the named node into a new dictionary.
     * Children missing either key are skipped, so a node with no usable children still returns
     * true with an empty dictionary.
     */
    public boolean readAttributes(String name, HashDictionary<String, String>[] result) {
        boolean ret;
        XmlNode[] tmp;
        XmlNode node;

        tmp = new XmlNode[]{null};
        if (findState(name, tmp)) {
            node = tmp[0];

            ret = true;

            if (true) {
                ThreadContext context;

                context = new ThreadContext(node);

                try {


                    result[0] = new HashDictionary<String, String>();

                    ObjectIterator<XmlNode> iterator;

                    // getOwner of the new context is the named node, so the children walked here
                    // are the entries, each bound in turn as context2.
                    iterator = context.getOwner().getChildren().iterator_2();

                    try {
                        while (iterator.hasNext()) {
                            XmlNode item;
                            ThreadContext context2;

                            item = iterator.next();

                            context2 = new ThreadContext(item);

                            try {

                                boolean success;
                                String name2;

                                name2 = null;
                                String[] _ret2 = new String[]{name2};
                                // readString resolves against context2, so Name and Value come
                                // from the entry child itself.
                                success = readString("Name", _ret2);
                                name2 = _ret2[0];

                                String value;

                                value = null;
                                String[] _ret3 = new String[]{value};
                                // Value is read only if Name was found; each pair requires both
                                // keys.
                                success = success && readString("Value", _ret3);
                                value = _ret3[0];

                                if (success) {
                                    result[0].add(name2, value);
                                }
                            } finally {
                                context2.dispose();
                            }
                        }
                    } finally {
                        if (TypeUtil.isInstance(iterator, Disposable.class)) {
                            iterator.dispose();
                        }
                    }
                } finally {
                    context.dispose();
                }
            }
        } else {
            result[0] = null;
            ret = false;
        }

        return ret;
    }

    /**
     * Reads a named child holding HighColor and LowColor into a ColorPair. Both colours are
     * required, and result[0] stays null unless both parse.
     */
    public boolean readColorPair(String name, ColorPair[] result) {
        boolean ret;
        boolean hasHigh;
        ArgbColor high;
        boolean hasLow;
        ArgbColor low;
        XmlNode[] tmp;
        XmlNode node;

        // Cleared up front so that every false path, including a missing colour, leaves null.
        result[0] = null;

        ret = false;

        tmp = new XmlNode[]{null};
        if (findState(name, tmp)) {
            node = tmp[0];

            if (true) {
                ThreadContext context;

                context = new ThreadContext(node);

                try {


                    high = null;

                    ArgbColor[] _high = new ArgbColor[]{high};
                    hasHigh = getColor("HighColor", _high);
                    high = _high[0];

                    low = null;

                    ArgbColor[] _low = new ArgbColor[]{low};
                    // LowColor is read only if HighColor was found.
                    hasLow = hasHigh && getColor("LowColor", _low);
                    low = _low[0];

                    if (hasHigh && hasLow) {
                        // The constructor takes low first, then high, which is the reverse of the
                        // read order.
                        result[0] = new ColorPair(low, high);
                        ret = true;
                    } else {
                        ret = false;
                    }
                } finally {
                    context.dispose();
                }
            }
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Reads CropLeft, CropRight, CropTop and CropBottom from a named child as doubles. All four
     * are required, and each is read only if the previous one was found.
     */
    public boolean readNormalizedRect(String name, NormalizedRect[] result) {
        boolean hasLeft;
        double left;
        boolean hasRight;
        double right;
        boolean hasTop;
        double top;
        boolean hasBottom;
        double bottom;
        XmlNode[] tmp;
        XmlNode node;
        boolean ret;

        result[0] = null;

        tmp = new XmlNode[]{null};
        if (findState(name, tmp)) {
            node = tmp[0];

            ret = true;

            if (true) {
                ThreadContext context;

                context = new ThreadContext(node);

                try {


                    left = 0;

                    double[] _leftf64_id = new double[]{left};
                    hasLeft = readDouble("CropLeft", _leftf64_id);
                    left = _leftf64_id[0];

                    right = 0;

                    double[] _rightf64_id = new double[]{right};
                    hasRight = hasLeft && readDouble("CropRight", _rightf64_id);
                    right = _rightf64_id[0];

                    top = 0;

                    double[] _topf64_id = new double[]{top};
                    hasTop = hasRight && readDouble("CropTop", _topf64_id);
                    top = _topf64_id[0];

                    bottom = 0;

                    double[] _bottomf64_id = new double[]{bottom};
                    hasBottom = hasTop && readDouble("CropBottom", _bottomf64_id);
                    bottom = _bottomf64_id[0];

                    if (hasLeft && hasRight && hasTop && hasBottom) {
                        // The arguments follow the read order (left, right, top, bottom), not the
                        // x-then-y pairing; for crops 0.1, 0.2, 0.0, 0.3 the rect gets exactly
                        // those four values in that order.
                        result[0] = new NormalizedRect(left, right, top, bottom);
                        ret = true;
                    } else {
                        ret = false;
                    }
                } finally {
                    context.dispose();
                }
            }
        } else {
            result[0] = null;
            ret = false;
        }
        return ret;
    }

    /**
     * Text read inside the open element becomes its tag.
     */
    public void setText(String text) {
        current.setTag(text);
    }

    /**
     * Opens an element without a handler. On endElement it becomes a state child of its parent
     * instead of a scene node.
     */
    public void enterStyle(String name, ValueTable table) {
        current = new XmlNode(name, table);
        stack.push(current);
    }

    /**
     * Returns the tag of the named state child, or an empty string when the child has no tag. The
     * return is true whenever the child exists.
     */
    public boolean readTagName(String name, String[] result) {
        XmlNode[] tmp;
        XmlNode node;

        tmp = new XmlNode[]{null};
        if (findState(name, tmp)) {
            node = tmp[0];

            String tag;

            tag = node.getTag();
            if (tag != null) {
                result[0] = tag;
            } else {
                result[0] = StringUtils2.Empty;
            }
            return true;
        } else {
            result[0] = null;
            return false;
        }
    }

    /**
     * Collects the Value colour of each child of the named node, in child order. Children without
     * a parsable Value are skipped, so a node whose children carry no colours yields an empty
     * array and true.
     */
    public boolean readColors(String name, ArgbColor[][] result) {
        XmlNode[] tmp;
        XmlNode node;
        boolean ret;

        tmp = new XmlNode[]{null};
        if (findState(name, tmp)) {
            node = tmp[0];

            ret = true;

            if (true) {
                ThreadContext context;

                context = new ThreadContext(node);

                try {


                    ResizableList<ArgbColor> list;

                    list = new ResizableList<ArgbColor>();

                    ObjectIterator<XmlNode> iterator;

                    iterator = context.getOwner().getChildren().iterator_2();

                    try {
                        while (iterator.hasNext()) {
                            XmlNode item;
                            ThreadContext context2;

                            item = iterator.next();

                            context2 = new ThreadContext(item);

                            try {
                                boolean success;
                                ArgbColor color;

                                color = null;

                                ArgbColor[] _color = new ArgbColor[]{color};
                                success = getColor("Value", _color);
                                color = _color[0];

                                if (success) {
                                    list.add(color);
                                }
                            } finally {
                                context2.dispose();
                            }
                        }
                    } finally {
                        if (TypeUtil.isInstance(iterator, Disposable.class)) {
                            iterator.dispose();
                        }
                    }

                    // An empty list becomes a zero-length array, not null; null only signals a
                    // missing node.
                    result[0] = list.toArray(new ArgbColor[0]);
                } finally {
                    context.dispose();
                }
            }
        } else {
            result[0] = null;
            ret = false;
        }

        return ret;
    }

    /**
     * Looks up a state child (an XmlNode kept by endElement) by name on the bound node, or else on
     * current. This is the entry point for every compound reader: a false return means the child
     * is absent, and ret[0] is then null.
     */
    public boolean findState(String name, XmlNode[] ret) {
        if (ThreadContext.getCurrent() == null) {
            if (current.hasChildren()) {
                ret[0] = current.findChild(name);
            } else {
                ret[0] = null;
            }
        } else {
            XmlNode _node;

            _node = ThreadContext.getCurrent().getOwner();
            if (_node.hasChildren()) {
                ret[0] = _node.findChild(name);
            } else {
                ret[0] = null;
            }
        }

        return (ret[0] != null);
    }

    /**
     * Collects the tag of every child of the named node, in order. Children without a tag
     * contribute whatever getTag returns, so the list can hold nulls.
     */
    public boolean readStringList(String name, ResizableList<String>[] result) {
        XmlNode[] tmp;
        XmlNode node;
        boolean ret;

        tmp = new XmlNode[]{null};
        if (findState(name, tmp)) {
            node = tmp[0];

            ret = true;

            if (true) {
                ThreadContext context;

                context = new ThreadContext(node);

                try {


                    result[0] = new ResizableList<String>();

                    ObjectIterator<XmlNode> iterator;

                    iterator = context.getOwner().getChildren().iterator_2();

                    try {
                        while (iterator.hasNext()) {
                            XmlNode item;
                            ThreadContext context2;

                            item = iterator.next();

                            context2 = new ThreadContext(item);

                            try {
                                String tag;

                                // getCurrentTag reads the node bound by context2, which is the
                                // child being visited.
                                tag = getCurrentTag();

                                result[0].add(tag);
                            } finally {
                                context2.dispose();
                            }
                        }
                    } finally {
                        if (TypeUtil.isInstance(iterator, Disposable.class)) {
                            iterator.dispose();
                        }
                    }
                } finally {
                    context.dispose();
                }
            }
        } else {
            result[0] = null;
            ret = false;
        }
        return ret;
    }

    /**
     * Reads a named font child. SizePoints, Style and FamilyName are required. If a ResourceId is
     * present, the font is loaded from the embedded resource bytes; otherwise it is created by
     * family name through FontManager. Missing required fields give null and false.
     */
    public boolean readFont(String name, MeasuredFont[] result) {
        XmlNode[] tmp;
        XmlNode node;
        boolean success;

        tmp = new XmlNode[]{null};
        if (findState(name, tmp)) {
            node = tmp[0];

            if (true) {
                ThreadContext context;

                context = new ThreadContext(node);

                try {
                    float sizePoints;

                    sizePoints = 0f;

                    float[] _sizePoints = new float[]{sizePoints};
                    int fontStyle;

                    fontStyle = 0;

                    int[] _fontStyle = new int[]{fontStyle};
                    String familyName;

                    familyName = null;

                    String[] _familyName = new String[]{familyName};
                    // The && chain stops at the first missing field, so later fields are not read
                    // once one is absent.
                    success = readFloat("SizePoints", _sizePoints) && readEnum("Style", FontStyle.class, _fontStyle) && readString("FamilyName", _familyName);
                    sizePoints = _sizePoints[0];
                    fontStyle = _fontStyle[0];
                    familyName = _familyName[0];

                    if (success) {
                        int capitals;

                        // Capitals defaults to 1 when absent, because readEnum does not touch the
                        // slot on a miss.
                        capitals = 1;
                        int[] _capitals = new int[]{capitals};
                        success = readEnum("Capitals", FontVariant.class, _capitals);
                        capitals = _capitals[0];

                        int resourceId;

                        resourceId = 0;

                        int[] _resourceId = new int[]{resourceId};
                        // success is overwritten here, so the result of the Capitals read has no
                        // effect; only whether ResourceId exists picks the branch.
                        success = readInt("ResourceId", _resourceId);
                        resourceId = _resourceId[0];

                        // An embedded font resource wins over a lookup by family name
                        if (success) {
                            byte[] data;
                            ByteArraySource source;
                            FontInfo info;

                            // getSettings comes from HandlerRegistry and maps the id to the stored
                            // bytes, which the loader parses as a font file with an empty name.
                            data = getSettings().getBytes(resourceId);

                            source = new ByteArraySource(data);

                            info = new FontFileLoader().loadFontFile(source, StringUtils2.Empty);

                            result[0] = new MeasuredFont(sizePoints, fontStyle, info, capitals);
                        } else {
                            // The fallback uses the family name together with the same size, style
                            // and capitals.
                            result[0] = FontManager.getInstance().createFont(familyName, sizePoints, fontStyle, capitals);
                        }
                        return true;
                    }
                } finally {
                    context.dispose();
                }
            }
        }

        // Reached when the named child is missing or a required field is absent; the finally above
        // has already released the binding.
        result[0] = null;
        return false;
    }

    /**
     * Builds colour stops from the children of the named node, each needing Color and Position.
     * Children missing either are skipped, in order, so the array can be shorter than the child
     * list or empty.
     */
    public boolean readColorStops(String name, ColorStop[][] result) {
        XmlNode[] tmp;
        XmlNode node;
        boolean ret;

        tmp = new XmlNode[]{null};
        if (findState(name, tmp)) {
            node = tmp[0];

            ret = true;

            if (true) {
                ThreadContext context;

                context = new ThreadContext(node);

                try {


                    ResizableList<ColorStop> list;

                    list = new ResizableList<ColorStop>();

                    ObjectIterator<XmlNode> iterator;

                    iterator = context.getOwner().getChildren().iterator_2();

                    try {
                        while (iterator.hasNext()) {
                            XmlNode item;
                            ThreadContext context2;

                            item = iterator.next();

                            context2 = new ThreadContext(item);

                            try {


                                boolean success;
                                ArgbColor color;

                                color = null;

                                ArgbColor[] _color = new ArgbColor[]{color};
                                success = getColor("Color", _color);
                                color = _color[0];

                                float position;

                                position = 0f;

                                float[] _position = new float[]{position};
                                success = success && readFloat("Position", _position);
                                position = _position[0];

                                if (success) {
                                    // A stop keeps its colour and position as read; positions are
                                    // not sorted, clamped or checked here.
                                    list.add(new ColorStop(color, position));
                                }
                            } finally {
                                context2.dispose();
                            }
                        }
                    } finally {
                        if (TypeUtil.isInstance(iterator, Disposable.class)) {
                            iterator.dispose();
                        }
                    }

                    result[0] = list.toArray(new ColorStop[0]);
                } finally {
                    context.dispose();
                }
            }
        } else {
            result[0] = null;
            ret = false;
        }

        return ret;
    }

    /**
     * Reads X, Y, Width and Height from a named child. All four are required and read in that
     * order; for example, X=10, Y=20, Width=30, Height=40 gives new FloatRect(10, 20, 30, 40).
     */
    public boolean readRect(String name, FloatRect[] result) {
        XmlNode[] tmp;
        XmlNode node;

        tmp = new XmlNode[]{null};
        if (findState(name, tmp)) {
            node = tmp[0];

            if (true) {
                ThreadContext context;

                context = new ThreadContext(node);

                try {

                    boolean success;

                    float x;

                    x = 0f;

                    float[] _x = new float[]{x};
                    float y;

                    y = 0f;

                    float[] _y = new float[]{y};

                    float width;

                    width = 0f;

                    float[] _width = new float[]{width};
                    float height;

                    height = 0f;

                    float[] _height = new float[]{height};

                    // The chain stops at the first missing key, so a child without Y never has
                    // Width or Height read.
                    success = readFloat("X", _x) && readFloat("Y", _y) && readFloat("Width", _width) && readFloat("Height", _height);
                    x = _x[0];
                    y = _y[0];
                    width = _width[0];
                    height = _height[0];

                    if (success) {
                        result[0] = new FloatRect(x, y, width, height);
                        return true;
                    }

                } finally {
                    context.dispose();
                }
            }
        }

        // On any failure, FloatRect.DEFAULT is copied into the caller's rect in result[0];
        // readLink relies on that object staying in place.
        FloatRect.DEFAULT.copyInto(result[0]);

        return false;
    }

    /**
     * Reads a colour stored as one marker character followed by hex digits. A miss stores null and
     * returns false.
     */
    public boolean getColor(String name, ArgbColor[] ret) {
        boolean hasValue;
        String value;

        value = null;
        String[] _ret = new String[]{value};
        hasValue = readString(name, _ret);
        value = _ret[0];

        if (hasValue) {
            int argb;

            // Skip the leading marker character before the hex digits
            argb = HexFormat.parseHex(StringUtils2.substringFrom(value, 1));
            // parseHex yields one int taken as ARGB; for example, the digits 80FF0000 give
            // 0x80FF0000, with alpha in the top byte.
            ret[0] = new ArgbColor(argb);
            return true;
        } else {
            ret[0] = null;
            return false;
        }
    }

    /**
     * Tags the element currently open; with no open element the call does nothing. readTagName and
     * getCurrentTag later return this value.
     */
    public void applyStyleName(String name) {
        if (current != null) {
            current.setTag(name);
        }
    }

    /**
     * Reads X and Y from the node in effect; readPointAt supplies a named-child binding. Y is read
     * only if X was found, and on failure FloatPoint.ZERO is copied into the caller's object in
     * ret[0].
     */
    public boolean readPoint(FloatPoint[] ret) {
        boolean success;
        float x;

        x = 0f;

        float[] _x = new float[]{x};
        float y;

        y = 0f;

        float[] _y = new float[]{y};

        success = readFloat("X", _x) && readFloat("Y", _y);
        x = _x[0];
        y = _y[0];

        if (success) {
            ret[0] = new FloatPoint(x, y);
            return true;
        } else {
            FloatPoint.ZERO.copyTo(ret[0]);
            return false;
        }
    }

    /**
     * Same contract as readFloat but with double precision through DoubleOps and the inherited
     * locale; a miss stores 0 and returns false.
     */
    public boolean readDouble(String name, double[] ret) {
        boolean hasValue;
        String value;

        value = null;
        String[] _ret = new String[]{value};
        hasValue = readString(name, _ret);
        value = _ret[0];
        if (hasValue) {
            ret[0] = DoubleOps.parseDoubleWith(value, locale);
            return true;
        } else {
            ret[0] = 0;
            return false;
        }
    }

    /**
     * Looks up a built scene node that a closed child element stored under this name (see
     * endElement). A false return leaves ret[0] null.
     */
    public boolean findNode(String name, SceneNode[] ret) {
        if (ThreadContext.getCurrent() == null) {
            if (current.hasAttributes()) {
                ret[0] = current.findAttribute(name);
            } else {
                ret[0] = null;
            }
        } else {
            XmlNode _node;

            _node = ThreadContext.getCurrent().getOwner();
            if (_node.hasAttributes()) {
                ret[0] = _node.findAttribute(name);
            } else {
                ret[0] = null;
            }
        }

        return (ret[0] != null);
    }

    /**
     * Binds the named child and delegates to readSize, so Width and Height are read from that
     * child. Both the missing-child path and a failed readSize leave the default in the caller's
     * object.
     */
    public boolean readSizeAt(String name, FloatSize[] result) {
        XmlNode[] tmp;
        XmlNode node;

        tmp = new XmlNode[]{null};
        if (findState(name, tmp)) {
            node = tmp[0];

            if (true) {
                ThreadContext context;

                context = new ThreadContext(node);

                try {
                    // Returning from inside the try still runs finally, so the binding is released
                    // before the caller sees the size.
                    return readSize(result);
                } finally {
                    context.dispose();
                }
            }
        }

        FloatSize.DEFAULT.copyInto(result[0]);

        return false;
    }

    /**
     * Parses a space-separated list into a new array of the same length; for example, "4 2 1"
     * gives {4, 2, 1}. A miss stores null rather than an empty array.
     */
    public boolean readFloatArray(String name, float[][] ret) {
        boolean hasValue;
        String value;

        value = null;
        String[] _ret = new String[]{value};
        hasValue = readString(name, _ret);
        value = _ret[0];

        if (hasValue) {
            String[] parts;

            parts = StringUtils2.splitChar(value, ' ');
            ret[0] = new float[parts.length];
            for (int index = 0; index < parts.length; index++) {
                ret[0][index] = FloatText.parseFloat(parts[index], locale);
            }
            return true;
        } else {
            ret[0] = null;
            return false;
        }
    }

    /**
     * Reads the ResourceId of a named child and returns the bytes stored under that id. A missing
     * child or id gives null and false.
     */
    public boolean readBytes(String name, byte[][] buf) {
        XmlNode root;
        boolean hasResourceId;

        root = null;

        XmlNode[] _root = new XmlNode[]{root};
        if (findState(name, _root)) {
            root = _root[0];

            if (true) {
                ThreadContext nodeContext;

                nodeContext = new ThreadContext(root);

                try {


                    int resourceId;

                    resourceId = 0;

                    int[] _resourceId = new int[]{resourceId};
                    hasResourceId = readInt("ResourceId", _resourceId);
                    resourceId = _resourceId[0];
                    if (hasResourceId) {
                        buf[0] = getSettings().getBytes(resourceId);
                        return true;
                    }
                } finally {
                    nodeContext.dispose();
                }
            }
        }
        buf[0] = null;

        return false;
    }

    /**
     * Binds the named child and reads X and Y through readPoint. If the child is missing, the
     * origin is copied into the caller's object.
     */
    public boolean readPointAt(String name, FloatPoint[] result) {
        XmlNode root;

        root = null;

        XmlNode[] _root = new XmlNode[]{root};
        if (findState(name, _root)) {
            root = _root[0];

            if (true) {
                ThreadContext nodeContext;

                nodeContext = new ThreadContext(root);

                try {
                    return readPoint(result);
                } finally {
                    nodeContext.dispose();
                }
            }
        }

        // Converts Point2.ORIGIN to a location and copies it into result[0]; like readPoint's
        // failure path, this needs a caller-supplied object.
        Point2.toLocation(Point2.ORIGIN).copyTo(result[0]);

        return false;
    }

    /**
     * Dereferences the active ThreadContext with no null check, so it may only be called while a
     * context is bound, as readStringList does for each child.
     */
    public String getCurrentTag() {
        return ThreadContext.getCurrent().getOwner().getTag();
    }
}
