/*
 * Holds codec settings: a limit, timeout, buffer size, mode, capacity, name, enabled flag and a
 * CodecRegistry cache. Instances come from createDefault, which fills every field. The constructor
 * is the implicit one, so an object built with new directly has a null cache and a null name. Only
 * timeout, buffer size and name have setters, so the other values stay as createDefault set them.
 */
package jp2.codec.registry;

import app.array2.StringUtils2;

public class CodecConfig 
{
		private int limit;
		private long timeout;
		private int bufferSize;
		private int mode;
		private int capacity;
		
		private CodecRegistry cache;
		private boolean enabled;		
		private String name;
		
		public static CodecConfig createDefault()
		{
			CodecConfig instance = new CodecConfig();
			
			instance.bufferSize = 87040;
			instance.timeout = Long.MAX_VALUE;
			instance.limit = 100;
			instance.capacity = 100;
			instance.mode = 0;			
			instance.name = StringUtils2.Empty;
			instance.enabled = false;			
			// Each config gets its own new registry from create rather than a shared one.
			instance.cache = CodecRegistry.create();
			
			return instance;
		}
		
		public final void setTimeout(long value)
		{
			// Zero or negative input falls back to Long.MAX_VALUE, which is also the default:
			// setTimeout(0) stores Long.MAX_VALUE and setTimeout(500) stores 500.
			if (value > 0)
			{
				timeout = value;
			}
			else
			{
				timeout = Long.MAX_VALUE;
			}
		}
		
		public final boolean isEnabled()
		{
			return enabled;
		}
		
		public final void setBufferSize(int value)
		{
			 // No range check is made, so any int, including zero or a negative value, is stored
			 // as given.
			 bufferSize = value;
		}
		
		public final long getTimeout()
		{
			return timeout;
		}
		
		public final void setName(String value)
		{
			name = value;
		}
		
		public final int getCapacity()
		{
			return capacity;
		}
		public final CodecRegistry getCache()
		{
			return cache;
		}
		
		public final int getMode()
		{
			return mode;
		}
		
		public final int getLimit()
		{
			return limit;
		}
		
		public final int getBufferSize()
		{
			return bufferSize;
		}
		
		public final String getName()
		{
			return name;
		}		
}
