/*
 * Reads a ByteStream in two passes. The first pass runs only for a ResourceListener: it finds
 * Resources under Aps and reports each Resource's numeric Id and Base64-decoded text. The stream
 * is then rewound, and a fresh TokenReader replays elements, text and end tags to the listener.
 * setListener must be called before parse.
 */
package css.values.xmlcodec;

import app.array2.Convert;
import app.array2.NumberOps;
import app.file.ByteStream;
import app.arrays.TypeUtil;
import xpath.expr.StreamReaderBase;
import xpath.expr.TokenReader;

/**
 * XML 流解析器：先读取 Resources 中的资源项并交给资源监听者，<br/>
 * 再回到流的起始位置遍历节点并通知 XML 事件监听者。
 */
final class XmlStreamParser {
    /** XML 事件监听者字段 */
    private XmlEventListener listener;
    /** 错误汇字段 */
    private ErrorSink errorSink;

    public XmlStreamParser() {}

    /**
     * 处理元素结束。
     */
    private void finishElement(TokenReader xmlReader) {
        // An Aps end tag is reported as onApsStart and any other end tag as onEnd; TreeBuilder
        // builds its result on the former.
        String tag = xmlReader.getQualifiedName();
        if ("Aps".equals(tag)) {
            this.listener.onApsStart();
        }
        else {
            this.listener.onEnd();
        }
    }

    /**
     * 处理元素开始。
     */
    private void dispatchElement(TokenReader xmlReader) {
        // An Aps start tag goes to onApsEnd and never to onElement, so TreeBuilder adds no element
        // for Aps.
        String tag = xmlReader.getQualifiedName();
        if ("Aps".equals(tag)) {
            this.listener.onApsEnd();
        }
        else {
            this.listener.onElement(xmlReader);
        }
        // When moveToAttributeValue succeeds, finishElement is called at once. Otherwise a
        // Resources element has its subtree skipped, so entries already handled in the first pass
        // are not replayed.
        if (xmlReader.moveToAttributeValue()) {
            this.finishElement(xmlReader);
        }
        else if ("Resources".equals(tag)) {
            xmlReader.skipSubtree();  // 跳过资源项的子树
        }
    }

    /**
     * 使用指定的值为 XmlStreamParser 实例的 listener 字段赋值。
     * @param value 当前解析器监听者实例
     */
    public final void setListener(XmlEventListener value) {
        this.listener = value;
    }

    /**
     * 解析指定的字节流实例。
     * @param stream ByteStream 实例
     */
    public final void parse(ByteStream stream) {
        // Remembered so the second pass starts from the same offset after the first pass has
        // consumed the stream.
        long position = stream.position2();
        StreamReaderBase xmlReader = new TokenReader(stream);

        // The resource pass runs only when this yields a non-null ResourceListener.
        ResourceListener listener = TypeUtil.applyStyleName(this.listener, ResourceListener.class);
        if (listener != null) {
            try {
                byte[] bytes = null;
                String tag;
                // Id 解析失败时从这里重新开始，并将 _id 重置为 -1
                restart:
                while (true) {
                    // Each pass through the outer loop resets the id to -1, so a Resource whose Id
                    // failed to parse is never reported. Reading resumes from the reader's current
                    // position.
                    int _id = -1;
                    while (xmlReader.moveNext()) {
                        switch (xmlReader.getNodeType()) {
                            case 1:  // 开始元素
                                tag = xmlReader.getQualifiedName();
                                if ("Aps".equals(tag)) {
                                    if (xmlReader.moveNext()) {
                                        // With no Resources after Aps, the whole first pass ends;
                                        // otherwise reading switches to that subtree.
                                        if (!xmlReader.skipToName("Resources")) {
                                            break restart;
                                        }
                                        xmlReader = xmlReader.readSubtree();  // 子元素树
                                    }
                                }
                                else if ("Resource".equals(tag)) {
                                    int[] id = {_id};
                                    // Example: Id="7" parses, giving _id 7 and clearing bytes from
                                    // an earlier entry. A missing or non-numeric Id restarts the
                                    // loop.
                                    boolean parsed = xmlReader.moveToAttribute("Id") && NumberOps.tryParseDefault(xmlReader.getValue(), id);
                                    _id = id[0];
                                    if (parsed) {
                                        bytes = null;
                                    }
                                    else {
                                        continue restart;
                                    }
                                }
                                break;
                            case 3:  // 文本
                                bytes = Convert.decodeBase64(xmlReader.getValue());
                                break;
                            case 15:  // 结束元素
                                // Only entries with a parsed Id and some text are reported; an
                                // empty Resource keeps bytes null and is dropped.
                                if ("Resource".equals(xmlReader.getQualifiedName())
                                        && _id != -1 && bytes != null) {
                                    listener.onResource(_id, bytes);
                                }
                                break;
                        }
                    }
                    break;
                }
            }
            catch (RuntimeException exception) {
                if (errorSink != null)
                    exception.getMessage();
                throw exception;
            }
        }

        // 回到最开始位置
        stream.setPosition(position);
        // A new reader starts from the rewound position, because the first reader has moved past
        // the content.
        TokenReader tokenReader = new TokenReader(stream);

        // 第二遍
        try {
            while (tokenReader.moveNext()) {
                switch (tokenReader.getNodeType()) {
                    case 1:
                        this.dispatchElement(tokenReader);
                        break;
                    case 3:
                        this.listener.onText(tokenReader.getValue());
                        // After onText the event type is read again, and a start or end tag found
                        // there is dispatched too.
                        if (tokenReader.getNodeType() == 1) {
                            this.dispatchElement(tokenReader);
                        }
                        else if (tokenReader.getNodeType() == 15) {
                            this.finishElement(tokenReader);
                        }
                        break;
                    case 13:
                        this.listener.onText(tokenReader.getValue());
                        break;
                    case 15:
                        this.finishElement(tokenReader);
                        break;
                }
            }
        }
        catch (RuntimeException exception) {
            if (errorSink != null)
                exception.getMessage();
            throw exception;
        }
    }
}
