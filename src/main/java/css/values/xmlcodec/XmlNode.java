/*
 * Tree node for parsed XML that carries two separate attribute stores. One is a list of Attribute
 * pairs with SceneNode values, filled by addAttribute. The other is a ValueTable of string values,
 * given at construction and read by getAttributeValue. Children are kept in a list and looked up
 * by name with StringUtils2.equalsOrSame: findChild returns the first match and findChildren
 * returns all matches. dispose clears and drops both lists and the handler and table references,
 * so methods that reach the lists, apart from hasChildren, fail afterwards.
 */
package css.values.xmlcodec;

import app.array2.Disposable;
import app.array2.StringUtils2;
import app.chart.layout.SceneNode;
import app.collections2.IterableCollection;
import app.collections2.ResizableList;
import app.doc.elements.ElementHandler;
import app.arrays.TypeUtil;

/**
 * XML 节点、封装 XML 元素的节点类型。
 */
public class XmlNode implements Disposable {
    /** 标记字段 */
    private String tag;
    /** 属性集合列表字段 */
    private ResizableList<Attribute> attributes = new ResizableList<Attribute>();
    /** 子节点清单 */
    private ResizableList<XmlNode> children = new ResizableList<XmlNode>();
    /** 节点名称字段 */
    private String name;
    /** 属性表字段 */
    private ValueTable attributeMap;
    /** 资源处理器字段 */
    private ElementHandler resource;

    /**
     * 使用指定的名称和属性表创建节点对象实例。
     * @param name 名称字符串
     * @param table 属性表
     */
    public XmlNode(String name, ValueTable table) {
        this.name = name;
        this.attributeMap = table;
    }

    /**
     * 构造由名称、资源处理器和属性构造的节点对象。
     * @param name 名称字符串
     * @param resource 资源处理器。
     * @param table 属性表
     */
    public XmlNode(String name, ElementHandler resource, ValueTable table) {
        // Passes name and table to the two-argument constructor, then records the handler that
        // hasResource reports on.
        this(name, table);
        this.resource = resource;
    }

    /**
     * Looks only at the Attribute list, not at the ValueTable; hasAttributeEntries covers the
     * table.
     */
    public boolean hasAttributes() {
        return this.attributes.size() != 0;
    }

    public XmlNode getChild(int index) {
        if (index >= this.children.size()) return null;
        return this.children.get(index);
    }

    /**
     * 获取资源处理器。
     * @return 资源处理实例对象
     */
    public ElementHandler getResource() {
        return this.resource;
    }

    /**
     * 获取属性表。
     * @return 属性表
     */
    public ValueTable getAttributeMap() {
        return this.attributeMap;
    }

    /**
     * Reads from the ValueTable given at construction, and returns null when the name is absent.
     */
    public String getAttributeValue(String name) {
        return this.attributeMap.get(name);
    }

    public String getName() {
        return this.name;
    }

    /**
     * 获取所有属性的值集合。
     * @return 属性值集合
     */
    public IterableCollection<SceneNode> getAttributeValues() {
        ResizableList<SceneNode> list = new ResizableList<SceneNode>();
        ResizableList.Enumerator<Attribute> iterator = this.attributes.typedIterator();
        try {
            while (iterator.hasNext()) {
                list.add(iterator.next().getValue());
            }
        } finally {
            // The enumerator is disposed only when it implements Disposable, and the finally block
            // runs even if iteration throws.
            if (TypeUtil.isInstance(iterator, Disposable.class)) {
                iterator.dispose();
            }
        }
        return list;
    }

    /**
     * 设置节点的标签。
     * @param tag 标签字符串
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Scans the Attribute list in order and returns the value of the first entry whose name
     * matches, or null when none does. When names repeat, later entries are never reached.
     */
    public SceneNode findAttribute(String attributeName) {
        ResizableList.Enumerator<Attribute> iterator = this.attributes.typedIterator();
        try {
            Attribute item;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                item = iterator.next();
            } while (!StringUtils2.equalsOrSame(attributeName, item.getName()));
            return item.getValue();
        } finally {
            if (TypeUtil.isInstance(iterator, Disposable.class)) {
                iterator.dispose();
            }
        }
    }

    /**
     * Collects every direct child with a matching name, in list order, into a new list;
     * grandchildren are not searched.
     */
    public IterableCollection<XmlNode> findChildren(String name) {
        ResizableList<XmlNode> list = new ResizableList<XmlNode>();
        ResizableList.Enumerator<XmlNode> iterator = this.children.typedIterator();
        try {
            while (iterator.hasNext()) {
                XmlNode child = iterator.next();
                if (StringUtils2.equalsOrSame(child.name, name)) {
                    list.add(child);
                }
            }
        } finally {
            if (TypeUtil.isInstance(iterator, Disposable.class)) {
                iterator.dispose();
            }
        }
        return list;
    }

    /**
     * Returns the value of the attribute at index 0, or null when the list is empty.
     */
    public SceneNode getFirstAttribute() {
        if (this.attributes.size() != 0) {
            return this.attributes.get(0).getValue();
        }
        return null;
    }

    /**
     * 清空子节点和属性，并释放引用。
     */
    @Override
    public void dispose() {
        // The null checks let dispose run more than once without failing.
        if (this.children != null) {
            this.children.clear();
            this.children = null;
        }
        if (this.attributes != null) {
            this.attributes.clear();
            this.attributes = null;
        }
        this.resource = null;
        this.attributeMap = null;
    }

    /**
     * Hands out the internal list itself, so changes made through it change this node; returns
     * null after dispose.
     */
    public IterableCollection<XmlNode> getChildren() {
        return this.children;
    }

    /**
     * 获取当前节点的标签数据。
     * @return 标签字符串
     */
    public String getTag() {
        return this.tag;
    }

    /**
     * 向集合添加属性对象。
     * @param name 属性名字符串
     * @param value 属性值节点
     */
    public void addAttribute(String name, SceneNode value) {
        this.attributes.add5(new Attribute(name, value));
    }

    public boolean hasResource() {
        return this.resource != null;
    }

    public boolean hasChildren() {
        // The null check allows calling this after dispose.
        return this.children != null && this.children.size() != 0;
    }

    public boolean hasAttributeEntries() {
        return this.attributeMap != null && this.attributeMap.size() != 0;
    }

    public void addChild(XmlNode child) {
        this.children.add5(child);
    }

    /**
     * Returns the first child whose name matches. The finally block disposes the enumerator before
     * the found child is returned.
     */
    public XmlNode findChild(String name) {
        ResizableList.Enumerator<XmlNode> iterator = this.children.typedIterator();
        XmlNode child;
        try {
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                child = iterator.next();
            } while (!StringUtils2.equalsOrSame(child.name, name));
        } finally {
            if (TypeUtil.isInstance(iterator, Disposable.class)) {
                iterator.dispose();
            }
        }
        return child;
    }

    /**
     * 属性对象类型。
     */
    public static class Attribute {
        /**
         * Pairs a name with a SceneNode value; there are no setters, so both stay as constructed.
         */
        private String name;
        private SceneNode value;

        /**
         * 使用指定的名称和值构造属性对象。
         * @param name 名称字符串
         * @param value 属性值节点
         */
        public Attribute(String name, SceneNode value) {
            this.name = name;
            this.value = value;
        }

        /**
         * 获取属性的名称。
         * @return 属性名称
         */
        public String getName() {
            return this.name;
        }

        /**
         * 获取属性的值。
         * @return 属性值节点
         */
        public SceneNode getValue() {
            return this.value;
        }
    }
}
