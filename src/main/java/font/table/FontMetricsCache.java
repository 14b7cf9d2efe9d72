/*
 * Caches metrics entries by font name. addEntry fills a new entry with the given values by index
 * and adds it at most once per name, and getEntry returns that entry or null when the name is
 * absent.
 */
package font.table;

import app.collections.generic.HashTable;

/// <summary>
/// Represents a simple cache of font metrics data.
/// </summary>
final class FontMetricsCache
{
	/// <summary>
	/// Gets the metrics entry corresponding to the given font name, if it exists:
	/// otherwise nothing.
	/// </summary>
	/// <remarks>
	/// The metrics table is stored as a hash table of string keys to a record
	/// built from a string array of values.
	/// </remarks>
	final FontMetricsEntry getEntry(String fontName)
	{
		if(entries.containsKey(fontName))
		{
			return entries.get(fontName);
		}
		else
		{
			return null;
		}
	}
	
	/// <summary>
	/// Adds the given entry to the cache. No value return: ignore if the entry already exists.
	/// </summary>
	public final void addEntry(String fontName, String[] values)
	{
		// The unlocked check skips the lock when the name is already present. The repeated check
		// inside the lock stops two threads from both adding the same name.
		if(!entries.containsKey(fontName))
		{
			synchronized(lock)
			{
				if(!entries.containsKey(fontName))
				{
					FontMetricsEntry entry = new FontMetricsEntry();
					for(int i = 0; i < values.length; i++)
					{
						// Slot i of the entry receives values[i]; for example a 3-element array
						// fills slots 0 to 2.
						entry.setValue(i, values[i]);
					}
					entries.Add(fontName, entry);
				}
			}
		}
	}
	
	
	private HashTable<String, FontMetricsEntry> entries = new HashTable<String, 
		FontMetricsEntry>();
	private Object lock = new Object();
}
