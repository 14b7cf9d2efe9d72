/*
 * Turns a source's payload, palette and mask into a GammaFilter pixel buffer for a requested
 * region and pixel scale. encodeTextureLevel is the entry point: it asks encodeTexture for the
 * payload blocks, then, when the source has layered content, lets refineEncoding draw
 * palette-coloured layers or a scaled mask over that result or over a blank buffer filled with -1.
 * findBlockMultiplier relates image size to block grid size and gates every path, while
 * hasValidBlockMultiplier and isEncodable are checks callers can run beforehand. All methods are
 * static and keep no state between calls.
 */
package codec;

import app.atoms.MetricEntry;
import app.collections2.ResizableList;
import app.image.tree.LayeredImage;
import app.image.tree.RunNode;
import app.image.tree.DictLookup;
import app.util.primitive.IntArrayList;
import image.filter.AlphaMask;
import image.filter.Bounds;
import image.filter.GammaFilter;
import image.filter.ImageBuffer;
import app.lib.base.core.image.engine.filter.TileGrid;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.alphaPresent;
import app.imaging.core.internal.runtime.system.palette.PaletteReader;
import image.coefficient.Payload;

/**
 * Static utility methods for texture (metric+tile) layer encoding.
 */
public final class TextureEncoder
{
    /**
     * Return the payload blocks of the source for the given region, or null
     * when the source has no usable payload.
     * @param sourceRect the region to encode
     * @param pixelScaleFactor the pixel scale factor
     */
    public static GammaFilter encodeTexture(Bounds sourceRect, int pixelScaleFactor, double renderScale,
    							GammaFilter reuse, alphaPresent source)
    {
    	// Width comes from getSize2 and height from getValue; a null metric yields 0×0, which
    	// skips straight to the null return.
    	MetricEntry metric = source.getMetrics();
    	int width = metric != null ? metric.getSize2() : 0;
    	int height = metric != null ? metric.getValue() : 0;
    	if (width > 0 && height > 0)
    	{
    		// Computed before the payload checks, so a scale of exactly 1.0, for example when
    		// renderScale is not positive, later disables the gamma step.
    		double scale = computeScale(renderScale, source);
            Payload payload = source.getSharedPayload();
        	if (payload != null)
            {
            	int blocks_width = payload.getBlockWidth(), blocks_height = payload.getBlockHeight();
                if (blocks_width != 0 && blocks_height != 0 && width != 0 && height != 0)
                {
                	// The multiplier is the divisor that maps the image size onto the block grid
                	// by ceiling division; the fallback 16 and anything above 12 are rejected
                	// here, leaving the method to return null.
                	int max_block_size = findBlockMultiplier(width, height, blocks_width, blocks_height);
                	if (max_block_size > 0 && max_block_size <= 12)
    					{
                		// Single-element holder so every branch writes one shared result slot.
                		GammaFilter[] filter = {null};
                	Rect2 layerBounds =
                    new Rect2(width, height, blocks_width, blocks_height);
                	// Scale factors equal to the multiplier times 1, 2, 4 or 8 map to a whole
                	// block step and are encoded directly into reuse; any other factor goes
                	// through the tile resampling below.
                	if (pixelScaleFactor == max_block_size)
                	{
                		filter[0] =
                        payload.encodeBlocks(1, sourceRect, reuse);
                	}
                	else if (pixelScaleFactor == max_block_size*2)
                	{
                		filter[0] =
                        payload.encodeBlocks(2, sourceRect, reuse);
                	}
                	else if (pixelScaleFactor == max_block_size*4)
                	{
                		filter[0] =
                        payload.encodeBlocks(4, sourceRect, reuse);
                	}
                	else if (pixelScaleFactor == max_block_size*8)
                	{
                		filter[0] =
                        payload.encodeBlocks(8, sourceRect, reuse);
                	}
                	else
                	{
                		// Largest power-of-two block step not above the requested scale
                		Rect2 layerRect = layerBounds.copy();
                		// Example: max_block_size 2 and pixelScaleFactor 6 halve 16 to 8, 4, then
                		// 2, stopping because 6 is not below 4; the block size is then 4. The loop
                		// never drops under 1.
                		int skipBlocks = 16;
                		while (skipBlocks > 1 && pixelScaleFactor < skipBlocks * max_block_size)
                			skipBlocks /= 2;
                		// Ceiling division so a partial block at the right or bottom edge still
                		// gets a cell, e.g. width 101 with step 2 gives 51.
                		int blocksWidth = (layerRect.getWidth() + skipBlocks - 1) / skipBlocks;
                		int blocksHeight = (layerRect.getHeight() + skipBlocks - 1) / skipBlocks;
                		// Origin rounded up into pixel-scale units, e.g. x 9 with factor 4 gives
                		// 3.
                		int rectX = (layerRect.getX() + pixelScaleFactor - 1) / pixelScaleFactor;
                		int rectY = (layerRect.getY() + pixelScaleFactor - 1) / pixelScaleFactor;
                		TileGrid tileRect = new TileGrid(blocksWidth, blocksHeight, rectX, rectY);
                		int blockSize = skipBlocks * max_block_size;
                		tileRect.setBlockSize(blockSize, pixelScaleFactor);
                		tileRect.setTileSize(blockSize, pixelScaleFactor);
                		// Get the corresponding layer block offset and size
                		Bounds layerTileRect = tileRect.getRegion(sourceRect);
                		GammaFilter layerTile = payload.encodeBlocks(skipBlocks, layerTileRect, null);
                		filter[0] = reuse != null ? reuse : new GammaFilter();
                		tileRect.fillTile(layerTileRect, layerTile, sourceRect, filter[0]);
                	}
    					// Gamma runs only on a produced result and only when the clamped scale
    					// differs from 1.0; applyGamma is called once.
    					if (filter[0] != null && scale != 1.0)
    					{
                        filter[0].applyGamma(scale);
                    	}
                	return filter[0];
                	}
                }
          	}
        }
    	// Reached when the metric is empty, the payload is missing or has a zero block dimension,
    	// or no multiplier up to 12 fits.
    	return null;
    }
    
