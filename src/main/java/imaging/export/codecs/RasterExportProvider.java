package imaging.export.codecs;

import app.arrays.TypeUtil;
import app.render.emf.EmfRenderer;
import app.drawing.shapes.EmfMetafile;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;

/// <summary>
/// Chooses the exporter from the result of the last support check
/// </summary>
public class RasterExportProvider implements ImageDecoder
{
    /**
     * Set by the last isSupported call and read by createWriter, so isSupported must run first for
     * the writer to reflect a given image. Both flags start false, so createWriter returns null
     * before any check has run.
     */
    private boolean documentMatched;
    private boolean bitmapMatched;

    @Override
    public ImageWriter2 createWriter()
    {
    	// When both flags are set, PageSetExporter is chosen over BitmapExporter. For example, an
    	// EmfRenderer image with FontParseError options that also counts as a non-EmfMetafile
    	// Image2 gets PageSetExporter.
    	if (documentMatched)
    	{
    		return new PageSetExporter();
    	}
    	
    	if (bitmapMatched)
    	{
    		return new BitmapExporter();
    	}
    	
    	return null;
    }

    @Override
    public boolean isSupported(Image2 image, ImageOptions optionsBase) 
    {
    	this.documentMatched = TypeUtil.isInstance(image, EmfRenderer.class) && TypeUtil.isInstance(optionsBase, FontParseError.class);
    	// Every call overwrites both flags, so only the most recent check governs the next
    	// createWriter.
    	this.bitmapMatched = TypeUtil.isInstance(optionsBase, FontParseError.class) && TypeUtil.isInstance(image, Image2.class) && !TypeUtil.isInstance(image, EmfMetafile.class);

        return this.documentMatched || this.bitmapMatched;
    }
}
