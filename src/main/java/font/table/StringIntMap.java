/*
 * Wraps a HashTable from string names to integer values; put and add reach the table through
 * different calls, Add and setValue.
 */
package font.table;

import app.collections.generic.HashTable;

public class StringIntMap
{
	private HashTable<String, Integer> map;

	StringIntMap()
	{
		this.map = new HashTable<>();
	}

	public int size()
	{
		return this.map.size();
	}

	public void put(String name, int value)
	{
		map.Add(name, value);
	}

	public boolean containsName(String glyphName)
	{
		return map.containsKey(glyphName);
	}

	public int get(String glyphName)
	{
		return (int)map.get(glyphName);
	}

	public HashTable.KeyCollection<String, Integer> entries()
	{
		return map.getKeys();
	}

	public void add(String key, int value)
	{
		map.put(key, value);
	}
}