    /**
     * Ratio of requested render scale to the metric's ratio, clamped to the range 0.1 to 10; e.g.
     * renderScale 3 with ratio 0.2 gives 15, clamped to 10. Without a positive renderScale or a
     * metric it stays 1.0.
     */
    private static double computeScale(double renderScale, alphaPresent source){
        MetricEntry metric = source.getMetrics();
        double scale = 1.0;
        if(renderScale > 0 && metric != null)
            scale = renderScale / metric.getRatio();
        if(scale < 0.1)
            scale = 0.1;
        else if(scale > 10)
            scale = 10;
        return scale;
    }
    
    /**
     * Tries divisors 1 to 15 and returns the first whose ceiling quotients reproduce the block
     * grid; e.g. 100×60 with a 25×15 grid fails at 1, 2 (50×30) and 3 (34×20) and returns 4. No
     * match returns 16, which the range checks of most callers reject.
     */
    public static int findBlockMultiplier(int width, int height, int blocksW, int blocksH){
        for(int block=1;block < 16;block++){
            int bw2 = (width + block - 1) / block;
            int bh2 = (height + block - 1) / block;
            if(bw2 == blocksW && bh2 == blocksH)
                return block;
        }
        return 16;
    }
    
    /**
     * True only when the payload grid maps to the image with a multiplier of 1 to 12 and, if a
     * mask is present, the mask buffer's size does too; a missing payload leaves the multiplier at
     * 0 and fails.
     */
    public static boolean hasValidBlockMultiplier(alphaPresent source){
        MetricEntry metric = source.getMetrics();
        if(metric == null)
        	// no resolution data
        	return false;
        int width = metric.getSize2();
        int height = metric.getValue();
        if(width <= 0 || height <= 0)
        	// invalid resolution
        	return false;

        // Get the picture primary content
        int max_block_size = 0;
        Payload payload = source.getSharedPayload();
        if(payload != null)
            max_block_size = findBlockMultiplier(width, height, payload.getBlockWidth(), payload.getBlockHeight());
        if(max_block_size > 0 && max_block_size <= 12){
            // Get tile mask content
            if(source.getPayloadData() != null){
            	ImageBuffer maskFilter = source.getGammaFilter();
                max_block_size = findBlockMultiplier(width, height, maskFilter.getWidth(), maskFilter.getHeight());
                if(max_block_size > 0 && max_block_size <= 12)
                	return true;
            }
            else
                return true;
        }
        return false;
    }
    
