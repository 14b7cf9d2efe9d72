/*
 * An ordered list of CSS rules, read through an iterator and counted by getLength.
 */
package app.model.node;

import app.collections2.ObjectIterator;

@SuppressWarnings("rawtypes")
public interface CharUtils extends LengthedEntry {

   ObjectIterator<Labeled> iterator_2();

   long getLength();
}
