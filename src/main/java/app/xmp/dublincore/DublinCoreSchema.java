/*
 * Stores Dublin Core metadata properties under the dc prefix, routing each non-empty key by its
 * position in a two-entry keyword table.
 */
package app.xmp.dublincore;

import app.array2.StringUtils2;
import css.keywords.KeywordTable;
import psd.error.ArgumentNullException;
import xmp.metadata.RdfArray;
import xmp.metadata.XmpSchema;

public final class DublinCoreSchema extends XmpSchema {
 private static final KeywordTable KEYWORDS
  = new KeywordTable("dc:contributor","dc:date");

 public DublinCoreSchema() {
  super("dc","http://purl.org/dc/elements/1.1/");
 }
 @Override public final void setPlainProperty(String key,String value) {
  if(StringUtils2.isNullOrEmpty(key))
   throw new ArgumentNullException("key"
    ,"DublinCore property could not be null");
  switch(KEYWORDS.lookup(key)){
  default:super.setPlainProperty(key,value);return;
  // dc:contributor is wrapped as a one-element array holding the value, dc:date goes through the
  // integer setter, and any other key falls to the base class.
  case 0:setSerializableProperty(key,new RdfArray(0,new String[]{value}));return;
  case 1:setIntegerProperty(key,value);
  }
 }
}
