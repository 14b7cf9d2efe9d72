/*
 * Empty abstract generic subtype of KeyedItem; T is not used in its body.
 */
package app.geometry;

import image.png.util.KeyedItem;

abstract class BaseRawHolder<T> extends KeyedItem {
}
