/*
 * Writes a SceneNode to a ByteStream through ContentWriter. It reads one back by running
 * XmlStreamParser over the stream with a TreeBuilder that assembles the node in a ReadContext.
 */
package css.values.xmlcodec;

import app.chart.layout.SceneNode;
import app.doc.elements.ContentWriter;
import app.doc.elements.ReadContext;
import app.file.ByteStream;
import psd.error.ArgumentNullException;

/**
 * 二进制 XML 编解码器。
 */
public class BinaryXmlCodec {
    /**
     * 将节点写入指定的字节流。
     * @param stream ByteStream 输出流实例
     * @param node SceneNode 节点实例
     * @param resource boolean 传给写入器的标志
     */
    public void writeNode(ByteStream stream, SceneNode node, boolean resource) {
        if (stream == null) throw new ArgumentNullException("stream");
        if (node == null) throw new ArgumentNullException("node");

        ContentWriter content = new ContentWriter(stream);
        content.setFlag(resource);
        content.createHandle().writeDocument(node);
    }

    /**
     * 从指定的字节流对象中读取节点实例。
     * @param stream ByteStream 字节流
     * @return SceneNode 读取结果节点
     */
    public SceneNode readNode(ByteStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        ReadContext builder = new ReadContext();
        TreeBuilder handler = new TreeBuilder(builder);
        XmlStreamParser parser = new XmlStreamParser();
        parser.setListener(handler);
        // Parsing reads the stream twice, resources first and then the element tree, restoring the
        // start position between the passes.
        parser.parse(stream);

        // Stays null when no Aps end tag was reached.
        return handler.getResult();
    }

    /**
     * Same as the three-argument overload with the flag off.
     */
    public void writeNode(ByteStream stream, SceneNode node) {
        this.writeNode(stream, node, false);
    }
}
