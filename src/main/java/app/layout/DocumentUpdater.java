/*
 * Gathers draw operations into a prepended and an appended group for one page. On save it writes
 * each group as a new compressed content stream placed before or after the page's existing
 * content. If the page's Contents is a single stream, save first swaps it for an array that holds
 * a reference to that stream, so the new streams can sit next to it. Both groups are cleared after
 * saving, so each save writes only the operations added since the last one. While batchDepth is
 * positive, save only counts the pending change.
 */
package app.layout;

import pdf.engine.document.compression.Compressors;
import pdf.engine.document.internal.filters.Compressor;
import pdf.engine.document.internal.filters.StreamFilter;
import pdf.engine.document.internal.filters.StreamFilters;
import pdf.engine.document.internal.lang.ops.TypeCasts;
import pdf.engine.document.internal.lang.system.ArrayWrapper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.file.MemoryStream;
import pdf.engine.document.internal.lang.system.text.TextEncoding;
import pdf.engine.document.internal.streams.StreamWriters;
import pdf.engine.document.model.content.OperatorStream;
import pdf.engine.document.model.objects.EncryptionHandler;
import pdf.engine.document.model.objects.IndirectObject;
import pdf.engine.document.model.objects.IndirectReference;
import pdf.engine.document.model.objects.PdfArray;
import pdf.engine.document.model.objects.PdfPrimitive;
import pdf.engine.document.model.objects.PdfStream;
import pdf.engine.document.model.objects.Trailerable;
import pdf.engine.document.model.pages.PageContents;

/**
 * Manages a page's contents by applying a set of DrawOps to it.
 * 
 * @see DrawOp
 */
public class DocumentUpdater
{
  private byte[] buildAppendedBytes()
  {
    byte[] bytes = null;
    MemoryStream buf;
    OperatorStream.Writer os;

    // A set source string is encoded and used as is, and the appended list and the newline are
    // skipped.
    if( appendedSource != null )
    {
      return TextEncoding.getInstance().getBytes( appendedSource );
    }

    if( this.getAppended().size() == 0 )
    {
      bytes = new byte[0];
    }
    else
    {
      buf = new MemoryStream();
      // The CR LF goes before the operations, so the appended stream starts on a new line after
      // the existing content. Operations writing N bytes give N + 2 bytes.
      buf.write( newline, 0, ArrayWrapper.wrap( newline ).getTotalLength() ); // calculates the required length
      os = StreamWriters.createWriter( buf );
      try
      {
        os.seek( 0L, 2 );
        for( DrawOp op: (Iterable<DrawOp>) this.appended )
        {
          // The page is bound through the DrawOp class, not through the op. It is set again before
          // each op writes its content.
          DrawOp.bindPage( document.pageDict );
          op.getCommand().writeTo( os );
        }
        // The writer is closed before buf is read. dispose in finally runs even if an op's writeTo
        // throws.
        os.close();
      }
      finally
      {
        os.dispose();
      }

      bytes = buf.toByteArray();

    }

    return bytes;
  }

  private byte[] buildPrependedBytes()
  {
    byte[] bytes = null;
    MemoryStream buf;
    OperatorStream.Writer os;

    // As with the appended group, a source string replaces the list and gets no trailing newline.
    if( prependedSource != null )
    {
      return TextEncoding.getInstance().getBytes( prependedSource );
    }

    if( this.getPrepended().size() == 0 )
    {
      bytes = new byte[0];
    }
    else
    {
      buf = new MemoryStream();
      os = StreamWriters.createWriter( buf );
      try
      {
        os.seek( 0L, 2 );
        for( DrawOp op: (Iterable<DrawOp>) this.prepended )
        {
          DrawOp.bindPage( document.pageDict );
          op.getCommand().writeTo( os );
        }
        os.close();
      }
      finally
      {
        os.dispose();
      }

      // Here the CR LF is added after the operations, so the prepended stream ends on a new line
      // before the page's original content.
      buf.write( newline, 0, newline.length );
      buf.flush();
      bytes = buf.toByteArray();

    }

    return bytes;
  }

  /**
   * CR LF, two bytes, used to separate added content from the page's existing content.
   */
  private static byte[] newline =
  {
    13, 10
  };

  /**
   * Registers the element as a new indirect object with the next number from its own registrar and
   * generation 0.
   */
  private static IndirectReference createReference( PdfPrimitive element )
  {
    return new IndirectObject(
      TypeCasts.as( element, Trailerable.class ),
      TypeCasts.as( element, Trailerable.class ).getRegistrar().nextObjectNumber(),
      0, // generation
      element );
  }

  /**
   * Live lists that getPrepended and getAppended return directly. Changes made through them reach
   * the next save.
   */
  private ObjectList prepended;
  private ObjectList appended;
  private String prependedSource;
  private String appendedSource;
  private PageWrapper document;

  /**
   * Constructs a new instance for the specified model.
   * 
   * @param modelPage the page whose contents are updated.
   */
  public DocumentUpdater( PageWrapper modelPage )
  {
    this.prepended = new ObjectList();
    this.appended = new ObjectList();
    this.prependedSource = null;
    this.appendedSource = null;
    this.batchDepth = 0;
    this.pendingChanges = 0;
    this.document = modelPage;
  }

