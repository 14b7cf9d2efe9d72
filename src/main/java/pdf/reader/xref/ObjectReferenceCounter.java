/*
 * Counts how many times each indirect object is referenced from page annotations and page
 * resources. The first getReferenceCount call walks every page once and fills a table keyed by the
 * object number of each reference. It then sets counted, so later calls only read the table.
 * clearReference drops one entry, and because counted stays true, a cleared object reports 0 from
 * then on.
 */
package pdf.reader.xref;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import app.document.model.DocumentImpl;
import app.codec.number.ArrayNode;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Page;

import java.util.Iterator;

public final class ObjectReferenceCounter {
	/**
	 * Maps each reference key to a boxed Integer count; a missing key means zero references.
	 */
	private NetHashtable referenceCounts;
	private boolean counted;
	private DocumentImpl document;

	/// <summary>
	/// The constructor.
	/// </summary>
	public ObjectReferenceCounter(DocumentImpl document) {
		referenceCounts = new NetHashtable();
		counted = false;
		this.document = document;
	}

	/// <summary>
	/// Counts references to an object.
	/// </summary>
	/// <param name="pObj">Object for counting references.</param>
	private void countReference(PdfStringModel pObj) {
		if (pObj != null) {
			// The first sighting stores 1, and each later sighting reads the boxed count and
			// stores it plus one, so three references to one key end at 3.
			if (!referenceCounts.containsKey(pObj.getObjectNumber())) {
				referenceCounts.add(pObj.getObjectNumber(), 1);
			} else {
				int count = ((Integer) referenceCounts.getItem(pObj.getObjectNumber())).intValue() + 1;
				referenceCounts.set(pObj.getObjectNumber(), count);
			}
		}
	}

	/// <summary>
	/// Returns a value, indicating how many references to an object with
	/// specified ID are.
	/// </summary>
	/// <param name="objectNumber">Id of the object.</param>
	/// <returns>Count of references to an object.</returns>
	public final int getReferenceCount(int objectNumber) {
		// Check references from annotations.
		int numberOfPages;

		if (counted == false) {
			numberOfPages = document.getPages().getCount().intValue();

			// Pages are fetched with 1-based indexes, from 1 to the page count inclusive.
			for (int pageIndex = 1; pageIndex <= numberOfPages; pageIndex++) {
				Page page = document.getPages().getElement(pageIndex);
				PdfObject pObj = page.getPageAttributes().getBorder();

				if (pObj != null) {
					PdfStringModel reference = null;
					// An annotation entry for which isReference holds is followed through its reference
					// to the owning object, and the reference is kept for the branch below.
					if (pObj.isReference()) {
						reference = pObj.asStringModel();
						pObj = reference.getTarget();
					}

					if (pObj.isArray()) {
						ArrayNode array = pObj.toArray();
						for (int j = 0; j < array.getCount(); j++) {
							PdfObject target = array.get(j);
							if (target.isReference()) {
								countReference(target.asStringModel());
							}
						}
					} else {
						// When the followed object is not a dictionary, the annotations reference
						// itself is the one counted.
						if (reference != null) {
							countReference(reference);
						}
					}
				}

				PdfDictionary resourceContainer = page.getPageAttributes().getResources();
				Iterator iter = resourceContainer.getKeys().iterator();
				// Only top-level resource values are inspected; values nested inside them are not
				// counted.
				while (iter.hasNext()) {
					PdfObject target = resourceContainer.getValueOf((String) iter.next());
					if (target != null) {
						if (target.isReference()) {
							countReference(target.asStringModel());
						}
					}
				}
			}

			counted = true;
		}

		if (referenceCounts.containsKey(objectNumber)) {
			return ((Integer) referenceCounts.getItem(objectNumber)).intValue();
		} else {
			return 0;
		}
	}

	/// <summary>
	/// Clears reference count.
	/// </summary>
	/// <param name="objectNumber">Object ID.</param>
	public final void clearReference(int objectNumber) {
		if (referenceCounts.containsKey(objectNumber)) {
			referenceCounts.removeEntry(objectNumber);
		}
	}
}
