/*
 * Builds one fixed table of command objects and hands it to every instance of this appearance
 * builder subclass. The nested Entries constructor registers each command in turn through
 * addCommand. A single static Entries is created when the class is initialized, so getRegistry on
 * any instance returns that same object. The commands cover clipping, color setting, shape and
 * path construction, transforms, painting, shading, text positioning, line style, graphics state
 * and labels.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources;

import app.pdf.operators.content.AppearanceBuilder;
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
import app.shape.circle.Bezier;
import app.shape.circle.Circle;
import app.shape.named.NamedElement;
import app.shape.plain.Arc;
import app.shape.plain.Diamond;
import app.shape.geometry.Curve;
import app.shape.geometry.Ellipse;
import app.shape.geometry.Path;
import app.pdf.engine.model.content.resources.operators.geometry.Point;
import app.pdf.engine.model.content.resources.operators.geometry.Rectangle;
import app.shape.geometry.Triangle;
import app.shape.geometry.Vertex;
import app.pdf.engine.model.content.resources.operators.graphicsstate.ConcatMatrix;
import app.pdf.engine.model.content.resources.operators.graphicsstate.RestoreState;
import app.pdf.engine.model.content.resources.operators.graphicsstate.SaveState;
import app.pdf.engine.model.content.resources.operators.graphicsstate.SetDash;
import app.pdf.engine.model.content.resources.operators.graphicsstate.SetGState;
import app.pdf.engine.model.content.resources.operators.graphicsstate.SetRenderIntent;
import app.pdf.engine.model.content.resources.operators.graphicsstate.SetSmoothness;
import app.shape.label.Icon;
import app.shape.label.Label;
import app.pdf.engine.model.content.resources.operators.linestyle.LineCap;
import app.pdf.engine.model.content.resources.operators.linestyle.LineJoin;
import app.pdf.engine.model.content.resources.operators.linestyle.LineWidth;
import app.pdf.engine.model.content.resources.operators.linestyle.MiterLimit;
import app.pdf.operators.paint.CloseFillStroke;
import app.pdf.operators.paint.CloseFillStrokeEvenOdd;
import app.pdf.operators.paint.CloseStroke;
import app.pdf.operators.paint.EndPath;
import app.pdf.operators.paint.Fill;
import app.pdf.operators.paint.FillBase;
import app.pdf.operators.paint.FillEvenOdd;
import app.pdf.operators.paint.FillStroke;
import app.pdf.operators.paint.FillStrokeEvenOdd;
import app.pdf.engine.model.content.resources.operators.painting.Stroke;
import app.pdf.engine.model.content.resources.operators.paths.ArcOp;
import app.pdf.engine.model.content.resources.operators.paths.ClosePathOp;
import app.pdf.engine.model.content.resources.operators.paths.CurveToOp;
import app.pdf.engine.model.content.resources.operators.paths.GroupOp;
import app.pdf.engine.model.content.resources.operators.paths.LineToOp;
import app.pdf.engine.model.content.resources.operators.paths.MoveToOp;
import app.pdf.engine.model.content.resources.operators.paths.PolygonOp;
import app.pdf.engine.model.content.resources.operators.paths.RectOp;
import app.pdf.engine.model.content.resources.operators.paths.SplineOp;
import app.pdf.engine.model.content.resources.operators.paths.SquareOp;
import app.pdf.engine.model.content.resources.operators.paths.StarOp;
import app.pdf.engine.model.content.resources.operators.shading.ShadingOp;
import app.pdf.engine.model.content.resources.operators.shapes.LineShape;
import app.pdf.engine.model.content.resources.operators.shapes.PolygonShape;
import app.pdf.engine.model.content.resources.operators.shapes.RoundedOp;
import app.pdf.engine.model.content.resources.operators.shapes.SplineShape;
import app.pdf.engine.model.content.resources.operators.shapes.StarShape;
import app.pdf.operators.text.MoveText;
import app.pdf.operators.text.MoveTextSetLeading;
import app.pdf.operators.text.NextLine;
import app.pdf.operators.text.SetTextMatrix;
import app.pdf.engine.model.content.resources.operators.transforms.RotateOp;
import app.pdf.engine.model.content.resources.operators.transforms.ScaleOp;
import app.pdf.engine.model.content.resources.operators.transforms.SkewOp;

/**
 * Adds nothing of its own beyond supplying the shared registry; all other behavior is inherited
 * from AppearanceBuilder.
 */
