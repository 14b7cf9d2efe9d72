/*
 * Wraps another TextWriter and forwards each call while holding this wrapper's monitor. Calls made
 * from several threads through the same wrapper therefore run one at a time. When ignoreClose is
 * set, close does nothing and the inner writer stays open.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter;

import app.encoding.TextCodec;

final class GuardedWriter extends TextWriter
{
   private final TextWriter inner;

   private final boolean ignoreClose;

   GuardedWriter(TextWriter inner, boolean ignoreClose)
   {
      this.inner = inner;
      this.ignoreClose = ignoreClose;
   }

   @Override
   public void newLine()
   {
      synchronized (this) {
         inner.newLine();
      }
   }

   @Override
   public void close()
   {
      // Returns before taking the lock, so an ignored close never waits on other callers.
      if (ignoreClose) return;
      synchronized (this) {
         inner.close();
      }
   }

   @Override
   public void writeString(String s)
   {
      synchronized (this) {
         inner.writeString(s);
      }
   }

   @Override
   public TextCodec result()
   {
      synchronized (this) {
         return inner.result();
      }
   }

   @Override
   public void flush()
   {
      synchronized (this) {
         inner.flush();
      }
   }

   @Override
   public void writeChars(char[] buffer)
   {
      synchronized (this) {
         inner.writeChars(buffer);
      }
   }

   @Override
   public void writeChar(char c)
   {
      synchronized (this) {
         inner.writeChar(c);
      }
   }

   @Override
   public void writeBuffer(char[] buffer, int offset, int count)
   {
      synchronized (this) {
         inner.writeBuffer(buffer, offset, count);
      }
   }

   @Override
   public String contents()
   {
      synchronized (this) {
         return inner.contents();
      }
   }
}