  private int pendingChanges;
  private int batchDepth;

  /**
   * Adds a collection of draw operations that will be applied to the document when it is saved, into the "appended" group,
   * i.e. at the end of the document and after the existing draw operations.
   */
  public void appendCollection( ObjectList items )
  {
    this.appended.addCollection( items );
  }

  /**
   * Adds the specified draw operation to the set of draw operations that will be applied to the document when it is saved,
   * into the "prepended" group, i.e. immediately prior to the draw operations of the existing document.
   */
  public void prepend( DrawOp operation )
  {
    // Each insertion goes to position 0, so prepend(A) then prepend(B) gives [B, A], and B is
    // written first.
    this.prepended.insertItem( 0, operation );
  }

  /**
   * Adds the specified draw operation to the set of draw operations that will be applied to the document when it is saved,
   * into the "appended" group, i.e. at the end of the document and after the existing draw operations.
   */
  public void append( DrawOp operation )
  {
    this.appended.addItem( operation );
  }

  /**
   * Retrieves the set of operations that will be prepended to the existing document's contents upon saving.
   */
  public ObjectList getPrepended()
  {
    return this.prepended;
  }

  /**
   * Adds a collection of draw operations that will be applied to the document when it is saved, into the "appended" group,
   * i.e. at the end of the document and after the existing draw operations.
   */
  public void appendAll( DrawOp[] operations )
  {
    this.appended.addCollection( ArrayWrapper.wrap( operations ) );
  }

  /**
   * Retrieves the set of operations that will be appended to the existing document's contents upon saving.
   */
  public ObjectList getAppended()
  {
    return this.appended;
  }

  /**
   * Applies the changes to the model page, or, if the updater is in a pausing state, only counts the pending change.
   */
  public void save()
  {
    if( batchDepth > 0 )
    {
      // Only counts the change. Both groups stay filled for a later save.
      pendingChanges += 1;
    }
    else
    {

      PdfPrimitive contentsEntry;

      StreamFilter streamFilter;
      Compressor streamTransform;
      EncryptionHandler encryptionHandler;
      byte[] prependedSrcBuf;
      byte[] appendedSrcBuf;
      PdfStream prependedStream;
      PdfStream appendedStream;

      contentsEntry = document.pageDict.getIndirect().getValue();
      streamFilter = StreamFilters.create( 2 );
      streamTransform = Compressors.createFilter( 2 );
      // The handler is built for the document that holds the current contents entry and is shared
      // by both new streams.
      encryptionHandler = new EncryptionHandler( (Trailerable) TypeCasts.as( contentsEntry, Trailerable.class ) );

      // if the page's contents are not an array yet, wrap the existing content stream in one
      if( contentsEntry.toArray() == null )
      {
        PdfArray contents;
        IndirectReference model;

        contents = new PdfArray( (Trailerable) TypeCasts.as( contentsEntry, Trailerable.class ) );
        // add the existing content stream to the contents
        model = TypeCasts.as(
          document.pageDict.getIndirect(), PageContents.class ).getContentStream().getIndirectRef();
        // If the existing stream has no indirect reference yet, one is created so the array can
        // point to it.
        if( model == null )
        {
          model = createReference( contentsEntry );
        }
        contents.add( model );
        // write the contents array to the page entry
        TypeCasts.as( document.pageDict, PdfPrimitive.class ).asDictionary().putEntry( "Contents", createReference(
          contents ) );

        // Read again so that toArray() below sees the new array instead of the old single stream.
        contentsEntry = document.pageDict.getIndirect().getValue();
      }

      // prepend the prepended operations to the existing operations
      prependedSrcBuf = buildPrependedBytes();
      // An empty result, from no operations or an empty source string, adds no stream.
      if( prependedSrcBuf != null && prependedSrcBuf.length > 0 )
      {
        prependedStream = new PdfStream(
          (Trailerable) TypeCasts.as( contentsEntry, Trailerable.class ) );
        prependedStream.getDictionary().setEncodedData(
          streamFilter,
          encryptionHandler,
          new MemoryStream( streamTransform.transform( prependedSrcBuf ) ) );

        // Puts the prepended stream's reference at position 0 of the contents array, ahead of the
        // original content.
        contentsEntry.toArray().setAt( createReference( prependedStream ), 0 );
      }

      // append the appended operations to the existing operations
      appendedSrcBuf = buildAppendedBytes();
      if( appendedSrcBuf != null && appendedSrcBuf.length > 0 )
      {
        appendedStream = new PdfStream(
          (Trailerable) TypeCasts.as( contentsEntry, Trailerable.class ) );
        appendedStream.getDictionary().setEncodedData(
          streamFilter,
          encryptionHandler,
          new MemoryStream( streamTransform.transform( appendedSrcBuf ) ) );

        // The appended stream is added as the last element, so it draws after everything else on
        // the page.
        contentsEntry.toArray().add( createReference( appendedStream ) );
      }

      // Clearing after writing stops the next save from writing the same operations twice.
      appended.clear();
      prepended.clear();

      document.removeContents();

    }
  }

}
