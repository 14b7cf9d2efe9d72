/*
 * Filters tree nodes; the nested filter accepts a node whose token index is among a fixed set.
 */
package css.parse.property;

import app.tree.node2.TreeNode;

import java.util.Arrays;

abstract class TokenFilter
{
   public abstract boolean matches(TreeNode node);

   static final class TokenTypeFilter extends TokenFilter
   {
      private int[] types;

      public TokenTypeFilter(int... tokenTypes)
      {
         types = tokenTypes;
         // Sorting is needed for the binary search in matches, and it reorders the caller's own
         // array.
         Arrays.sort(tokenTypes);
      }

      public final boolean matches(TreeNode node)
      {
         int pos = Arrays.binarySearch(types, node.getTokenIndex());
         return pos >= 0;
      }
   }
}
