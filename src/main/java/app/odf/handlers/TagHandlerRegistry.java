/*
 * Turns an ODF element tag into a tree node. A static table, filled once at class initialization,
 * pairs each prefixed tag name with a node class. findHandlerByTag builds an instance of that
 * class for the given parent node by reflection. The resulting node class is the key that
 * ElementHandlerRegistry later uses to pick a walker, so a tag added here needs a matching
 * node-class entry there for its nodes to get one.
 */
package app.odf.handlers;

import app.array2.JavaType;
import app.array2.ReflectInvoker;
import app.collections2.HashDictionary;
import app.model2.ArrayHolder;
import app.model2.BaseModel;
import app.model2.BytesNode;
import app.model2.CountNode;
import app.model2.EmptyModel;
import app.model2.FillerNode;
import app.model2.GapNode;
import app.model2.LeafModel;
import app.model2.ListHolder;
import app.model2.ListNode;
import app.model2.MetricNode;
import app.model2.NameNode;
import app.model2.NumberNode;
import app.model2.PlaceholderNode;
import app.model2.PolylineElement;
import app.model2.RefHolder;
import app.model2.RefListNode;
import app.model2.RefPair;
import app.model2.ResultModel;
import app.model2.SimpleModel;
import app.model2.TextNode;
import app.model2.TypedModel;
import app.tree.node.TreeNode;
import app.arrays.TypeUtil;

public final class TagHandlerRegistry {
    // Maps an ODF element tag to the node class that represents it.
    private static final HashDictionary<String, JavaType> handlerByTag = new HashDictionary();
    static {
        // Keys are literal prefixed names such as draw:rect, matched exactly, including prefix and
        // case. A tag written with any other prefix finds no entry.
        handlerByTag.add("draw:page", TypeUtil.typeOf(TypedModel.class));
        handlerByTag.add("draw:custom-shape", TypeUtil.typeOf(PlaceholderNode.class));
        handlerByTag.add("draw:enhanced-geometry", TypeUtil.typeOf(ListNode.class));
        handlerByTag.add("draw:line", TypeUtil.typeOf(RefPair.class));
        handlerByTag.add("draw:ellipse", TypeUtil.typeOf(NumberNode.class));
        handlerByTag.add("draw:circle", TypeUtil.typeOf(FillerNode.class));
        handlerByTag.add("draw:path", TypeUtil.typeOf(ListHolder.class));
        handlerByTag.add("draw:image", TypeUtil.typeOf(BytesNode.class));
        handlerByTag.add("draw:frame", TypeUtil.typeOf(EmptyModel.class));
        handlerByTag.add("draw:text-box", TypeUtil.typeOf(LeafModel.class));
        handlerByTag.add("text:p", TypeUtil.typeOf(SimpleModel.class));
        handlerByTag.add("text:span", TypeUtil.typeOf(NameNode.class));
        // text:span, text:s and text:a all create a NameNode, so after this step the three tags
        // can no longer be told apart by node class.
        handlerByTag.add("text:s", TypeUtil.typeOf(NameNode.class));
        handlerByTag.add("text:a", TypeUtil.typeOf(NameNode.class));
        // draw:equation is the only tag in this table whose node class, TextNode, has no walker
        // entry in ElementHandlerRegistry.
        handlerByTag.add("draw:equation", TypeUtil.typeOf(TextNode.class));
        handlerByTag.add("draw:connector", TypeUtil.typeOf(RefListNode.class));
        handlerByTag.add("draw:rect", TypeUtil.typeOf(MetricNode.class));
        handlerByTag.add("draw:g", TypeUtil.typeOf(ResultModel.class));
        handlerByTag.add("text:list", TypeUtil.typeOf(GapNode.class));
        handlerByTag.add("text:list-item", TypeUtil.typeOf(BaseModel.class));
        handlerByTag.add("draw:measure", TypeUtil.typeOf(RefHolder.class));
        handlerByTag.add("text:measure", TypeUtil.typeOf(CountNode.class));
        handlerByTag.add("draw:polygon", TypeUtil.typeOf(ArrayHolder.class));
        handlerByTag.add("draw:polyline", TypeUtil.typeOf(PolylineElement.class));
    }

    // Creates the node for the tag with the given parent, or returns null for an unknown tag.
    public static TreeNode findHandlerByTag(String tag, TreeNode node) {
        // Unknown tags give null rather than an exception, and the check runs before any
        // reflection, so an unregistered tag never reaches invokeWithTypes.
        if (!handlerByTag.containsKey(tag)) {
            return null;
        }
        // The argument array holds the parent node, and the type array declares its parameter as
        // TreeNode. Each class in the table therefore needs a constructor taking one TreeNode, and
        // a subclass instance passed as node is matched against that declared type.
        return (TreeNode) ReflectInvoker.invokeWithTypes(handlerByTag.get(tag), new Object[]{node}, new JavaType[]{TypeUtil.typeOf(TreeNode.class)});
    }
}
