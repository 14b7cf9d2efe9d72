/*
 * Stores alpha and mode settings and, after each change, builds a composite rule and installs it
 * on the target's Graphics2D. The constructor does this at once, so the drawing state matches the
 * zero fields from the start.
 */
package composite;

import app.canvas.RenderContext;

import java.awt.AlphaComposite;
import java.awt.Composite;

public class CompositeController
{
	private int alpha = 0;
	private int mode = 0;
	private RenderContext target;
	public CompositeController(RenderContext context)
	{
		target = context;
		applyComposite(0,0);
	}
	
	private void applyComposite(int alpha,int mode) {
		
		// modes 2 and 3 wrap the selected rule
		boolean applyAlpha = mode == 2 || mode == 3;
		
		// Both arms pass alpha, so alpha alone picks the rule: 1 gives Src, any other value gives
		// SrcOver.
		Composite c = selectRule(applyAlpha ? alpha : alpha);
		
		if (applyAlpha) {
			c = new CompositeWrapper(c);
		}
		target.getGraphics2D().setComposite(c);
	}
	
	private static Composite selectRule(int alpha) {
		      
		switch(alpha) {
		 case 1: return AlphaComposite.Src;
		 default:
		 return AlphaComposite.SrcOver;
		}
	}
	
	public int getAlpha()
	{
		return alpha;
	}


	public void setAlpha(int alpha) {
		this.alpha = alpha;
		// Each setter reapplies with the other stored field, so calls may come in any order.
		applyComposite(alpha,mode);
	}
	
	public void setMode(int mode) {
		this.mode = mode;
		applyComposite(alpha,mode);
	}


	
	public int getMode() {
		return mode;
	}
	
	

}
