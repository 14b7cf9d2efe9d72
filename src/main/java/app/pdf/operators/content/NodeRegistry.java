/*
 * Builds a per-instance lookup of operator and shape objects, keyed by the name each one reports.
 * The constructor asks defaultTypes for a freshly built list, walks it in order and hands every
 * entry to register. register stores the object itself under getName(). Because defaultTypes
 * creates new instances on every call, two registries never share entries. The list order is the
 * order of the put calls. After construction, only further register calls add or replace entries.
 */
package app.pdf.operators.content;

import app.shape.circle.Bezier;
import app.shape.circle.Circle;
import app.pdf.operators.clip.ClipEvenOdd;
import app.pdf.operators.clip.ClipNonZero;
import color.model.CmykColor;
import color.model.CmykValues;
import color.model.ColorAlt;
import color.model.ColorList;
import color.model.ColorValues;
import color.model.DefaultColor;
import color.model.GrayColor;
import color.model.GrayValues;
import color.model.NamedColorA;
import color.model.NamedColorB;
import color.model.RgbColor;
import color.model.RgbValues;
import app.lib.core.pdf.content.stream.operators.marked.EndInlineImage;
import app.shape.geometry.Curve;
import app.shape.geometry.Ellipse;
import app.shape.geometry.Path;
import app.shape.geometry.Point2;
import app.shape.geometry.Rectangle2;
import app.shape.geometry.Triangle;
import app.shape.geometry.Vertex;
import app.shape.label.Icon;
import app.shape.label.Label;
import app.lib.core.pdf.content.stream.operators.marked.BeginMarkedContent;
import app.lib.core.pdf.content.stream.operators.marked.EndMarkedContent;
import app.lib.core.pdf.content.stream.operators.marked.InlineImage;
import app.lib.core.pdf.content.stream.operators.marked.MarkedPoint;
import app.shape.named.NamedElement;
import app.pdf.operators.paint.CloseFillStroke;
import app.pdf.operators.paint.CloseFillStrokeEvenOdd;
import app.pdf.operators.paint.CloseStroke;
import app.pdf.operators.paint.EndPath;
import app.pdf.operators.paint.Fill;
import app.pdf.operators.paint.FillBase;
import app.pdf.operators.paint.FillEvenOdd;
import app.pdf.operators.paint.FillStroke;
import app.pdf.operators.paint.FillStrokeEvenOdd;
import app.pdf.operators.paint.Stroke2;
import app.lib.core.pdf.content.stream.operators.textstate.SetTextRise;
import app.lib.core.pdf.content.stream.operators.text.NextLineShowText;
import app.lib.core.pdf.content.stream.operators.text.NextLineShowSpaced;
import app.lib.core.pdf.content.stream.operators.textstate.SetRenderMode;
import app.lib.core.pdf.content.stream.operators.text.ShowTextArray;
import app.lib.core.pdf.content.stream.operators.text.ShowText;
import app.lib.core.pdf.content.stream.operators.marked.BeginInlineImage;
import app.shape.plain.Arc;
import app.shape.plain.Diamond;
import app.lib.core.pdf.content.stream.operators.marked.MarkedPointProps;
import app.lib.core.pdf.content.stream.operators.shading.ShadingFill;
import app.lib.core.pdf.content.stream.operators.marked.BeginMarkedContentProps;
import app.lib.core.pdf.content.stream.operators.state.DashPattern;
import app.lib.core.pdf.content.stream.operators.state.Flatness;
import app.lib.core.pdf.content.stream.operators.state.GraphicsStateRef;
import app.lib.core.pdf.content.stream.operators.state.LineCap;
import app.lib.core.pdf.content.stream.operators.state.LineJoin;
import app.lib.core.pdf.content.stream.operators.state.LineWidth;
import app.lib.core.pdf.content.stream.operators.state.MiterLimit;
import app.lib.core.pdf.content.stream.operators.state.RestoreState;
import app.lib.core.pdf.content.stream.operators.state.RenderingIntent;
import app.lib.core.pdf.content.stream.operators.state.SaveState;
import app.lib.core.pdf.content.stream.operators.state.Transform;
import app.pdf.operators.text.MoveText;
import app.pdf.operators.text.MoveTextSetLeading;
import app.pdf.operators.text.NextLine;
import app.pdf.operators.text.SetTextMatrix;
import app.lib.core.pdf.content.stream.operators.textstate.SetCharSpacing;
import app.lib.core.pdf.content.stream.operators.textstate.SetFont;
import app.lib.core.pdf.content.stream.operators.textstate.SetHorizontalScale;
import app.lib.core.pdf.content.stream.operators.textstate.SetLeading;
import app.lib.core.pdf.content.stream.operators.textstate.SetWordSpacing;
import app.crypto.cache.ObjectCache;
import app.collections.generic.GrowableList;

