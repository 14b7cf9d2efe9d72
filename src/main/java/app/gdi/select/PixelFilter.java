/*
 * Recolours a row-major block of ARGB pixels by the packed colour's third byte (mode) and second
 * byte (amount), then writes the result into the target raster over the same area. Mode 0 fades
 * colour toward white and scales alpha by the amount. Mode 1 adds white in proportion to each
 * pixel's transparency, first scaling the pixel by the amount when the amount is below 255. Any
 * other mode writes nothing.
 */
package app.gdi.select;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.node.PackedColor;

public class PixelFilter implements TextShaper {
	
	private final AbstractRasterImage target;
	private final PackedColor info;
	public PixelFilter(AbstractRasterImage target,PackedColor info) {
		this.target = target;
		this.info = info;
	}

	@Override
	public void shape(Rect2 area, int[] x, Point2 offset, Point2 s) {
		// The input is read row by row with one running index, so it must hold at least width
		// times height pixels.
		int tw = area.getHeight();
		int w = area.getWidth();
		byte mode = info.getByte3();
		int[] out = null;
		switch (mode) {
		case 0:
			int colorMul2 = info.getByte2() & 0xff;
			if (colorMul2 == 0xff) {
				// At full strength the caller's array goes to the target as is, without a copy.
				out = x;
			} else {
				out = new int[w * tw];
				
				float multiplier = ((colorMul2) / 255.0f);
				for (int fy = 0,p = 0;fy < tw;fy++ ) {
					for (int fx = 0;fx < w;fx++,p++) {
						int color = x[p];
						// Each channel becomes c*m + (1-m)*255: with amount 128, m is about 0.502,
						// so red 0 becomes about 127 and red 255 stays 255.
						double mulRecp = 1.0 - multiplier;
						double mulAddY = mulRecp * 255.0;
						int or = (color >> 16) & 0xff;
						int og = (color >> 8) & 0xff;
						int ob = (color ) & 0xff;
						
						int out_r = TypeUtil.doubleToInt((or * multiplier) + mulAddY) & 0xff;
						int out_g = TypeUtil.doubleToInt((og * multiplier) + mulAddY) & 0xff;
						int out_b = TypeUtil.doubleToInt((ob * multiplier) + mulAddY) & 0xff;
						
						int a =  color >>> 24;
						// Alpha is only scaled, so full opacity 255 drops to about 128 at that
						// amount.
						int out_a = TypeUtil.doubleToInt((a * multiplier) + (mulRecp * 0)) & 0xff;
						
						int out_col = (out_a << 24) | 
								(out_r << 16) | 
								(out_g << 8) |
								out_b;
						out[p] = out_col;
						
						
					}
					
				}
				
				
			}
			break;
		case 1:
			int alpha = info.getByte2() & 0xff;
			out = new int[w * tw];
			if (alpha == 0xff) {
				for (int fy = 0,p = 0;fy < tw;fy++ ) {
					for (int fx = 0;fx < w;fx++,p++) {
						int color = x[p];
						// Adding 255 times the transparency equals adding 255 minus alpha: alpha
						// 200 with red 40 gives red 95, and alpha stays as it was.
						double inverseAlphaM2 = 1.0 - ((color >>> 24) / 255.0f);
						int or = (color >> 16) & 0xff;
						int og = (color >> 8) & 0xff;
						int ob = (color ) & 0xff;
						
						int m2r = TypeUtil.doubleToInt( or + (255.0 * inverseAlphaM2)) & 0xff;
						int m2g = TypeUtil.doubleToInt( og + (255.0 * inverseAlphaM2)) & 0xff;
						int m2b = TypeUtil.doubleToInt(ob + (255.0 * inverseAlphaM2)) & 0xff;
						
						int ca = (color >>> 24);
						int out_a =TypeUtil.doubleToInt( ca + (0.0 * inverseAlphaM2)) & 0xff;
						
						
						int col = (out_a << 24) | (m2r << 16) | (m2g << 8) | m2b;
						out[p] = col;
						
					}
				}
			} else {
				// Below full strength every channel, alpha included, is first scaled by
				// amount/255, and the white that is added then uses the scaled alpha.
				float fMl = alpha / 255.0f;
				for (int fy = 0,p = 0;fy < tw;fy++ ) {
					for (int fx = 0;fx < w;fx++,p++) {
						int color = x[p];
						
						int rmul = TypeUtil.floatToInt(((color >> 16) & 0xff) * fMl) & 0xff;
						int gmul = TypeUtil.floatToInt(((color >> 8) & 0xff) * fMl) & 0xff;
						int bmul = TypeUtil.floatToInt(((color >> 0) & 0xff) * fMl) & 0xff;
						
						
						
						int acolor = color >>> 24;
						int amul = TypeUtil.floatToInt(acolor * fMl ) & 0xff;
						
						
						double inverseAlphaM2 = 1.0 - (amul / 255.0f);
						int m2r = TypeUtil.doubleToInt( rmul + (255.0 * inverseAlphaM2)) & 0xff;
						int m2g = TypeUtil.doubleToInt( gmul + (255.0 * inverseAlphaM2)) & 0xff;
						int m2b = TypeUtil.doubleToInt(bmul + (255.0 * inverseAlphaM2)) & 0xff;
						
						int ca = (amul);
						int out_a =TypeUtil.doubleToInt( ca + (0.0 * inverseAlphaM2)) & 0xff;
						
						
						int col = (out_a << 24) | (m2r << 16) | (m2g << 8) | m2b;
						out[p] = col;
					}
				}
			}
			break;
			
		}
		// For unknown modes out stays null, so the target is left untouched.
		if (out != null) {
			target.visit(area, out);
		}
		
		
	}

}
