/*
 * Walks the children of a token node in order. It yields only the children the filter rejects, or
 * every child when there is no filter. hasNext advances and stores the next child, while next and
 * getCurrent only return it, so hasNext must be called before each next.
 */
package css.parse.property;

import app.collections2.ObjectIterator;
import app.tree.node2.TreeNode;

final class TokenIterator
   implements ObjectIterator
{
   private int index;
   private TreeNode current;
   private TreeNode tokens;
   private TokenFilter filter;

   public TokenIterator(TreeNode tokens, TokenFilter filter)
   {
      this.tokens = tokens;
      this.filter = filter;
   }

   public final TreeNode getCurrent()
   {
      return current;
   }

   public final void dispose()
   {
      tokens = null;
   }

   public final boolean hasNext()
   {
      if (index >= tokens.getChildCount())
         return false;

      TreeNode next;
      // Tokens accepted by the filter are skipped
      while (index < tokens.getChildCount())
      {
         // index moves past skipped children as well, so the next hasNext resumes after them.
         next = tokens.getChild(index++);
         if (filter == null)
         {
            current = next;
            return true;
         }

         if (!filter.matches(next))
         {
            current = next;
            return true;
         }
      }

      return false;
   }

   public final Object next()
   {
      return current;
   }

   public final void remove()
   {
      throw new UnsupportedOperationException();
   }
}
