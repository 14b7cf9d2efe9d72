/*
 * Chooses a walker for a tree node by looking at the node's class. A static table, filled once
 * when the class is initialized, pairs each node class with a walker class. findHandler looks up
 * the node's class there and builds a walker of the matching class by reflection. Together with
 * TagHandlerRegistry this forms a two-step dispatch: element tag to node class there, node class
 * to walker class here. The table is written only in the static initializer and only read
 * afterwards, so no set-up call is needed before findHandler is used.
 */
package app.odf.handlers;

import app.array2.JavaType;
import app.array2.ObjectUtil;
import app.array2.ReflectInvoker;
import app.canvas.actions.ArcConnectorAction;
import app.canvas.actions.ChildrenRenderAction;
import app.canvas.actions.ClipRegionAction;
import app.canvas.actions.LabelDrawCommand;
import app.canvas.actions.MediaFeatureRuleHandler;
import app.canvas.actions.MediaTypeRuleHandler;
import app.canvas.actions.NamedRuleHandler;
import app.canvas.actions.NamedValueRuleHandler;
import app.canvas.actions.NoOpCommand;
import app.canvas.actions.NoOpRule;
import app.canvas.actions.NoOpRuleHandler;
import app.canvas.actions.NoWrapRule;
import app.canvas.actions.PathOffsetCommand;
import app.canvas.actions.PointDragAction;
import app.canvas.actions.PointTransformCommand;
import app.canvas.actions.ResetFlagRuleHandler;
import app.canvas.actions.RotationResetAction;
import app.canvas.actions.RowLayoutRule;
import app.canvas.actions.RuleListHandler;
import app.canvas.actions.SelectionFlagAction;
import app.canvas.actions.ShapeAlignAction;
import app.canvas.actions.ShapeScaleAction;
import app.canvas.actions.SmoothCurveCommand;
import app.canvas.actions.StringValueRuleHandler;
import app.canvas.actions.StrokeStyleCommand;
import app.canvas.actions.TagFilterCommand;
import app.canvas.actions.TailArrowCommand;
import app.canvas.actions.TextLabelAction;
import app.canvas.actions.TextShiftEffect;
import app.canvas.actions.ValueRuleHandler;
import app.canvas.actions.WrapRule;
import app.collections2.HashDictionary;
import app.model2.ArrayHolder;
import app.model2.ArrayNode;
import app.model2.BaseModel;
import app.model2.BytesNode;
import app.model2.ChildHolder;
import app.model2.ChildNode;
import app.model2.CountNode;
import app.model2.EmptyModel;
import app.model2.FillerNode;
import app.model2.FlagNode;
import app.model2.FlagRefNode;
import app.model2.GapNode;
import app.model2.HolderNode;
import app.model2.LabelNode;
import app.model2.LeafModel;
import app.model2.ListHolder;
import app.model2.ListNode;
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
import app.model2.SessionHolder;
import app.model2.ShapeBaseElement;
import app.model2.SimpleModel;
import app.model2.TypedModel;
import app.model2.ViewNode;
import app.model2.WrapperNode;
import app.tree.node.TreeNode;
import app.arrays.TypeUtil;
import app.ui.textflow.ComponentWalker;
import app.ui.textflow.Walker;