public class ObjectTypeRegistry extends AppearanceBuilder
{
  // shared by all instances
  private static Entries registry = new Entries();

  /**
   * Returns the shared Entries object itself, so callers get the live registry rather than a
   * snapshot.
   */
  public CommandRegistry getRegistry()
  {
    return registry;
  }

  /**
   * Public and static, so other code can build its own registry with the same commands,
   * independent of the shared one.
   */
  public static class Entries extends CommandRegistry
  {
    /**
     * The registry is filled entirely in this constructor, and each call creates new command
     * objects, so two Entries instances never share a command object.
     */
    public Entries()
    {
      // Clipping commands come first, followed by the color commands from the color model package.
      addCommand(new ClipNonZero());
      addCommand(new ClipEvenOdd());
      addCommand(new ColorValues());
      addCommand(new ColorList());
      addCommand(new CmykColor());
      addCommand(new CmykValues());
      addCommand(new NamedColorA());
      addCommand(new NamedColorB());
      addCommand(new GrayColor());
      addCommand(new GrayValues());
      addCommand(new DefaultColor());
      addCommand(new RgbColor());
      addCommand(new RgbValues());
      addCommand(new ColorAlt());
      // Shape and path construction commands, including the path operators, transforms and shape
      // classes.
      addCommand(new Bezier());
      addCommand(new Circle());
      addCommand(new MoveToOp());
      addCommand(new LineToOp());
      addCommand(new CurveToOp());
      addCommand(new ClosePathOp());
      addCommand(new RectOp());
      addCommand(new ArcOp());
      addCommand(new SquareOp());
      addCommand(new PolygonOp());
      addCommand(new StarOp());
      addCommand(new SplineOp());
      addCommand(new GroupOp());
      addCommand(new RotateOp());
      addCommand(new ScaleOp());
      addCommand(new SkewOp());
      addCommand(new RoundedOp());
      addCommand(new StarShape());
      addCommand(new PolygonShape());
      addCommand(new LineShape());
      addCommand(new SplineShape());
      addCommand(new Curve());
      addCommand(new Path());
      addCommand(new Triangle());
      addCommand(new Rectangle());
      addCommand(new Vertex());
      addCommand(new Point());
      addCommand(new Ellipse());
      // Painting commands that close, fill, stroke or end the current path, in nonzero and
      // even-odd variants, followed by shading and two plain shapes.
      addCommand(new CloseStroke());
      addCommand(new CloseFillStroke());
      addCommand(new CloseFillStrokeEvenOdd());
      addCommand(new EndPath());
      addCommand(new FillStrokeEvenOdd());
      addCommand(new FillStroke());
      addCommand(new FillBase());
      addCommand(new FillEvenOdd());
      addCommand(new Fill());
      addCommand(new Stroke());
      addCommand(new ShadingOp());
      addCommand(new Diamond());
      addCommand(new Arc());
      // Text positioning commands, followed by line style settings.
      addCommand(new MoveText());
      addCommand(new MoveTextSetLeading());
      addCommand(new NextLine());
      addCommand(new SetTextMatrix());
      addCommand(new LineCap());
      addCommand(new LineJoin());
      addCommand(new MiterLimit());
      addCommand(new LineWidth());
      // Graphics state commands: save and restore, matrix concatenation, rendering intent, dash,
      // named state and smoothness.
      addCommand(new SaveState());
      addCommand(new RestoreState());
      addCommand(new ConcatMatrix());
      addCommand(new SetRenderIntent());
      addCommand(new SetDash());
      addCommand(new SetGState());
      addCommand(new SetSmoothness());
      // Label-related entries are registered last; to add a command, append another addCommand
      // call in this constructor.
      addCommand(new Label());

      addCommand(new Icon());
      addCommand(new NamedElement());
    }
  }

}
