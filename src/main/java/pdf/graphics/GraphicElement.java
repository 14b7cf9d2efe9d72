/*
 * Base for the drawable children of GraphNode: each keeps a GraphicsState and an optional title,
 * writes its own operators and reports its bounds. applyOpacity turns alphas other than 1 into
 * ExtGState resources on the page and selects them.
 */
package pdf.graphics;

import app.layout.Bounds;
import app.layout.Color2;
import app.layout.DrawOp;
import app.layout.FitChart;
import app.layout.GraphicsState;
import app.layout.PageWrapper;
import app.arrays.Int32Helper;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collect.StringIndex;
import app.collect.Types;
import app.codec.number.BooleanNode;
import app.codec.number.CosDocument;
import app.codec.number.NumberValue;
import app.codec.number.PdfDictionary;
import app.codec.number.WrappedDictionary;

public abstract class GraphicElement {
	private GraphicsState styles;
	private FitChart title;
	/**
	 * Static counter shared by every element and page; it starts at 1 and only grows, so each
	 * state name it produces is new.
	 */
	private static int gsIndex=1;
	public GraphicElement()
	{
		styles = new GraphicsState();
	}
	static
	{
		new StringIndex("GraphInfo");
	}
	public FitChart getTitle()
	{return title;}
	public GraphicsState getStyles()
	{return styles;}
	abstract void writeContent(ObjectList ops);
	abstract Bounds getBounds();
	
	// registers the alpha value as a new ExtGState resource and selects it
	private static void setOpacityState(String caption, PageWrapper dataBase, Color2 strokeColor,ObjectList opList)
    {
		PdfDictionary cls=new  WrappedDictionary(Types.<CosDocument>cast(dataBase.getResources().getResourceDictionary(), CosDocument.class));
		cls.putValue(caption,new NumberValue( strokeColor.getAlpha()));
		cls.putValue("TK",new BooleanNode(false));
		PdfDictionary dict = new WrappedDictionary( Types.<CosDocument>cast(dataBase.getResources().getResourceDictionary(), CosDocument.class));
		// The first call installs the fresh dictionary as the page's ExtGState entry; later calls
		// reuse the existing one and ignore the fresh one.
		if(dataBase.getResources().getResourceDictionary().getEntry("ExtGState") == null)
        	dataBase.getResources().getResourceDictionary().putValue("ExtGState", dict);
        else
			dict = Types.<PdfDictionary>cast(dataBase.getResources().getResourceDictionary().getEntry("ExtGState"), PdfDictionary.class);
        
        // Example: with gsIndex at 3 the name is gs3, and the next call produces gs4.
        String  alpha = StringHelper.concatStrings("gs",Int32Helper.formatDefault(gsIndex));
        gsIndex++;
		dict.putValue(alpha, cls);
		opList.addItem(new DrawOp.SetGraphicsState(alpha));
    }
    
	/**
	 * Each alpha that is not exactly 1 adds its own state, so a call can add zero, one or two
	 * SetGState operators.
	 */
	static void applyOpacity(PageWrapper page,Color2 pen,Color2 fill,ObjectList ops)
    {
if(Double.compare(pen.getAlpha(),1)!=0)
	setOpacityState("ca",page,pen,ops);
if(Double.compare(fill.getAlpha(),1)!=0)
	setOpacityState("CA",page,fill,ops);
    }

}
