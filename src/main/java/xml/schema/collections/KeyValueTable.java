/*
 * A table of keys and their values for the schema set, such as the ids of schema components:
 * iterated as KeyValueEntry pairs, stored through put2.
 */
package xml.schema.collections;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;

public class KeyValueTable extends NetHashtable {
}
