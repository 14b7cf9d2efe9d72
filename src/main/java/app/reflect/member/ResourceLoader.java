/*
 * Singleton that reads a named resource through the current thread's context class loader into a
 * ByteArrayBuffer and returns it as an AsyncStream. getInstance returns the one instance created
 * when the class loads.
 */
package app.reflect.member;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.log.Log2;


public class ResourceLoader
{
	private ResourceLoader()
	{
		type = app.reflect.member.ResourceLoader.class;
	}

	public static ResourceLoader getInstance()
	{
		return INSTANCE;
	}

	public AsyncStream loadResource(String resourceName)
	{
		AsyncStream buf = null;

		try
		{
			buf = ByteArrayBuffer.fromInputStream(Thread.currentThread().getContextClassLoader().getResourceAsStream(resourceName));
		}
		catch(IllegalStateException e)
		{
			// A read error (an IOException, which the buffer wraps) is only logged at debug level,
			// and the method then returns null.
			Log2.debug(e.toString());
		}

		return buf;

	}

	/**
	 * The name of the library as the assembly of its types: the name of the module its classes
	 * load from, or the package of this class when they load from the class path.
	 */
	public String getName()
	{
		String name = type.getModule().getName();
		return name != null ? name : type.getPackageName();
	}

	/** The full name of the library, as getName. */
	public String getType()
	{
		return getName();
	}

	private Class type;
	private static ResourceLoader INSTANCE = new ResourceLoader();

}
