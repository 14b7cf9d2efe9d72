/*
 * String-keyed observable property bag: setProperty stores a value and then notifies the listener,
 * while getOrCreateProperty inserts a type default for a missing key without notifying.
 */
package app.document.resources;

import app.collections2.HashDictionary;
import css.values.ComponentLookup;

public abstract class PropertyHolder extends Observable {
   private HashDictionary<String, Object> properties;

   protected PropertyHolder() {
      this.properties = new HashDictionary();
   }

   protected PropertyHolder(HashDictionary<String, Object> properties) {
      this.properties = properties;
   }

   protected final void setProperty(String key, Object value) {
      // put handles an existing key and add handles only a new one, so a key is never added twice.
      if (this.properties.containsKey(key)) {
         this.properties.put(key, value);
      } else {
         this.properties.add(key, value);
      }

      this.notifyListener();
   }

   /**
    * Stores a value under a new key without notifying, as sections do for their parts when they
    * are built.
    */
   protected final void addProperty(String key, Object value) {
      this.properties.add(key, value);
   }

   /**
    * Returns the live dictionary; changes made through it do not notify the listener.
    */
   public final HashDictionary<String, Object> getProperties() {
      return this.properties;
   }

   protected final <T> T getOrCreateProperty(Class<T> type, String key) {
      if (!this.properties.containsKey(key)) {
         this.properties.add(key, ComponentLookup.createDefault(type));
      }

      return (T)this.properties.get(key);
   }
}