    /**
     * Render the layer into the given buffer
     */
    public static boolean refineEncoding(GammaFilter outputFilter, Bounds sourceRect,
    							int pixelScaleFactor, double renderScale, alphaPresent source)
    {
        // Returns false without drawing unless the metric is positive and layered content exists.
        // With a palette, each colour alias is drawn as one masked fill; without one, an existing
        // mask is scaled into outputFilter. True means the chosen path ran.
        MetricEntry metric = source.getMetrics();
        if(metric == null)
            return false;
        int width = metric.getSize2();
        int height = metric.getValue();
        if(width <= 0 || height <= 0)
            return false;
        double scale = computeScale(renderScale, source);
        LayeredImage layers = source.getLayeredImage();
        if(layers == null)
            return false;
        PaletteReader palette = source.getPaletteReader();
        if(palette != null){
            // produce a map of sorted alias indices
            IntArrayList sortedLayers = new IntArrayList();
            // Fills sortedLayers with layer indices for the region; the loop below removes entries
            // until the list is empty.
            source.renderRegion(sourceRect, pixelScaleFactor, 1, sortedLayers);
            // for each image alias
            ImageBuffer[] output = {null};
            boolean finish = true;
            // Palette drawing needs exactly one alpha entry per layer; otherwise finish stays true
            // and the method returns false before drawing anything.
            if(palette.getAlphas() != null && layers.getLayers().size() == palette.getAlphas().length){
                // One-row buffer with one pixel per palette colour, so pixel ll holds colour ll,
                // gamma-corrected afterwards.
                GammaFilter colors = new GammaFilter().resizeAndFill(1, palette.getColors().length, null);
                output[0] = colors;
                byte[] vals = output[0].getBytes();
                int roff = output[0].getROffset(),
                    goff = output[0].getGOffset(),
                    boff = output[0].getBOffset();
                int pitch = output[0].getPixelStride(), pix = 0;
                for(int ll=0,ql=colors.getWidth();ll < ql;ll++,pix+=pitch){
                    // Unpack the palette color into RGB bytes
                    int col = palette.getColor(ll);
                    // Example: colour 0x123456 stores 0x12 as red, 0x34 as green and 0x56 as blue;
                    // the byte casts keep only the low 8 bits.
                    vals[pix + roff] = (byte)(col >> 16);
                    vals[pix + goff] = (byte)(col >> 8);
                    vals[pix + boff] = (byte)(col);
                }
                colors.applyGamma(scale);
                finish = false;
            }
            if(finish)
                return false;
            while(sortedLayers.size() > 0){
                // The first remaining layer picks the alias, and that alias value doubles as the
                // pixel index into the colour row.
                int lindex = sortedLayers.getElement(0);
                lindex = palette.getAlphas()[lindex];
                int mask_pixel = lindex * output[0].getPixelStride();
                Bounds dest = new Bounds();
                ResizableList layersUsed = new ResizableList();
                int base = 0;
                // Gathers every remaining layer sharing that alias, unions their extents into dest
                // and removes them; ll-- rescans the slot that the removal shifted down. The scan
                // stops once a layer's getHigh falls below the previous one.
                for(int ll=0;ll < sortedLayers.size();ll++){
                    int lindex2 = sortedLayers.getElement(ll);
                    DictLookup layer = layers.getLayers().getAt(lindex2);
                    if(layer.getHigh() < base) break;
                    base = layer.getHigh();
                    // Is it this alias?
                    if(palette.getAlphas()[lindex2] == lindex){
                        RunNode node = layers.getChild(layer.getPacked());
                        dest.union(dest, new Bounds(layer.getHigh(), layer.getLow(), 
                                node.getChild().getWidth(), node.getChild().getHeight()));
                        layersUsed.append(sortedLayers.getElement(ll));
                        sortedLayers.removeAt(ll--);
                    }
                }
                // Calculate unified block tile bounds
                dest.setLeftEdge(dest.getLeftEdge() / pixelScaleFactor);
                dest.setTopEdge(dest.getTopEdge() / pixelScaleFactor);
                dest.setRightEdge(
                			(dest.getRightEdge() + pixelScaleFactor - 1) / pixelScaleFactor);
                dest.setBottomEdge(
                			(dest.getBottomEdge() + pixelScaleFactor - 1) / pixelScaleFactor);
                // Clip to required bounds
                dest.intersect(dest, sourceRect);
                if(!dest.isEmpty()){
                    // Create the tile mask
                    AlphaMask mask = new AlphaMask();
                    mask.reset(dest.getHeight(), dest.getWidth(), 0);
                    mask.reserve(pixelScaleFactor * pixelScaleFactor + 1);
                    // Write image tiles into filter
                    base = dest.getLeftEdge() * pixelScaleFactor;
                    int base2 = dest.getTopEdge() * pixelScaleFactor;
                    for(int ll=0,ql=layersUsed.size();ll < ql;ll++){
                        int lindex2 = (Integer)layersUsed.getAt(ll);
                        DictLookup layer = layers.getLayers().getAt(lindex2);
                        RunNode node = layers.getChild(layer.getPacked());
                        mask.addTile(node.getChild(), layer.getHigh() - base, layer.getLow() - base2, pixelScaleFactor);
                    }
                    // Write color data into filter at dest layer
                    int rgb = 0xFF000000 | (((int)output[0].getBytes()[output[0].getROffset()+mask_pixel] << 16) & 0xFFFF0000);
                    rgb |= ((int)output[0].getBytes()[mask_pixel+output[0].getGOffset()] << 8) & 0xFFFF;
                    rgb |= (int)output[0].getBytes()[mask_pixel+output[0].getBOffset()] & 0xFF;
                    // The fill position is relative to sourceRect, whose corner is the origin of
                    // outputFilter.
                    outputFilter.fillMasked(mask, dest.getLeftEdge() - sourceRect.getLeftEdge(), dest.getTopEdge() - sourceRect.getTopEdge(),
                    		rgb);
                }
            }
            return true;
        }
        else if(source.getPayloadData() != null)
        {
            // Mask path: the mask buffer's size against the image gives the multiplier used to
            // scale it into outputFilter; here any matched multiplier below the fallback 16 is accepted.
            AlphaMask filter2 = source.renderBounds(sourceRect);
            if(filter2 != null && outputFilter != null){
            	GammaFilter maskBuffer = source.getGammaFilter();
                int max_block_size = findBlockMultiplier(width, height, maskBuffer.getWidth(), maskBuffer.getHeight());
                if(max_block_size > 0 && max_block_size < 16)
                	outputFilter.scaleInto(filter2, maskBuffer, max_block_size, pixelScaleFactor, sourceRect, scale);
                else
                    return false;
                return true;
            }
        }
        return false;
    }
    
