/*
 * Holds one node of a parsed SVG tree: its tag, namespace, text, parent link, an attribute map,
 * default, inherited and style maps, and a map of children. Every constructor ends by calling
 * initDefaults, so the defaults map always starts with stroke-width "-1". copy() rebuilds the node
 * and, recursively, its children. resolveStyle() merges the inline style attribute and the
 * defaults into attributes, so later attribute lookups see both explicit and default values.
 */
package svg.element2;

import app.geom.path.Transform2D;
import app.geom.path.ShapePath;
import app.collections.Hashtable2;
import app.array2.StringUtils2;
import app.array2.Disposable;
import app.collections2.MapEntry;
import app.collections2.ResizableList;
import app.arrays.TypeUtil;

import java.util.Iterator;

public class SvgElement {
    /**
     * The constructors that take attrs replace this map with the caller's map as given, without
     * copying it, so resolveStyle writes into the caller's map too.
     */
    public Hashtable2 attributes = new Hashtable2();
    public Hashtable2 defaults = new Hashtable2();
    public Hashtable2 inherited = new Hashtable2();
    public app.collections2.HashDictionary<String, String> styleProperties = new app.collections2.HashDictionary<>();
    /**
     * Child nodes; copy() reads them by position 0 to size-1 and stores each copy under its
     * integer position.
     */
    public Hashtable2 children = new Hashtable2();
    public String tagName = StringUtils2.Empty;
    public String text = StringUtils2.Empty;
    /**
     * Null after the no-argument constructor; the other constructors set it to StringUtils2.Empty
     * or to the given value.
     */
    public String namespace;
    public SvgElement parent = null;
    public int index = 0;
    public ResizableList<String> stringList1 = new ResizableList<>();
    public ResizableList<String> stringList2 = new ResizableList<>();
    public ResizableList<String> stringList3 = new ResizableList<>();
    public ResizableList<String> stringList4 = new ResizableList<>();
    public ResizableList<String> stringList5 = new ResizableList<>();
    public ResizableList<String> stringList6 = new ResizableList<>();
    private int nestingDepth = 0;
    private ShapePath handler = null;
    public int lastIndex = -1;
    public ResizableList<String> stringList7 = new ResizableList<>();
    public ResizableList<String> stringList8 = new ResizableList<>();
    public ResizableList<String> stringList9 = new ResizableList<>();
    public ResizableList<String> stringList10 = new ResizableList<>();
    public ResizableList<String> stringList11 = new ResizableList<>();
    public ResizableList<String> stringList12 = new ResizableList<>();
    public app.collections2.HashDictionary<Object, Transform2D> extensions = new app.collections2.HashDictionary<>();

    /**
     * Leaves tagName and text empty and namespace null; copy() uses it to make the blank target
     * element.
     */
    public SvgElement() {
        initDefaults();
    }

    public SvgElement(String name, Hashtable2 attrs, SvgElement parentNode) {
        namespace = StringUtils2.Empty;
        this.tagName  = name;
        this.parent = parentNode;
        this.attributes = attrs;
        initDefaults();
    }

    public SvgElement(String name, Hashtable2 attrs, SvgElement parentNode, int idx) {
        namespace = StringUtils2.Empty;
        this.tagName  = name;
        this.parent = parentNode;
        this.attributes = attrs;
        this.index = idx;
        initDefaults();
    }

    public SvgElement(String name, String ns,Hashtable2 attrs, SvgElement parentNode, int idx) {
        this.namespace = ns;
        this.tagName  = name;
        this.parent = parentNode;
        this.attributes = attrs;
        this.index = idx;
        initDefaults();
    }

    /**
     * Called last by every constructor. The "-1" stroke-width is what resolveStyle copies into
     * attributes when neither a stroke nor a stroke-width is present.
     */
    private void initDefaults() {
		defaults.replaceEntry("stroke-width", "-1");
    }

