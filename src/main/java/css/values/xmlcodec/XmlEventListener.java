package css.values.xmlcodec;

import xpath.expr.TokenReader;

/**
 * XML 事件监听者接口定义了事件发生时的回调方法。
 */
interface XmlEventListener {
    /**
     * 处理文本内容。
     * @param value 文本
     */
    void onText(String value);

    /**
     * 在 Aps 元素结束时调用。
     */
    void onApsStart();

    /**
     * 处理元素开始。
     * @param reader 位于该元素上的读取器
     */
    void onElement(TokenReader reader);

    /**
     * 处理元素结束。
     */
    void onEnd();

    /**
     * 在 Aps 元素开始时调用。
     */
    void onApsEnd();
}