import java.util.Iterator;

/**
 * Each instance keeps its own map, and the map is fully filled before the constructor returns.
 */
public class NodeRegistry {
    /**
     * Maps an operator name to the registered object. Keys are read from getName() once, at
     * registration time.
     */
    private ObjectCache<String, Command> nodesByName
            = new ObjectCache<String, Command>();
    private GrowableList<Long> ids = new GrowableList<Long>();
    
    public NodeRegistry() {
        // The list's resettableIterator is used as a raw Iterator. The cast below holds because
        // defaultTypes only appends TreeNode subclasses.
        for (Iterator iterator = defaultTypes()
                .resettableIterator(); iterator.hasNext();) {
            TreeNode m = (TreeNode) iterator.next();
            // TreeNode implements Command, so register accepts each entry as it is. If two
            // entries report the same name, ObjectCache.put decides which one remains.
            this.register(m);
        }
    }

    /**
     * Returns a new list of new instances on every call, so adding operands to an entry or
     * changing its state never affects another registry or a later call. Entries are built with
     * their no-argument constructors. Each TreeNode takes its name from its constructor,
     * which throws NullArgumentException on a null name.
     */
    public static GrowableList<TreeNode> defaultTypes() {
        GrowableList<TreeNode> types
                = new GrowableList<TreeNode>();
        // Clip entries come first, then the color.model types. This grouping follows the imported
        // packages and affects nothing but the order of registration.
        types.append(new ClipNonZero());
        types.append(new ClipEvenOdd());
        types.append(new ColorValues());
        types.append(new ColorList());
        types.append(new CmykColor());
        types.append(new CmykValues());
        types.append(new NamedColorA());
        types.append(new NamedColorB());
        types.append(new GrayColor());
        types.append(new GrayValues());
        types.append(new DefaultColor());
        types.append(new RgbColor());
        types.append(new RgbValues());
        types.append(new ColorAlt());
        // Shape types from app.shape.circle come next, followed by the operators from the state
        // package.
        types.append(new Bezier());
        types.append(new Circle());
        types.append(new LineWidth());
        types.append(new LineCap());
        types.append(new LineJoin());
        types.append(new MiterLimit());
        types.append(new DashPattern());
        types.append(new RenderingIntent());
        types.append(new Flatness());
        types.append(new GraphicsStateRef());
        types.append(new SaveState());
        types.append(new RestoreState());
        types.append(new Transform());
        // Shading operators come next, then the textstate operators for font, spacing, horizontal
        // scale and leading.
        types.append(new ShadingFill());
        types.append(new BeginMarkedContentProps());
        types.append(new MarkedPointProps());
        types.append(new SetFont());
        types.append(new SetCharSpacing());
        types.append(new SetWordSpacing());
        types.append(new SetHorizontalScale());
        types.append(new SetLeading());
        // Geometry shapes from app.shape.geometry come next, then the operators from
        // app.pdf.operators.paint.
        types.append(new Curve());
        types.append(new Path());
        types.append(new Triangle());
        types.append(new Rectangle2());
        types.append(new Vertex());
        types.append(new Point2());
        types.append(new Ellipse());
        types.append(new CloseStroke());
        types.append(new CloseFillStroke());
        types.append(new CloseFillStrokeEvenOdd());
        types.append(new EndPath());
        types.append(new FillStrokeEvenOdd());
        types.append(new FillStroke());
        types.append(new FillBase());
        types.append(new FillEvenOdd());
        types.append(new Fill());
        types.append(new Stroke2());
        // A mixed group follows: the end of an inline image, shapes from app.shape.plain, text
        // positioning operators, marked-content and inline image operators and text showing operators.
        types.append(new EndInlineImage());
        types.append(new Diamond());
        types.append(new Arc());
        types.append(new MoveText());
        types.append(new MoveTextSetLeading());
        types.append(new NextLine());
        types.append(new SetTextMatrix());
        types.append(new BeginMarkedContent());
        types.append(new InlineImage());
        types.append(new EndMarkedContent());
        types.append(new MarkedPoint());
        types.append(new ShowText());
        types.append(new ShowTextArray());
        types.append(new NextLineShowText());
        types.append(new NextLineShowSpaced());
        types.append(new SetRenderMode());
        types.append(new SetTextRise());
        types.append(new BeginInlineImage());
        // The label and named-element shapes are registered last.
        types.append(new Label());
        types.append(new Icon());
        types.append(new NamedElement());
        return types;
    }

    /**
     * Stores s under s.getName(), and a null s throws NullPointerException on that call. The map
     * keeps this same instance, not a copy, so its operands and state stay live in the map.
     */
    public void register(Command s) {
        this.nodesByName.put(s.getName(), s);
    }
}
