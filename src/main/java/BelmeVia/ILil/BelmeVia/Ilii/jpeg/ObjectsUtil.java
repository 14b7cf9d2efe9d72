/*
 * Image options holding an enabled flag, an array of names, a count and a transform. newInstance
 * copies them through the private copy constructor.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import xmp.metadata.XmpSerializer;

public class ObjectsUtil extends ImageOptions
{
	/** Gets whether this option is enabled. */
	public final boolean isEnabled() { return this.enabled; }
	
	private boolean enabled = false;
	
	public final String[] getNames()
	{
		return this.names;
	}
	/**
	 * Stays null until set, and getNames returns this array itself.
	 */
	private String[] names;
	/** Gets the count. */
	public final int getCount() { return this.count; }
	
	private int count = 0;
	
	public XmpSerializer getTransform()
	{
		return this.transform;
	}
	
	/** Clones the current instance. */
	@Override
	protected final Object newInstance()
	{
		return new ObjectsUtil(this);
	}
	
	/** Initializes a new instance of the ObjectsUtil class. */
	public ObjectsUtil()
	{
	}
	
	private ObjectsUtil(ObjectsUtil source)
	{
		super(source);
		
		// The array is cloned, so the copy and its source do not share one array. A null array
		// stays null.
		if (source.names != null)
			this.names = source.names.clone();
		
		this.count = source.count;
		// The transform reference is shared, not duplicated.
		this.transform = source.transform;
		this.enabled = source.enabled;
	}
}
