/*
 * Holds a list of class-to-Surrogate entries and a ValueFixup sink; create sets the sink to a new
 * BinaryFormatter.
 */
package jp2.codec.registry;

import app.cache.Surrogate;
import app.cache.ValueFixup;
import app.collections2.List2;
import app.collections2.MapEntry;
import app.collections2.ResizableList;
import com.lanvitec.lib.internal.port.system.binary.BinaryFormatter;

public class CodecRegistry 
{
	private ValueFixup sink;
	
	/**
	 * Starts empty, and getRegistry returns this same list, so callers add entries to it directly.
	 */
	private final List2<MapEntry<Class, Surrogate>> registry = 
			new ResizableList<>();
	
	/**
	 * Use create rather than new, because new leaves sink null.
	 */
	public static CodecRegistry create()
	{
		CodecRegistry instance = new CodecRegistry();
		
		// Initialize	
		instance.sink=new BinaryFormatter();			
		
		return instance;
	}
	
	public final List2<MapEntry<Class, Surrogate>> getRegistry()
	{
		return registry;
	}
	
	public final ValueFixup getSink()
	{
		return sink;
	}
	
}
