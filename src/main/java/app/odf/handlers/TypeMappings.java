/*
 * Keeps a fixed table that pairs model node types with handler types, and builds the registered
 * handler for a given tree node. The static block fills the table once, when the class is
 * initialized, and nothing here changes it afterwards. findMapped reads the node's type through
 * NodeTypes.typeOf and uses it as the key. On a match it passes the stored handler type to
 * TypeActivator.createInstance and returns the result as an AbstractFrameHandler. Keys are built
 * with TypeUtil.typeOf(Class) while lookups use ObjectUtil.classOf(node), so a node finds its
 * handler only when both yield equal keys.
 */
package app.odf.handlers;

import app.collections2.HashDictionary;
import app.model2.ArrayHolder;
import app.model2.BaseModel;
import app.model2.BytesNode;
import app.model2.CountNode;
import app.model2.EmptyModel;
import app.model2.FillerNode;
import app.model2.GapNode;
import app.model2.LabelNode;
import app.model2.ListHolder;
import app.model2.MetricNode;
import app.model2.NameNode;
import app.model2.NodeArrayNode;
import app.model2.NumberNode;
import app.model2.PlaceholderNode;
import app.model2.PolylineElement;
import app.model2.RefHolder;
import app.model2.RefListNode;
import app.model2.RefPair;
import app.model2.ResultModel;
import app.model2.SimpleModel;
import app.model2.TypedModel;
import draw.handler.AbstractFrameHandler;
import draw.handler.ConnectorLayoutHandler;
import draw.handler.CornerRadiusHandler;
import draw.handler.DefaultShapeHandler;
import draw.handler.EmptyStartHandler;
import draw.handler.EmptyTextHandler;
import draw.handler.EnhancedGeometryHandler;
import draw.handler.FormulaNameHandler;
import draw.handler.FrameGeometryHandler;
import draw.handler.GroupRefreshHandler;
import draw.handler.IgnoredElementHandler;
import draw.handler.ImageHandler;
import draw.handler.LegacyArcHandler;
import draw.handler.ArcHandler;
import draw.handler.NoopHandler;
import draw.handler.PathHandler;
import draw.handler.PathShapeHandler;
import draw.handler.PathStartHandler;
import draw.handler.PresentationLayerHandler;
import draw.handler.ReleaseHandler;
import draw.handler.ScaledShapeHandler;
import draw.handler.SpaceRunHandler;
import draw.handler.SpacingKindHandler;
import draw.handler.TypedFrameHandler;
import draw.handler.NamedShapeHandler;
import metadata.DocumentMetadataHandler;
import app.array2.ObjectUtil;
import app.array2.ReflectInvoker;
import app.array2.TypeBase;
import app.arrays.TypeUtil;
import app.paint.PaintProxy;
import app.tree.node.TreeNode;

/**
 * Has no instance state, so all use goes through the static table and findMapped.
 */
public final class TypeMappings {
    // Maps a model element type to the handler type that processes it.
    private static final HashDictionary<TypeBase, TypeBase> mappings = new HashDictionary<>();

    static {
        // findMapped casts every created instance to AbstractFrameHandler, so each value type
        // registered here must be assignable to it, or the lookup fails with a ClassCastException.
        mappings.add(TypeUtil.typeOf(PaintProxy.class), TypeUtil.typeOf(DocumentMetadataHandler.class));
        mappings.add(TypeUtil.typeOf(TypedModel.class), TypeUtil.typeOf(NamedShapeHandler.class));
        mappings.add(TypeUtil.typeOf(PlaceholderNode.class), TypeUtil.typeOf(PresentationLayerHandler.class));
        mappings.add(TypeUtil.typeOf(ListHolder.class), TypeUtil.typeOf(PathHandler.class));
        mappings.add(TypeUtil.typeOf(app.model2.ListNode.class), TypeUtil.typeOf(EnhancedGeometryHandler.class));
        mappings.add(TypeUtil.typeOf(RefPair.class), TypeUtil.typeOf(FrameGeometryHandler.class));
        mappings.add(TypeUtil.typeOf(EmptyModel.class), TypeUtil.typeOf(EmptyTextHandler.class));
        mappings.add(TypeUtil.typeOf(BytesNode.class), TypeUtil.typeOf(ImageHandler.class));
        mappings.add(TypeUtil.typeOf(app.model2.LeafModel.class), TypeUtil.typeOf(GroupRefreshHandler.class));
        mappings.add(TypeUtil.typeOf(SimpleModel.class), TypeUtil.typeOf(ReleaseHandler.class));
        mappings.add(TypeUtil.typeOf(NameNode.class), TypeUtil.typeOf(SpaceRunHandler.class));
        mappings.add(TypeUtil.typeOf(app.model2.TextNode.class), TypeUtil.typeOf(FormulaNameHandler.class));
        mappings.add(TypeUtil.typeOf(NumberNode.class), TypeUtil.typeOf(ArcHandler.class));
        mappings.add(TypeUtil.typeOf(FillerNode.class), TypeUtil.typeOf(LegacyArcHandler.class));
        mappings.add(TypeUtil.typeOf(RefListNode.class), TypeUtil.typeOf(PathShapeHandler.class));
        mappings.add(TypeUtil.typeOf(NodeArrayNode.class), TypeUtil.typeOf(PathStartHandler.class));
        mappings.add(TypeUtil.typeOf(MetricNode.class), TypeUtil.typeOf(CornerRadiusHandler.class));
        mappings.add(TypeUtil.typeOf(ResultModel.class), TypeUtil.typeOf(IgnoredElementHandler.class));
        mappings.add(TypeUtil.typeOf(GapNode.class), TypeUtil.typeOf(NoopHandler.class));
        mappings.add(TypeUtil.typeOf(BaseModel.class), TypeUtil.typeOf(EmptyStartHandler.class));
        mappings.add(TypeUtil.typeOf(RefHolder.class), TypeUtil.typeOf(ConnectorLayoutHandler.class));
        mappings.add(TypeUtil.typeOf(CountNode.class), TypeUtil.typeOf(SpacingKindHandler.class));
        mappings.add(TypeUtil.typeOf(ArrayHolder.class), TypeUtil.typeOf(ScaledShapeHandler.class));
        mappings.add(TypeUtil.typeOf(PolylineElement.class), TypeUtil.typeOf(DefaultShapeHandler.class));
        mappings.add(TypeUtil.typeOf(LabelNode.class), TypeUtil.typeOf(TypedFrameHandler.class));
    }

    // Creates the handler registered for the node's type, or returns null when none is registered.
    public static AbstractFrameHandler findMapped(TreeNode node) {
        // The local alias is only read, so the shared table is never modified during a lookup.
        HashDictionary<TypeBase, TypeBase> map = mappings;
        // The key is checked first, so an unregistered node type returns null to the caller and
        // never reaches getValue or the activator.
        if (!map.containsKey(ObjectUtil.classOf(node))) {
            return null;
        }
        // The node's type is computed again here rather than reused from the check. Example: a
        // node whose type equals the key added for RefPair gets back the FrameGeometryHandler
        // type, which the next line instantiates.
        TypeBase handlerType = map.get(ObjectUtil.classOf(node));
        return (AbstractFrameHandler) ReflectInvoker.invokeVarargs(handlerType);
    }
}
