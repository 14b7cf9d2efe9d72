/*
 * Stores byte arrays under integer ids so that identical content is kept once and referred to by
 * id. getOrAddId returns the id of an entry whose content hash matches, or else adds the image
 * under the next generated id, starting at 1. put adds an entry under an id the caller chooses,
 * and getBytes finds data by id. writeResources writes every entry as Base64 text inside one
 * Resources element, and only when the registry is a ContentWriter.
 */
package app.doc.elements;

import app.array2.Convert;
import app.array2.Disposable;
import app.array2.StringUtils2;
import app.collections2.ResizableList;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class ResourceTable
{
	/**
	 * Entries stay in insertion order, and every lookup is a linear scan.
	 */
	private ResizableList<ResourceTable.ResourceEntry> entries;
	/**
	 * Only getOrAddId advances this counter; put does not.
	 */
	private int nextId;
	private HandlerRegistry context;
	
	public ResourceTable(HandlerRegistry resources)
	{
		entries = new ResizableList<ResourceTable.ResourceEntry>();
		nextId = 1;
		context = resources;
	}
	
	// Looks up an entry whose image has the same hash as the given one.
	private boolean findByHash(byte[] image, ResourceTable.ResourceEntry[] resource)
	{
		// Entries are matched on the hash value and then on the bytes, and the first
		// matching entry wins.
		int hash = computeHash(image);
		ResizableList.ListEnumerator<ResourceTable.ResourceEntry> en = entries.getEnumerator();
		try
		{
			while (en.hasNext())
			{
				ResourceTable.ResourceEntry r = en.next();
				if (r.getHash() == hash && java.util.Arrays.equals(r.getData(), image))
				{
					resource[0] = r;
					return true;
				}
			}
			// On a miss the out slot is cleared.
			resource[0] = null;
			return false;
		}
		finally
		{
			// The enumerator is disposed in finally, so it is released even when the scan returns
			// early.
			if (TypeUtil.implementsType(en, Disposable.class))
			{
				en.dispose();
			}
		}
	}
	
	private boolean findById(int id, ResourceTable.ResourceEntry[] resource)
	{
		ResizableList.ListEnumerator<ResourceTable.ResourceEntry> en = entries.getEnumerator();
		try
		{
			while (en.hasNext())
			{
				ResourceTable.ResourceEntry r = en.next();
				// If put added the same id twice, the earlier entry is the one found.
				if (r.getKey() == id)
				{
					resource[0] = r;
					return true;
				}
			}
			resource[0] = null;
			return false;
		}
		finally
		{
			if (TypeUtil.implementsType(en, Disposable.class))
			{
				en.dispose();
			}
		}
	}
	
	private static int computeHash(byte[] image)
	{
		return java.util.Arrays.hashCode(image);
	}
	
	public void put(int id, byte[] image)
	{
		entries.add5(new ResourceTable.ResourceEntry(id, image));
	}
	
	// Reuses the id of an already registered image, otherwise registers it under a new id.
	public int getOrAddId(byte[] image)
	{
		ResourceTable.ResourceEntry[] resource = new ResourceTable.ResourceEntry[]{(ResourceTable.ResourceEntry)null};
		if (findByHash(image, resource))
		{
			return resource[0].getKey();
		}
		else
		{
			// For example, the first new image gets id 1 and nextId becomes 2, and adding the same
			// bytes again returns 1.
			ResourceTable.ResourceEntry r = new ResourceTable.ResourceEntry(nextId++, image);
			entries.add5(r);
			return r.getKey();
		}
	}
	
	final void writeResources()
	{
		// An empty table writes nothing at all, not even an empty Resources element.
		if (entries.size() == 0)
		{
			return;
		}
		ContentWriter writer = TypeUtil.castTo(context, ContentWriter.class);
		if (writer == null)
		{
			// If the registry is not a ContentWriter, the cast gives null and the table is
			// silently not written.
			return;
		}
		ElementWriter2 stream = writer.getStream();
		stream.startElement("Resources");
		ResizableList.ListEnumerator<ResourceTable.ResourceEntry> en = entries.getEnumerator();
		try
		{
			while (en.hasNext())
			{
				ResourceTable.ResourceEntry r = en.next();
				stream.startElement("Resource");
				stream.writeInt("Id", r.getKey());
				stream.writeText(Convert.toBase64String(r.getData()));
				stream.endElement();
			}
		}
		finally
		{
			if (TypeUtil.implementsType(en, Disposable.class))
			{
				en.dispose();
			}
		}
		stream.endElement();
	}
	
	public byte[] getBytes(int id)
	{
		ResourceTable.ResourceEntry[] resource = new ResourceTable.ResourceEntry[]{(ResourceTable.ResourceEntry)null};
		if (findById(id, resource))
		{
			return resource[0].getData();
		}
		else
		{
			// An unknown id is an error, with the id shown in the message.
			throw new ArgumentException(StringUtils2.formatInvariant("Key '{0}' is not found.", id));
		}
	}
	
	static final class ResourceEntry
	{
		private final int key;
		private final byte[] data;
		private int hash;
		
		public ResourceEntry(int id, byte[] image)
		{
			key = id;
			data = image;
			// A null image leaves hash at 0.
			if (image != null)
			{
				hash = computeHash(image);
			}
		}
		
		public final byte[] getData()
		{
			return data;
		}
		
		public final int getHash()
		{
			return hash;
		}
		
		public final int getKey()
		{
			return key;
		}
	}
}
