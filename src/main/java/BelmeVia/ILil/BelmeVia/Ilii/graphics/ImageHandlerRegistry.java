/*
 * Keeps a fixed, ordered list of image format handlers and picks the one that accepts a given
 * options object. findHandler scans under a lock from the last registered handler to the first and
 * returns the first whose supports accepts the options, so later entries win. createReader returns
 * that handler's getShape result, or null when no handler matches.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import org.lanvitec.toolkit.engine.internal.common.creators.BmpFormat;
import org.lanvitec.toolkit.engine.internal.common.creators.ExrFormat;
import org.lanvitec.toolkit.engine.internal.common.creators.GifFormat;
import org.lanvitec.toolkit.engine.internal.common.creators.Jpeg2000Format;
import org.lanvitec.toolkit.engine.internal.common.creators.PngFormat;
import org.lanvitec.toolkit.engine.internal.common.creators.PsdDecoderRegistration;
import org.lanvitec.toolkit.engine.internal.common.creators.PsdIndexedDecoderRegistration;
import org.lanvitec.toolkit.engine.internal.common.creators.TgaFormat;
import org.lanvitec.toolkit.engine.internal.common.creators.TiffFormat;
import org.lanvitec.toolkit.engine.internal.common.creators.WebpFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ImageHandlerRegistry 
{
	/**
	 * Order matters: PsdDecoderRegistration, added last, is tried before
	 * PsdIndexedDecoderRegistration, and TiffFormat, added first, is tried last.
	 */
	private static final List<RectProvider> handlers = new ArrayList<RectProvider>();
	private static Object lock = new Object();

	static {
		handlers.add(new TiffFormat());
		handlers.add(new GifFormat());
		handlers.add(new BmpFormat());
		handlers.add(new WebpFormat());
		handlers.add(new PsdIndexedDecoderRegistration());
		handlers.add(new TgaFormat());
		handlers.add(new Jpeg2000Format());
		handlers.add(new PngFormat());
		handlers.add(new ExrFormat());
		handlers.add(new PsdDecoderRegistration());
	}

    private static RectProvider findHandler(ImageOptions options) 
    {
        // Null options throw a NullPointerException with the message "imageOptions".
        Objects.requireNonNull(options, "imageOptions");

        synchronized (lock) 
        {
        	// search for appropriate handler from tail to head
        	for (int i = handlers.size()-1; i >= 0; i--) 
        	{
        		RectProvider handler = handlers.get(i);
        		if (handler.supports(options)) return handler;
        	}
        	return null;
        }
    }
    
    public static ImageFactory createReader(ImageOptions options) 
    {
    	RectProvider handler = findHandler(options);
        if(handler == null) return null;

        return handler.getShape();
    }
}