    /**
     * Copies the four maps entry by entry, assigns the scalar fields and copies each child
     * recursively. Keys already in the fresh element win, so result.defaults keeps its own "-1"
     * stroke-width even if this element's default was changed to "2". Namespace stays null, and
     * the string lists and extensions stay empty. The return type is Object, so callers must cast.
     */
    public Object copy() {
        SvgElement result = new SvgElement();

        // copy atributes
        Iterator enumItems = attributes.iterator();
        try {
	        while (enumItems.hasNext()) {
	            app.collections.MapEntry me = (app.collections.MapEntry) enumItems.next();
	            if (!result.attributes.containsKey(me.getKey())) result.attributes.replaceEntry(me.getKey(), me.getValue());
	        }
        } finally {
        	// Each iterator is disposed in finally only when it implements Disposable, so an
        	// exception part way through the copy still releases it.
        	if (TypeUtil.isInstance(enumItems, Disposable.class)) ((Disposable) enumItems).dispose();
        }

        // copy entries from the element's defaults
        enumItems = defaults.iterator();
        try {
	        while (enumItems.hasNext()) {
	            app.collections.MapEntry me = (app.collections.MapEntry) enumItems.next();
	            if (!result.defaults.containsKey(me.getKey())) result.defaults.replaceEntry(me.getKey(), me.getValue());
	        }
        } finally {
        	if (TypeUtil.isInstance(enumItems, Disposable.class)) ((Disposable) enumItems).dispose();
        }

        // copy entries from the inherited properties hash
        enumItems = inherited.iterator();
        try {
	        while (enumItems.hasNext()) {
	            app.collections.MapEntry me = (app.collections.MapEntry) enumItems.next();
	            if (!result.inherited.containsKey(me.getKey())) result.inherited.replaceEntry(me.getKey(), me.getValue());
	        }
        } finally {
        	if (TypeUtil.isInstance(enumItems, Disposable.class)) ((Disposable) enumItems).dispose();
        }

        // copy entries from the style properties hash
        app.collections2.HashDictionary.Enumerator enumerator = styleProperties.typedIterator();
        try {
	        while (enumerator.hasNext()) {
	            MapEntry kvp = (MapEntry) enumerator.next();
	            if (!result.styleProperties.containsKey(kvp.getKey())) result.styleProperties.add(kvp.getKey(), kvp.getValue());
	        }
        } finally {
        	if (TypeUtil.isInstance(enumerator, Disposable.class)) enumerator.dispose();
        }

        result.tagName = this.tagName;
        result.text = this.text;
        // The parent reference is shared, not copied; each copied child keeps the parent its
        // original had rather than pointing at result.
        result.parent = this.parent;
        result.index = this.index;

        // copy subtree
        int cnt = children.size();
        for (int i = 0; i < cnt; i++) {
            SvgElement se = (SvgElement) children.getValue2(i);
            result.children.replaceEntry(i, se.copy());
        }

        return result;
    }

    public SvgElement getParent() {
        return parent;
    }

    /**
     * Splits the style attribute on ";" and each piece on ":" into a local map that is used only
     * for the checks below; styleProperties is not updated. For example, "fill: red; stroke:blue"
     * gives {fill=red, stroke=blue}, and a piece without a colon yields fewer than two parts and
     * is skipped.
     */
    public void resolveStyle() {
        app.collections2.HashDictionary<String, String> style = new app.collections2.HashDictionary<>();
        if (attributes.containsKey("style")) {
            String[] styles = StringUtils2.splitStrings(attributes.getValue2("style").toString(), new String[] { ";" }, 1);
            for (String str : styles) {
                String[] pair = StringUtils2.splitStrings(str, new String[] { ":" }, 1);
                if (pair.length >= 2) {
                	style.add(StringUtils2.trim(pair[0]), StringUtils2.trim(pair[1]));
                }
            }
        }
        // if there is a stroke without a stroke-width, add a default stroke-width="1"
        if((attributes.containsKey("stroke") || style.containsKey("stroke")) &&
           !attributes.containsKey("stroke-width") && !style.containsKey("stroke-width")) {
            // This runs before the defaults loop. With attributes {stroke=red}, stroke-width
            // becomes "1" here, so the loop finds the key and leaves the "-1" default out. With
            // style "stroke:blue", the "1" also lands in attributes, not in the style string.
            attributes.replaceEntry("stroke-width", "1");
        }
        Iterator enumItems = defaults.iterator();
        try {
	        while (enumItems.hasNext()) {
	            app.collections.MapEntry de = (app.collections.MapEntry) enumItems.next();
	            // A default is added only when its key is neither an attribute nor, if a style
	            // attribute exists, a parsed style property. For example, style "stroke-width:3"
	            // keeps the "-1" default out of attributes.
	            if (!(attributes.containsKey(de.getKey()) || attributes.containsKey("style") && style.containsKey((String) de.getKey()))) {
	                attributes.replaceEntry(de.getKey(), de.getValue());
	            }
	        }
        } finally {
        	if (TypeUtil.isInstance(enumItems, Disposable.class)) ((Disposable) enumItems).dispose();
        }
    }

}
