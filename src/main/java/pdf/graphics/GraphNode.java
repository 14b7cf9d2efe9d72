/*
 * Lays out and emits drawing operators for a positioned box that holds graphic children.
 * renderContent takes the x and y cursors as one-element arrays and first decides whether the node
 * fits. It then pushes a state with a translation plus optional rotation, shear and scale taken
 * from style, and writes each child with its opacity, colour, dash and optional title text. A
 * child whose stroke colour space is a BoxStyle also gets an axial-shaded rectangle painted
 * straight into the page contents. Afterwards the node's border and paint are drawn, and the
 * cursors are moved on through ElementHelper; copy duplicates the node's settings but not its
 * children.
 */
package pdf.graphics;

import app.layout.AbstractElement;
import app.layout.AffineTransform2D;
import app.layout.Bounds;
import app.layout.BoxEdges;
import app.layout.Color2;
import app.layout.DrawOp;
import app.layout.ElementHelper;
import app.layout.OperatorList;
import app.layout.FitChart;
import app.layout.GraphicsState;
import app.layout.PageWrapper;
import app.layout.Size2D;
import app.layout.TextFragmentWriter;
import colorspace.ColorSpaceModel;
import pdf.factory.PdfObjectFactory;
import pdf.function2.PdfFunction;
import pdf.function.AxialShadingFunction;
import pdf.function.ShadingFunction;
import pdf.function.ThreeValueFunction;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collections.generic.GrowableList;
import app.collect.StringIndex;
import app.collect.Types;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Page;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.PdfIndexedColorSpace;

public final class GraphNode extends AbstractElement {
	private FitChart title;
	private BoxEdges border;
	/**
	 * Supplies the skew angle, the two shear values and the scaling rates that renderContent turns
	 * into transforms.
	 */
	private GraphicsState style;
	/**
	 * Besides being the top, this value is also used as the node's horizontal extent for the
	 * border, the paint bounds and coordinate assignment.
	 */
	private double top;
	private double height;
	public final double getWidth()
	{
		return width;
	}
	/**
	 * Set only by setWidth; when true, renderContent recomputes the y cursor from the page instead
	 * of keeping the caller's value.
	 */
	private boolean hasWidth;
	public final void setWidth(double value)
	{
		width = value;
		hasWidth = true;
	}
	private double width;
	public final void setHeight(double value)
	{
		height = value;
	}
	public final BoxEdges getBorder()
	{
		return border;}
	public final void setTop(double value)
	{top = value;}
	public final void setLeft(double value)
	{
		left = value;
		hasLeft = true;
	}
	private double left;

	/**
	 * Set only by setLeft; when true, renderContent replaces the x cursor with left plus the media
	 * box left.
	 */
	private boolean hasLeft;
	public final double getLeft()
	{return left;}
	public final double getTop()
	{return top;}
	public final double getHeight()
	{return height;}
	public final GraphicsState getStyle()
	{return style;}
	public final void setStyle(GraphicsState value)
	{style = value;}
	public final void setBorder(BoxEdges value)
	{border = value;}
	public final void setTitle(FitChart value)
	{title = value;}
	public final FitChart getTitle()
	{return title;}
    /**
     * Children are drawn in list order, each between its own SaveState and EndElement.
     */
    private GrowableList<GraphicElement> children;
	public GraphNode()
	{
		children = new GrowableList<GraphicElement>(); 
		drawChildren = true;
		style =new GraphicsState();
	}
    static
    {
        // Builds a StringIndex of the property names and discards it.
        new StringIndex("Left","Top","Width","Height","Title","Border","GraphInfo");
    }
    
    /**
     * Title, border and style are deep-copied through their own copy methods when present, but
     * children are not. Because setLeft and setWidth also raise hasLeft and hasWidth, the copy
     * always overrides the cursors with its own left and width when rendered.
     */
    @Override
    public final Object get2()
    {
    	GraphNode element = new GraphNode();
    	if(this.getTitle() != null)
    	element.setTitle(Types.<FitChart>cast(this.getTitle().get2(), FitChart.class));
    	if(this.getBorder() != null)
    		element.setBorder(Types.<BoxEdges>cast((this.getBorder().get2()) ,BoxEdges.class));
    	if(this.getStyle() != null)
    		element.setStyle(Types.<GraphicsState>cast(this.getStyle().deepClone(), GraphicsState.class));
    	element.setTop( this.getTop());
    	element.setLeft( this.getLeft());
    	element.setWidth( this.getWidth());
    	element.setHeight( this.getHeight());

        return element;
    }

