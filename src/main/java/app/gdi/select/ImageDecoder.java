/*
 * Unpacks pixels from a layer record's byte data into an ARGB raster sized from the given bounds,
 * one requested window at a time. The record's format code decides how many bytes make a pixel and
 * where each channel lands; unknown formats write nothing. dispose releases the raster, after
 * which getImage returns null.
 */
package app.gdi.select;

import app.anim.ByteBlob;
import app.anim.LayerRecord;
import app.arrays.Disposable;
import app.canvas.FloatRect;
import app.geometry.PixelConsumer;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import image.png.PngImage;

public class ImageDecoder implements  PixelConsumer,Disposable   {
	
	
	private AbstractRasterImage image;
	private final FloatRect settings = new FloatRect();
	private final LayerRecord source;
	public ImageDecoder(LayerRecord record,FloatRect bounds) {
		image = new PngImage(TypeUtil.toDimension( bounds.getWidth(),13),
				TypeUtil.toDimension(bounds.getHeight(), 13), 6);
		// copyInto fills the decoder's own settings from bounds, and their width drives the row
		// stride in consume.
		bounds.copyInto(settings);
		source = record;
	}
	
	public AbstractRasterImage getImage() {
		return image;
	}

	@Override
	public void consume(Rect2 window) {
		int[] d = new int[(window.getWidth() * window.getHeight())];
		float w = settings.getWidth();
		// skip starts at the window's first row times the row stride, and gap is the stride left
		// over after the window width and its left offset.
		int skip = window.getY() * TypeUtil.toStride(w);
		int left = window.getX();
		int gap = TypeUtil.toStride(w)-window.getWidth()-left;
		// The record's data must be a ByteBlob, or the cast throws.
		byte[] stream = ((ByteBlob) source.getData()).getData();
		float h = window.getWidth();
		switch (source.getTop()) {
		case 2498570:
			
			// Each outer pass reads h consecutive pixels starting at skip + left, then sets skip
			// to just past the gap.
			for (int tx = 0,p = 0;tx < window.getHeight();tx++) {
				
				int curHeight = 0;
				int i = skip + left;
				while (curHeight < h) {
					int red = stream[i++] & 0xff;
		        	int green = (stream[i++] & 0xff);
		        	int blue = (stream[i++] & 0xff);
		        	int alpha = (stream[i++] & 0xff);
		        	
		        	// Bytes 0x10, 0x20, 0x30, 0xFF pack as 0xFF302010, with red in the lowest
		        	// byte.
		        	int value = red | (green << 8) | (blue << 16) | (alpha << 24);
		        	
		        	d[p++] = value;
					curHeight++;
				}
				skip = i + gap;
			}
			
			break;
		case 139273:
			for (int tx = 0,p = 0;tx < window.getHeight();tx++) {
				
				int curHeight = 0;
				int i = skip + left;
				while (curHeight < h) {
					int red = stream[i++] & 0xff;
		        	int green = (stream[i++] & 0xff);
		        	int blue = (stream[i++] & 0xff);
		        	// the fourth byte of each pixel is skipped
		        	i++;
		        	int alpha = 0xff;
		        	
		        	int value = red | (green << 8) | (blue << 16) | (alpha << 24);
		        	
		        	d[p++] = value;
					curHeight++;
				}
				skip = i + gap;
			}
			break;
		case 137224:
			for (int tx = 0,p = 0;tx < window.getHeight();tx++) {
				
				int curHeight = 0;
				int i = skip + left;
				while (curHeight < h) {
					int red = stream[i++] & 0xff;
		        	int green = (stream[i++] & 0xff);
		        	int blue = (stream[i++] & 0xff);
		        	int alpha = 0xff;
		        	
		        	// Three bytes per pixel, with red in the high colour byte: 0x10, 0x20, 0x30
		        	// pack as 0xFF102030.
		        	int value = (red << 16) | (green << 8) | blue | (alpha << 24);
		        	
		        	d[p++] = value;
					curHeight++;
				}
				skip = i + gap;
			}
			break;
		default:
			return;
		}
		
		image.visit(window, d);
	}

	
	@Override
	public void dispose() {
		DisposableResource d = image;
		if (d != null) {
			d.dispose();
			// Clearing the field makes a second dispose call do nothing.
			image = null;
		}
		
	}

}
