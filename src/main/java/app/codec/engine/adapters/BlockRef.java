/*
 * Empty class with no fields or methods; its instances carry no state.
 */
package app.codec.engine.adapters;

public class BlockRef {}
