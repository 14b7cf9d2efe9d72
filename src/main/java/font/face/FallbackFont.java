/*
 * Builds an exception that records where a font problem came from and derives a face, a width and
 * a height from that source. The constructor inspects the runtime type of the source: indexed
 * faces, tree adapters and simple sources each supply these values differently. For tree adapters
 * with a zero-length face, it walks earlier entries to borrow a size. The getters only return
 * values fixed during construction, except getIndex, which asks the tree adapter again on every
 * call.
 */
package font.face;

import app.array2.FontFieldTag;
import psd.error.SystemException;
import app.tree.node2.ExtendedTreeAdapter;
import app.tree.node2.FontFileSource;
import app.tree.node2.TreeAdapter;
import app.tree.node2.TreeNode;
import app.arrays.TypeUtil;

public class FallbackFont
extends SystemException
{
   /** The source of the error. */
   protected @FontFieldTag FontSource source;
   /** The id. */
   private int sourceId;
   /** The font face. */
   protected AnnotationPredicate face;
   /** The width of the font. */
   private int width;
   /** The height of the font. */
   private int height;
   /** The tag object. */
   private Object tag;
   /** Whether the width and height were taken from a fallback entry. */
   public boolean usedFallback;
   /** The flags. */
   private int flags;

   /**
    * Instantiate a FallbackFont.
    */
   public FallbackFont()
   {
      super( null, null);
   }

   /**
    * Instantiate a FallbackFont.
    *
    * @param source the source of the problem
    */
   public FallbackFont( final FontSource source)
   {
      this( null, null, source);
   }

   /**
    * Instantiate a FallbackFont.
    *
    * @param message the message
    * @param other passed on to the superclass constructor
    * @param source the source of the error
    */
   public FallbackFont
      ( final String message
      , final SystemException other
      , final FontSource source)
   {
      super( message, other);
      this.source = source;
      // The source must not be null here, because its id is read at once.
      sourceId = source.getId();
      // This test is not chained to the tree-adapter test below. A source of both kinds gets these
      // values first, and the tree branch may then overwrite them.
      if (TypeUtil.isInstance( source, IndexedFace.class))
      {
         face = ((IndexedFace) source).getFace( 1);
         width = face.getLength();
         height = face.getAscent();
      }

      if (TypeUtil.isInstance( source, ExtendedTreeAdapter.class))
      {
         final ExtendedTreeAdapter src = (ExtendedTreeAdapter) source;
         // depending on the source, adjust the length and height
         tag = src.getChildAt( 1);
         final TreeAdapter adapter = src.getAdapter();
         // The branches below cover three cases: the adapter maps the tag to a face; the tag is
         // itself a tree node; or a FallbackFace is built from the tag's kind and text.
         final AnnotationPredicate face0 = adapter.getToken( tag);
         
         if (face0 != null)
         {
            face = face0;
            // A face with a non-positive length cannot give a size, so the entries at -1, -2 and
            // so on are scanned until getChildAt returns null. For example, if entry -1 has no
            // token and entry -2 has length 5, the width becomes 5. The face stays face0 even when
            // a fallback is found.
            if (face0.getLength() <= 0)
            {
               // try the entries at negative indexes for a face with a positive length
               Object parent = src.getChildAt( -1);
               for (int p = -1; parent != null; parent = src.getChildAt(p))
               {
                  final AnnotationPredicate candidate = adapter.getToken(parent);
                  if ((candidate != null) && (candidate.getLength() > 0))
                  {
                     width = candidate.getLength();
                     height = candidate.getAscent();
                     usedFallback = true;
                     break;
                  }
                  // The index is decremented before the loop's update fetches the next entry.
                  // Without this step, entry -1 would be fetched again forever.
                  p--;
               }
            }
            else
            {
               width = face0.getLength();
               height = face0.getAscent();
            }
         }
         else
         if (TypeUtil.isInstance( tag, TreeNode.class))
         {
            // For a tree node, its line number and character index are used as the width and
            // height.
            width = ((TreeNode) tag).getLine();
            height = ((TreeNode) tag).getCharIndex();
            // The face is only replaced for font file sources. Otherwise it stays null, or keeps
            // the value set by the indexed-face branch.
            if (TypeUtil.isInstance( tag, FontFileSource.class))
               face = ((FontFileSource) tag).getFace();
         }
         else
         {
            final int kind = adapter.getKind( tag);
            final String value = adapter.toText( tag);
            face = new FallbackFace( kind, value);
         }
      }
      else
      if (TypeUtil.isInstance( source, SimpleSource.class))
      {
         // Flags are only read for sources that are not tree adapters, so getFlags returns 0 for
         // tree adapters.
         flags = source.getFlagAt( 1);
         final SimpleSource src = (SimpleSource) source;
         width = src.getLength();
         height = src.getAscent();
      }
      else
         flags = source.getFlagAt( 1);
   }

   /**
    * Get the width associated with this error.
    *
    * @return the associated width.
    */
   public int getWidth()
   {
      return width;
   }

   /**
    * Return the face.
    *
    * @return the face
    */
   public AnnotationPredicate getFace()
   {
      return face;
   }

   /**
    * Return the index.
    *
    * @return the index
    */
   public int getIndex()
   {
      // The index comes from the face's descent for indexed faces, from the adapter's kind of the
      // tag for tree adapters, and from the flags otherwise. The indexed test comes first, even
      // when the tree branch has replaced the face.
      if (TypeUtil.isInstance( source, IndexedFace.class))
         return face.getDescent();
      if (TypeUtil.isInstance( source, ExtendedTreeAdapter.class))
         return ((ExtendedTreeAdapter) source).getAdapter().getKind( tag);
      return flags;
   }

   /**
    * Get the height associated with this error.
    *
    * @return the associated height.
    */
   public int getHeight()
   {
      return height;
   }

   public int getFlags()
   {
      return flags;
   }

   /**
    * The tag is null unless the source is a tree adapter.
    */
   public Object getTag()
   {
      return tag;
   }
}