    /**
     * True when the metric is positive, layered content exists with the same width and height, and
     * there is at least a payload, mask or palette to draw.
     */
    public static boolean isEncodable(alphaPresent source){
        MetricEntry metrics = source.getMetrics();
        if(metrics == null) return false;
        int width = metrics.getSize2();
        int height = metrics.getValue();
        if(width <= 0 || height <= 0)
            return false;
        // Does it have anything to render?
        LayeredImage layers = source.getLayeredImage();
        boolean valid = layers != null && layers.getWidth() == width &&
                layers.getHeight() == height;
        return valid && (source.getSharedPayload() != null || source.getPayloadData() != null || source.getPaletteReader() != null);
    }
    
    /**
     * Render the given region of the source at the given pixel scale, drawing
     * the layered content over the encoded payload.
     * @param sourceRect the region to render
     * @param pixelScaleFactor the pixel scale factor
     * @param reuse a filter to reuse, or null
     */
    public static GammaFilter encodeTextureLevel(Bounds sourceRect, int pixelScaleFactor, double renderScale,
    							GammaFilter reuse, alphaPresent source){
        // An empty region gives an empty buffer, reusing the caller's filter resized to 0×0 when
        // one is passed.
        if(sourceRect.isEmpty()){
        	// Empty render filter
        	return reuse != null ? reuse.resizeAndFill(0, 0, null) : new GammaFilter();
        }
        GammaFilter outputRender = encodeTexture(sourceRect, pixelScaleFactor, renderScale, reuse, source);
        // Draw the layered content, if any
        if(source.getLayeredImage() != null){
            // Without an encoded payload, layered drawing still needs a target, so a
            // sourceRect-sized buffer filled with -1 is used instead.
            if(outputRender == null){
            	if (reuse == null)
            		reuse = new GammaFilter();
                reuse.resizeAndFill(sourceRect.getHeight(), sourceRect.getWidth(), -1);
                outputRender = reuse;
            }
            // The boolean result is ignored, so a failed refinement still returns the payload
            // result or the filled buffer.
            refineEncoding(outputRender, sourceRect, pixelScaleFactor, renderScale, source);
        }
        return outputRender;
    }
}