public final class ElementHandlerRegistry {
    // Maps a node class to the class of the walker that is instantiated for it.
    private static final HashDictionary<JavaType, JavaType> handlerByClass = new HashDictionary();
    static {
        // Every key class below is added exactly once, so each node class resolves to a single
        // walker class. One walker class may still serve several keys.
        handlerByClass.add(TypeUtil.typeOf(TypedModel.class), TypeUtil.typeOf(ComponentWalker.class));
        handlerByClass.add(TypeUtil.typeOf(PlaceholderNode.class), TypeUtil.typeOf(MediaTypeRuleHandler.class));
        handlerByClass.add(TypeUtil.typeOf(ListHolder.class), TypeUtil.typeOf(RuleListHandler.class));
        handlerByClass.add(TypeUtil.typeOf(FlagRefNode.class), TypeUtil.typeOf(PointTransformCommand.class));
        handlerByClass.add(TypeUtil.typeOf(HolderNode.class), TypeUtil.typeOf(PointDragAction.class));
        handlerByClass.add(TypeUtil.typeOf(ArrayNode.class), TypeUtil.typeOf(PathOffsetCommand.class));
        handlerByClass.add(TypeUtil.typeOf(ShapeBaseElement.class), TypeUtil.typeOf(SmoothCurveCommand.class));
        // NumberNode here and FillerNode further down both map to ShapeAlignAction. Through the
        // tag table, this means draw:ellipse and draw:circle elements are walked by the same
        // walker class.
        handlerByClass.add(TypeUtil.typeOf(NumberNode.class), TypeUtil.typeOf(ShapeAlignAction.class));
        handlerByClass.add(TypeUtil.typeOf(FlagNode.class), TypeUtil.typeOf(SelectionFlagAction.class));
        handlerByClass.add(TypeUtil.typeOf(FillerNode.class), TypeUtil.typeOf(ShapeAlignAction.class));
        handlerByClass.add(TypeUtil.typeOf(ViewNode.class), TypeUtil.typeOf(ResetFlagRuleHandler.class));
        handlerByClass.add(TypeUtil.typeOf(SessionHolder.class), TypeUtil.typeOf(TextLabelAction.class));
        handlerByClass.add(TypeUtil.typeOf(WrapperNode.class), TypeUtil.typeOf(WrapRule.class));
        handlerByClass.add(TypeUtil.typeOf(ChildHolder.class), TypeUtil.typeOf(StrokeStyleCommand.class));
        handlerByClass.add(TypeUtil.typeOf(ListNode.class), TypeUtil.typeOf(TagFilterCommand.class));
        handlerByClass.add(TypeUtil.typeOf(ChildNode.class), TypeUtil.typeOf(NoWrapRule.class));
        handlerByClass.add(TypeUtil.typeOf(RefPair.class), TypeUtil.typeOf(TailArrowCommand.class));
        handlerByClass.add(TypeUtil.typeOf(EmptyModel.class), TypeUtil.typeOf(ValueRuleHandler.class));
        handlerByClass.add(TypeUtil.typeOf(BytesNode.class), TypeUtil.typeOf(ClipRegionAction.class));
        handlerByClass.add(TypeUtil.typeOf(LeafModel.class), TypeUtil.typeOf(RotationResetAction.class));
        handlerByClass.add(TypeUtil.typeOf(SimpleModel.class), TypeUtil.typeOf(TextShiftEffect.class));
        // NameNode is the node class for three tags in TagHandlerRegistry: text:span, text:s and
        // text:a. All three therefore get a NamedRuleHandler walker.
        handlerByClass.add(TypeUtil.typeOf(NameNode.class), TypeUtil.typeOf(NamedRuleHandler.class));
        handlerByClass.add(TypeUtil.typeOf(RefListNode.class), TypeUtil.typeOf(RowLayoutRule.class));
        handlerByClass.add(TypeUtil.typeOf(NodeArrayNode.class), TypeUtil.typeOf(ChildrenRenderAction.class));
        handlerByClass.add(TypeUtil.typeOf(MetricNode.class), TypeUtil.typeOf(ShapeScaleAction.class));
        handlerByClass.add(TypeUtil.typeOf(ResultModel.class), TypeUtil.typeOf(NoOpRule.class));
        handlerByClass.add(TypeUtil.typeOf(GapNode.class), TypeUtil.typeOf(NoOpRuleHandler.class));
        handlerByClass.add(TypeUtil.typeOf(BaseModel.class), TypeUtil.typeOf(NoOpCommand.class));
        handlerByClass.add(TypeUtil.typeOf(RefHolder.class), TypeUtil.typeOf(ArcConnectorAction.class));
        handlerByClass.add(TypeUtil.typeOf(CountNode.class), TypeUtil.typeOf(LabelDrawCommand.class));
        handlerByClass.add(TypeUtil.typeOf(ArrayHolder.class), TypeUtil.typeOf(StringValueRuleHandler.class));
        handlerByClass.add(TypeUtil.typeOf(PolylineElement.class), TypeUtil.typeOf(MediaFeatureRuleHandler.class));
        // TextNode, which TagHandlerRegistry creates for draw:equation, has no entry in this
        // table.
        handlerByClass.add(TypeUtil.typeOf(LabelNode.class), TypeUtil.typeOf(NamedValueRuleHandler.class));
    }

    // Returns a new walker for the node's class, or null if none is registered.
    public static Walker findHandler(TreeNode node) {
        // The key is the JavaType returned by classOf, and it is matched by equality only. This
        // method never tries a superclass of the node's class. A node whose exact class is not
        // listed therefore yields null, for example a TextNode built for draw:equation, and
        // callers must handle that result.
        if (!handlerByClass.containsKey(ObjectUtil.classOf(node))) {
            return null;
        }
        // The map is read a second time here because containsKey only answers yes or no.
        // invokeVarargs receives only the walker type and no further arguments, so the node itself
        // is not handed to the new walker by this call. If a registered class's instances are not
        // Walker, this cast throws ClassCastException.
        return (Walker) ReflectInvoker.invokeVarargs(handlerByClass.get(ObjectUtil.classOf(node)));
    }
}
