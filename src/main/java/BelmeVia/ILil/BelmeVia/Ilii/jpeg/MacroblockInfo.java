/*
 * Image options holding PDF options, configuration strings, a size and a stub. newInstance goes
 * through the private copy constructor. That constructor shares the PDF options and configuration
 * references with the source, while the size is a new object in each instance.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import app.config2.ConfigStrings;
import app.image.jpeg.stub.ImageStubB;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import pdf.writer.PdfOptions;

/** Options holding PDF options, configuration strings, a size and a stub. */
public class MacroblockInfo extends ImageOptions
{
	/** Gets the PDF options. */
	public final PdfOptions getPdfOptions()
	{
		return this.pdfOptions;
	}
	private PdfOptions pdfOptions;
	
	/** Gets the configuration Strings. */
	public final ConfigStrings getConfig()
	{
		return config;
	}
	private ConfigStrings config;
	/** Gets a copy of the size. */
	public final SizeF getSize()
	{
		// A copy is returned, so changes made by callers never reach this instance's size.
		return this.size.copy();
	}
	
	/**
	 * Final and created per instance, so it is never null and never shared between instances.
	 */
	private final SizeF size = new SizeF();
	/** Gets the stub. */
	public final ImageStubB getStub()
	{
		return this.stub;
	}
	private ImageStubB stub;
	
	/** Clones the current instance of the image ImageOptions object. */
	@Override
	protected final Object newInstance()
	{
		return new MacroblockInfo(this);
	}
	
	/** Initializes a new instance of the MacroblockInfo class. */
	public MacroblockInfo()
	{
		// Each instance built with this constructor gets its own ConfigStrings.
		this.config = new ConfigStrings();
	}
	
	private MacroblockInfo(MacroblockInfo source)
	{
		super(source);
		
		this.pdfOptions = source.pdfOptions;
		// The configuration object is shared, so changes through either instance are seen by both.
		this.config = source.config;
	}
}
