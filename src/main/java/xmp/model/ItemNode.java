/*
 * Self-typed Ref subclass that declares no members of its own.
 */
package xmp.model;

import app.collect.Ref;

class ItemNode extends Ref<ItemNode>{
}
