/*
 * Builds one fixed table of command objects and hands it to every instance of this appearance
 * builder subclass. The nested Entries constructor registers each command in turn through
 * addCommand. A single static Entries is created when the class is initialized, so getRegistry on
 * any instance returns that same object. The commands cover every content stream operator:
 * clipping, color setting, compatibility sections, text state and text showing, marked content,
 * inline images, path construction, painting, shading, text positioning, line style, graphics
 * state and Type 3 glyphs.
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
import app.shape.geometry.Point2;
import app.shape.geometry.Rectangle2;
import app.shape.geometry.Triangle;
import app.shape.geometry.Vertex;
import app.lib.core.pdf.content.stream.operators.state.Transform;
import app.lib.core.pdf.content.stream.operators.state.RestoreState;
import app.lib.core.pdf.content.stream.operators.state.SaveState;
import app.lib.core.pdf.content.stream.operators.state.DashPattern;
import app.lib.core.pdf.content.stream.operators.state.GraphicsStateRef;
import app.lib.core.pdf.content.stream.operators.state.RenderingIntent;
import app.lib.core.pdf.content.stream.operators.state.Flatness;
import app.shape.label.Icon;
import app.shape.label.Label;
import app.lib.core.pdf.content.stream.operators.state.LineCap;
import app.lib.core.pdf.content.stream.operators.state.LineJoin;
import app.lib.core.pdf.content.stream.operators.state.LineWidth;
import app.lib.core.pdf.content.stream.operators.state.MiterLimit;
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
import app.lib.core.pdf.content.stream.operators.textstate.SetRenderMode;
import app.lib.core.pdf.content.stream.operators.textstate.SetLeading;
import app.lib.core.pdf.content.stream.operators.textstate.SetHorizontalScale;
import app.lib.core.pdf.content.stream.operators.text.NextLineShowSpaced;
import app.lib.core.pdf.content.stream.operators.textstate.SetWordSpacing;
import app.lib.core.pdf.content.stream.operators.textstate.SetCharSpacing;
import app.lib.core.pdf.content.stream.operators.text.ShowText;
import app.lib.core.pdf.content.stream.operators.textstate.SetFont;
import app.lib.core.pdf.content.stream.operators.text.NextLineShowText;
import app.lib.core.pdf.content.stream.operators.textstate.SetTextRise;
import app.lib.core.pdf.content.stream.operators.text.ShowTextArray;
import app.lib.core.pdf.content.stream.operators.shading.ShadingFill;
import app.lib.core.pdf.content.stream.operators.marked.BeginInlineImage;
import app.lib.core.pdf.content.stream.operators.marked.InlineImage;
import app.lib.core.pdf.content.stream.operators.marked.MarkedPoint;
import app.lib.core.pdf.content.stream.operators.marked.EndInlineImage;
import app.lib.core.pdf.content.stream.operators.marked.MarkedPointProps;
import app.pdf.operators.text.MoveText;
import app.pdf.operators.text.MoveTextSetLeading;
import app.pdf.operators.text.NextLine;
import app.pdf.operators.text.SetTextMatrix;
import app.lib.core.pdf.content.stream.operators.marked.BeginMarkedContent;
import app.lib.core.pdf.content.stream.operators.marked.BeginMarkedContentProps;
import app.lib.core.pdf.content.stream.operators.marked.EndMarkedContent;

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
      // Compatibility section markers, then the text state, text showing, marked-content and
      // inline image operators, then the path construction operators.
      addCommand(new Bezier());
      addCommand(new Circle());
      addCommand(new SetCharSpacing());
      addCommand(new SetWordSpacing());
      addCommand(new SetHorizontalScale());
      addCommand(new SetLeading());
      addCommand(new SetFont());
      addCommand(new SetRenderMode());
      addCommand(new SetTextRise());
      addCommand(new ShowText());
      addCommand(new ShowTextArray());
      addCommand(new NextLineShowText());
      addCommand(new NextLineShowSpaced());
      addCommand(new BeginMarkedContent());
      addCommand(new BeginMarkedContentProps());
      addCommand(new EndMarkedContent());
      addCommand(new MarkedPoint());
      addCommand(new MarkedPointProps());
      addCommand(new InlineImage());
      addCommand(new BeginInlineImage());
      addCommand(new EndInlineImage());
      addCommand(new Curve());
      addCommand(new Path());
      addCommand(new Triangle());
      addCommand(new Rectangle2());
      addCommand(new Vertex());
      addCommand(new Point2());
      addCommand(new Ellipse());
      // Painting commands that close, fill, stroke or end the current path, in nonzero and
      // even-odd variants, followed by shading and the text object markers.
      addCommand(new CloseStroke());
      addCommand(new CloseFillStroke());
      addCommand(new CloseFillStrokeEvenOdd());
      addCommand(new EndPath());
      addCommand(new FillStrokeEvenOdd());
      addCommand(new FillStroke());
      addCommand(new FillBase());
      addCommand(new FillEvenOdd());
      addCommand(new Fill());
      addCommand(new Stroke2());
      addCommand(new ShadingFill());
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
      // named state and flatness.
      addCommand(new SaveState());
      addCommand(new RestoreState());
      addCommand(new Transform());
      addCommand(new RenderingIntent());
      addCommand(new DashPattern());
      addCommand(new GraphicsStateRef());
      addCommand(new Flatness());
      // Label-related entries are registered last; to add a command, append another addCommand
      // call in this constructor.
      addCommand(new Label());

      addCommand(new Icon());
      addCommand(new NamedElement());
    }
  }

}