    /**
     * Set to true in the constructor and never changed here, so assignCoordinate always runs.
     */
    private boolean drawChildren;

    /**
     * x and y are one-element arrays so the cursor can be both read and updated for the caller.
     * Returns false, having emitted nothing, when the fit test fails; otherwise it returns true.
     */
    final boolean renderContent(double x[], double y[], boolean draw, ObjectList ops,PageWrapper pdfPage)
    {
    	// Both conditions must hold to skip the node: its bottom edge (y minus height) lies below
    	// the media box height, and its height is smaller than the page height less the media box
    	// height and right values.
    	if(y[0] - this.getHeight() < pdfPage.getPageAttributes().getMargins().getBottom() && this.getHeight() < (pdfPage.getPageAttributes().getHeight() - pdfPage.getPageAttributes().getMargins().getBottom() - pdfPage.getPageAttributes().getMargins().getTop()))
    	return false;
        // Pushed before any transform so the node's transforms apply only inside this block, which
        // is closed by the EndElement at the end.
        ops.addItem(new DrawOp.SaveState());
      if(this.hasLeft)
            {
                x[0] = this.getLeft() + pdfPage.getPageAttributes().getMargins().getLeft();
            }
            if(this.hasWidth)
            {
                // Example: crop box height 800, width 100 and media box right 20 give a y cursor
                // of 680.
                y[0] = pdfPage.getCropBox().getHeight() - this.getWidth() - pdfPage.getPageAttributes().getMargins().getTop();
            }
            // The origin moves to the node's lower edge; with y 680 and height 50 it sits at 630.
            AffineTransform2D mat=new AffineTransform2D(1, 0, 0, 1 ,x[0],y[0] - this.getHeight());
                ops.addItem(new DrawOp.ConcatMatrix(mat));
                // Comparing raw bits means any value except positive zero, including negative
                // zero, adds a rotation; the angle is in degrees and is converted to radians.
                if(Double.doubleToRawLongBits(this.getStyle().getSkewAngle()) != 0)
                    ops.addItem(new DrawOp.ConcatMatrix(AffineTransform2D.rotation(Math.PI * this.getStyle().getSkewAngle() / 180.0)));
                // The two style values are read as degree angles, and both are converted to
                // radians for the shear.
                if(Double.doubleToRawLongBits(this.getStyle().getLineWidth()) != 0 || Double.doubleToRawLongBits(this.getStyle().getLineWidthValue()) != 0)
                    ops.addItem(new DrawOp.ConcatMatrix(AffineTransform2D.shear(Math.PI * this.getStyle().getLineWidth() / 180.0, Math.PI * this.getStyle().getLineWidthValue() / 180.0)));
                // Double.compare is used, so a NaN factor also counts as different from 1 and adds
                // the scale.
                if(Double.compare(this.getStyle().getScalingRateX(),(double) 1) != 0 || Double.compare(this.getStyle().getScalingRateY(),(double) 1)!=0)
                    ops.addItem(new DrawOp.ConcatMatrix(AffineTransform2D.scale(this.getStyle().getScalingRateX(),this.getStyle().getScalingRateY())));
                for(GraphicElement element: this.children)
            {
                ops.addItem(new DrawOp.SaveState());
                double xi = x[0];
                // Child corner offsets are measured from the node's lower-left corner, the same
                // point the translation moved to.
                double yi = y[0] - this.getHeight();
                // a fill opacity of zero leaves the element undrawn
                if (Float.floatToRawIntBits(element.getStyles().getFillOpacity()) != 0)
                {
                // The child's operators are gathered into a separate list first so they can be
                // appended after the state operators below.
                ObjectList content=new ObjectList();
                element.writeContent(content);
                // The stroke colour is passed as the pen and the main colour as the fill.
                GraphicElement.applyOpacity(pdfPage,element.getStyles().getFillColor(),element.getStyles().getColor(),ops);
                if(element.getStyles().getFillColor().getColorSpace() == null && Color2.notEqualColors(element.getStyles().getFillColor(),Color2.BLACK))
                {
                            ops.addItem(new DrawOp.SetFillColor(element.getStyles().getFillColor().getColorType()));
                }
                else if(Types.isInstance(element.getStyles().getFillColor().getColorSpace(), BoxStyle.class))
                {
                    BoxStyle style = Types.<BoxStyle>cast(element.getStyles().getFillColor().getColorSpace(), BoxStyle.class);
                    Page page=pdfPage.pageDict;
                    // The Pattern colour space; a shading pattern brings its own colours, so it has no
                    // base colour space.
                    ColorSpaceModel mode2=PdfObjectFactory.createColorSpace(512, null);
                    // Domain 0 to 1 maps onto the first three components of the fill colour at one
                    // end and of the stroke colour at the other, so both colours need at least
                    // three components.
                    PdfFunction function=PdfObjectFactory.createFunction(page, new double[] { 0, 1 }, 1, new double[] { style.getFillColor().components()[0], style.getFillColor().components()[1], style.getFillColor().components()[2]}, new double[] { style.getStrokeColor().components()[0], style.getStrokeColor().components()[1], style.getStrokeColor().components()[2]},null);
                    ColorSpaceModel mode=PdfObjectFactory.createDeviceSpace(2);
                // Example: xi 10 with lower-left width 5 gives left 15; an upper-right width of 40
                // gives right 50, so the rectangle is 35 wide.
                double  left = xi + style.getLowerLeft().getWidth();
                double lower = yi + style.getLowerLeft().getHeight();
                double right = xi + style.getUpperRight().getWidth();
                double upper = yi + style.getUpperRight().getHeight();
                ShadingFunction shading=new AxialShadingFunction(page,mode,new ThreeValueFunction(1,0,0),function,new double[]{ left, lower,
       right, upper});
                // Refers to the shading just created by its pattern name, so the fill and stroke
                // below select that pattern.
                AxialShadingFunction s2=new AxialShadingFunction(page,shading.getPatternName());  
                // fills the element's box with the axial shading
                PdfIndexedColorSpace contents = page.getContents();
                contents.getColor().setColorSpaceColor(mode2).setFunctionColor(s2).
                setNamedColor(mode2).setFunctionAlt(s2);
                contents.getPath().rectangle(left, lower, right - left, upper - lower).close();
                contents.asBuilder().finish();
                }
                // The colour type is always emitted, whichever colour branch ran above.
                ops.addItem(new DrawOp.SetStrokeColor(element.getStyles().getColor().getColorType()));
                
                // An opacity of exactly 1 is the default, so no operator is added for it.
                if (Float.compare(element.getStyles().getFillOpacity(),(float)1)!=0)
                ops.addItem(new DrawOp.SetLineWidth(element.getStyles().getFillOpacity()));
                // A dash is set when an array exists or the phase is nonzero, so a zero phase with
                // no array keeps a solid line.
                if(element.getStyles().getDashArray() != null || element.getStyles().getDashPhase() != 0)
                    ops.addItem(new DrawOp.SetDash(element.getStyles().getDashArray(),element.getStyles().getDashPhase()));
                            ops.addCollection(content);
                ops.addItem(new DrawOp.Stroke());
                                            if (element.getTitle() != null)
                            {
                                OperatorList text=new OperatorList(pdfPage.getResources().getResourceDictionary(), null);
                                ObjectList wr=new ObjectList();
                                TextFragmentWriter writer=new TextFragmentWriter(pdfPage,text);
                                if (element.getBounds()== null)
                                    wr.addRange(text.getItemList().toArray());
                                else
                                {
                                    // The title is fitted into the child's bounds; the writer
                                    // appends the resulting fragments to text, and those are
                                    // copied into wr.
                                    writer.write(ElementHelper.buildLayoutItem(element.getTitle(),element.getBounds(),pdfPage,true,2,2,true));
                                    wr.addRange(text.getItemList().toArray());
                                }
                                ops.addCollection(wr);
                            }
                }
                // Closes the child's block even when a zero fill opacity skipped all drawing,
                // keeping it paired with the SaveState above.
                ops.addItem(new DrawOp.RestoreState());
                
            }
      if(this.getTitle() != null)
      y[0]-=1;
      if(this.border != null)
                ElementHelper.drawSegment(this.border,new Size2D(0,0),new Size2D(this.top,this.height),ops,0);
      // The bounds run from the cursor to x plus top horizontally and to y minus height
      // vertically.
      ElementHelper.paintElement(this,pdfPage,new Bounds(x[0],y[0],x[0] + this.top,y[0] - this.height));
      if(drawChildren)
          ElementHelper.assignCoordinate(this,x,y,x[0] + this.top,y[0] - this.getHeight(),draw);
        ops.addItem(new DrawOp.RestoreState());
    return true;}
}
