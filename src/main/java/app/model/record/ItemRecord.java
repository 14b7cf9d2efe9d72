/*
 * Plain mutable record holding a title, a label, an integer index, an active flag and two
 * ByteStream references, owner and container. Each field is only written and read through its own
 * setter and getter, with no checks or copying. Unset fields stay null, false or zero.
 */
package app.model.record;

import app.file.ByteStream;

public class ItemRecord {
   private ByteStream owner;
   private String title;
   private ByteStream container;
   private boolean active;
   private String label;
   private int index;

   public void setContainer(ByteStream ss) {
      this.container = ss;
   }

   public String getTitle() {
      return this.title;
   }

   public boolean isActive() {
      return this.active;
   }

   public void setIndex(int i) {
      this.index = i;
   }

   public void setActive(boolean b) {
      this.active = b;
   }

   public void setTitle(String t) {
      this.title = t;
   }

   public void setLabel(String string) {
      this.label = string;
   }

   public int getIndex() {
      return this.index;
   }

   public ByteStream getOwner() {
      return this.owner;
   }

   public void setOwner(ByteStream o) {
      this.owner = o;
   }

   public ByteStream getContainer() {
      return this.container;
   }

   public String getLabel() {
      return this.label;
   }
}
