/*
 * Walks a PageTreeNode tree depth first and stores each leaf entry's value in the given cache
 * under its key text. The one cache is passed down every branch and returned, so results
 * accumulate in visiting order.
 */
package app.document.model;

import app.arrays.Int32Helper;
import app.arrays.StringResources;
import app.crypto.cache.ObjectCache;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.MapNode;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.PageTreeNode;

/**
 * Collects the named entries of a node tree into a map, making repeated names unique with a numeric suffix
 */
public class FormFieldCollector {

    public static <TObject> ObjectCache<String, TObject> collectFields(PageTreeNode rootNode, ObjectCache<String, TObject> collectedFields) {
        // A node without children holds the entries itself
        if (rootNode.getChildNodes() == null) {
            if (rootNode.getItems2() != null) {
                for (MapNode innerNode : rootNode.getItems2()) {
                    // Entries whose key has no text form are skipped.
                    if (innerNode.getKey().asText() != null) {
                        String name = innerNode.getKey().asText().getEncoding();
                        if (collectedFields.containsKey(name)) {
                            // Takes the first free suffix counting up from 1, so with "a" and
                            // "a:1" already stored a third "a" goes in as "a:2".
                            int count = 1;
                            while (collectedFields.containsKey(StringResources.concatStrings(name, ":", Int32Helper.formatDefault(count)))) {
                                ++count;
                            }
                            name = StringResources.concatStrings(name, ":", Int32Helper.formatDefault(count));
                        }
                        // Storing under the final unique name keeps an earlier value with the same
                        // key text from being replaced.
                        collectedFields.store(name, innerNode.getValue());
                    }
                }
            }

        } else {
            // otherwise go through the child nodes
            for (PageTreeNode kid : rootNode.getChildNodes()) {
                // Every subtree receives the same cache, so suffixes are unique across the whole
                // tree and not just within one branch.
                collectFields(kid, collectedFields);
            }

        }

        return collectedFields;
    }
}
