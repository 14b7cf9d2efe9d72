/*
 * Collects the fonts, patterns, graphics states and XObjects one document context uses, and hands
 * out a shared object when a key matches. Integer kinds 1 to 4 select both the map and its
 * NameValue in resourceTypes: the key names the sub-dictionary and the value is the short name.
 * writeResources emits the name-to-object sub-dictionaries and writeAllObjects writes the objects
 * themselves, both in the order Font, Pattern, ExtGState, XObject.
 */
package pdf.writer;

import static app.array2.StringUtils2.formatInvariant;

import java.util.Iterator;

import drawing.paint.Matrix;
import drawing.paint.MeasuredFont;
import app.chart.layout.EditableImage;
import drawing.paint.Paint2;
import image.bitmap.meta.ColorPair;
import image.bitmap.meta.NormalizedRect;
import psd.error.InvalidOperationException;

final class ResourceManager
{
	ResourceManager(final DocumentContext document)
	{
		this.document = document;
	}

	/**
	 * Any kind outside 1 to 4 throws InvalidOperationException.
	 */
	private ObjectMap resourcesOfType(final int kind)
	{
		switch (kind)
		{
			case 1: 
				return fonts;
			case 2: 
				return patterns;
			case 3: 
				return extGStates;
			case 4: 
				return xObjects;
		}

		throw new InvalidOperationException("Unknown resource type.");
	}

	private void writeResourcesOfType(final int resourceT, 
		final PdfWriter writer)
	{
		final ObjectMap resources = resourcesOfType(resourceT);

		// An empty map writes nothing, so no empty sub-dictionary such as /Pattern << >> appears.
		if (resources.size() == 0)
		{
			return;
		}

		writer.writeFormattedPair(
			"/{0}", ((NameValue) resourceTypes.getValue2(resourceT)).key);
		writer.writeDictStart();

		final Iterator iterator = resources.getValues().iterator();

		while (iterator.hasNext())
		{
			// Each entry pairs the object's stored resource name, prefixed with a slash, with its
			// resourceType() value.
			final PdfObject next = (PdfObject) iterator.next();
			writer.writeNameValue(
				formatInvariant("/{0}", next.getStoredResourceName()), 
					next.getReference());
		}

		writer.writeDictEnd();
	}

	/**
	 * Returns the short value, e.g. F for kind 1 or GS for kind 3.
	 */
	static String getResourceName(final int kind)
	{
		return ((NameValue) resourceTypes.getValue2(kind)).value;
	}

	private static void writeObjects(final ObjectMap resources, 
		final PdfWriter writer)
	{
		if (resources.size() == 0)
		{
			return;
		}

		final Iterator iterator = resources.getValues().iterator();

		while (iterator.hasNext())
		{
			final Object next = iterator.next();
			callCount++;

			if (callCount == 80)
			{
				callCount = 80;
			}

			final PdfObject obj = (PdfObject)next;
			obj.writeTo(writer);
		}
	}

	/**
	 * The hash of data, size and colour space is looked up first in the document-wide xObjects, so
	 * identical images share one ImageObject across managers of the same document context. The
	 * result is then also put in this manager's xObjects, so it is listed and written with these
	 * resources.
	 */
	final ImageObject getImageResource(final byte[] data, final NormalizedRect size, 
		final ColorPair spaceType, final EditableImage image)
	{
		final int hash = NormalizedRect.computeCombinedHash(data, size, spaceType);
		ImageObject obj;
		obj = (ImageObject) document.getDocumentInfo().xObjects.getValue2(hash);

		if (obj == null)
		{
			obj = new ImageObject(document, data, size, 
				spaceType, image);
			document.getDocumentInfo().xObjects.putEntry(hash, obj);
		}

		xObjects.putEntry(hash, obj);
		return obj;
	}

	final int countResources(final int kind)
	{
		return resourcesOfType(kind).size();
	}

	final PdfFont getGraphicsStateResource(final MeasuredFont font,
		final boolean unicode, final int encodingType)
	{
		int p;

		// p picks the variant: 0 for a CFF font, which is always shown through glyph numbers, and
		// 2 or 3 for TrueType fonts with or without unicode. A TrueType font requested both ways
		// therefore gets two PdfFont entries under the key name-flags-p, while unicode is ignored
		// for CFF fonts.
		if (font.getFont().isCff())
		{
			p = 0;
		}
		else
		{
			p = unicode ? 2 : 3;
		}

		final String key = formatInvariant("{0}-{1}-{2}", 
			font.getFontName(), font.getFlags(), p);
		PdfFont pf = (PdfFont) fonts.getValue2(key);

		if (pf == null)
		{
			pf = PdfFont.create(document, font.getFlags(), 
				font.getFont(), p, encodingType);
			fonts.putEntry(key, pf);
		}

		return pf;
	}

	final void writeResources(final PdfWriter writer)
	{
		writeResourcesOfType(1, writer);
		writeResourcesOfType(2, writer);
		writeResourcesOfType(3, writer);
		writeResourcesOfType(4, writer);
	}

	final void writeAllObjects(final PdfWriter writer)
	{
		writeObjects(fonts, writer);
		writeObjects(patterns, writer);
		writeObjects(extGStates, writer);
		writeObjects(xObjects, writer);
	}

	final BlockInfo getShadingResource(final Paint2 pt, 
		final Matrix mat)
	{
		BlockInfo resource;

		// only paints of kind 2 are cached
		if (2 == pt.getKind())  
		{
			// The pattern is built with the matrix of the first call; later calls with the same
			// paint return it whatever mat they pass.
			if (!shadingCache.containsKey(pt))
			{
				resource = BlockInfo.create(
					pt, document, mat);
				patterns.putEntry(resource.getStoredResourceName(), resource);
				shadingCache.put(pt, resource);
			}
			else
			{
				resource = shadingCache.get(pt);
			}
		}
		else
		{
			// Other kinds get a fresh pattern and a new entry on every call.
			resource = BlockInfo.create(pt, document, mat);
			patterns.putEntry(resource.getStoredResourceName(), resource);
		}

		return resource;
	}

	final GraphicsStateObject createTransparencyGroup()
	{
		// Never reused: each call adds another ExtGState entry.
		final GraphicsStateObject result = 
			new GraphicsStateObject(document);
		extGStates.putEntry(result.getStoredResourceName(), result);
		return result;
	}

	private final DocumentContext document;
	private final ObjectMap fonts = new OrderedObjectMap();
	private final ObjectMap patterns = new OrderedObjectMap();
	private final ObjectMap extGStates = new OrderedObjectMap();
	/**
	 * Unlike the other three, xObjects is a plain ObjectMap keyed by image hash rather than by
	 * stored name.
	 */
	private final ObjectMap xObjects = new ObjectMap();

	private final ResourceCache shadingCache = new ResourceCache();

	private static final IntMap resourceTypes;

	static
	{
		resourceTypes = new IntMap();
		resourceTypes.replaceEntry(1, new NameValue(
	 		"Font", "F"));
		resourceTypes.replaceEntry(2, new NameValue(
    		"Pattern", "P"));
		resourceTypes.replaceEntry(3, new NameValue(
    		"ExtGState", "GS"));
		resourceTypes.replaceEntry(4, new NameValue(
    		"XObject", "X"));
	}

	private static int callCount;
}
