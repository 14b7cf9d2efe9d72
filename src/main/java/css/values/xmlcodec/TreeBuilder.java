/*
 * Turns parser events into calls on a ReadContext. Element starts become added elements carrying a
 * ValueTable of their attributes, ends call endElement, text goes to setText, and resources go to
 * the context's resource writer. onApsEnd clears the result and onApsStart builds it.
 * XmlStreamParser calls these at the Aps start and end tags respectively, so getResult is non-null
 * only after the Aps end tag.
 */
package css.values.xmlcodec;

import app.chart.layout.SceneNode;
import app.doc.elements.ElementHandler;
import app.doc.elements.ReadContext;
import xpath.expr.TokenReader;

/**
 * 树构建者类。
 */
final class TreeBuilder implements ResourceListener {
    /** 结果节点字段 */
    private SceneNode result;
    /** 读取上下文字段 */
    private ReadContext builder;

    /**
     * 使用指定的读取上下文创建树构建者实例。
     * @param builder 读取上下文实例
     */
    public TreeBuilder(ReadContext builder) {
        this.builder = builder;
    }

    @Override
    public final void onText(String text) {
        this.builder.setText(text);
    }

    @Override
    public final void onApsStart() {
        this.result = this.builder.getRoot();
    }

    @Override
    public final void onElement(TokenReader reader) {
        String name = reader.getQualifiedName();
        ElementHandler handler = this.builder.findByName(name);
        ValueTable table = new ValueTable();

        // 构建属性信息
        while (reader.moveToNextAttribute()) {
            // Each attribute's local name and raw value become one NamedValue; the loop stops when
            // moveToNextAttribute reports no further attribute.
            table.put(new NamedValue(reader.getLocalName(), reader.getValue()));
        }
        // Called after the attribute loop and before control returns to the parser, which then
        // queries moveToAttributeValue on this same reader.
        reader.moveToElement();

        // 添加元素
        ReadContext builder = this.builder;
        if (handler != null) {
            builder.startElement(name, table, handler);
        }
        else {
            builder.enterStyle(name, table);
        }

    }

    @Override
    public final void onEnd() {
        this.builder.endElement();
    }

    @Override
    public final void onApsEnd() {
        this.result = null;
    }

    @Override
    public final void onResource(int id, byte[] data) {
        this.builder.getSettings().put(id, data);
    }

    /**
     * 获取构造器的结果。
     * @return 结果节点实例
     */
    public final SceneNode getResult() {
        return this.result;
    }

}
