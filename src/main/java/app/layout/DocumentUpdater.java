/*
 * Gathers draw operations into a prepended and an appended group for one page. On save it writes
 * each group as a new compressed content stream placed before or after the page's existing
 * content. If the page's Contents is a single stream, save first swaps it for an array that holds
 * a reference to that stream, so the new streams can sit next to it. Both groups are cleared after
 * saving, so each save writes only the operations added since the last one. While batchDepth is
 * positive, save only counts the pending change.
 */
package app.layout;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.LazyArray;
import app.codec.number.LazyStream;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import app.collect.Types;
import app.stream.lexer.ByteWriter;
import lib.pdf.core.engine.filters.ByteTransform;
import lib.pdf.core.engine.filters.Filter2;
import lib.pdf.core.engine.filters.FilterChain;
import pdf.factory.PdfObjectFactory;
import pdf.graphics.PdfUtils;

import java.nio.charset.StandardCharsets;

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
    ByteArrayBuffer buf;
    ByteWriter os;

    // A set source string is encoded and used as is, and the appended list and the newline are
    // skipped.
    if( appendedSource != null )
    {
      return appendedSource.getBytes( StandardCharsets.ISO_8859_1 );
    }

    if( this.getAppended().size() == 0 )
    {
      bytes = new byte[0];
    }
    else
    {
      buf = new ByteArrayBuffer();
      // The CR LF goes before the operations, so the appended stream starts on a new line after
      // the existing content. Operations writing N bytes give N + 2 bytes.
      buf.write( newline, 0, newline.length );
      os = PdfObjectFactory.createWriter( buf );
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
    ByteArrayBuffer buf;
    ByteWriter os;

    // As with the appended group, a source string replaces the list and gets no trailing newline.
    if( prependedSource != null )
    {
      return prependedSource.getBytes( StandardCharsets.ISO_8859_1 );
    }

    if( this.getPrepended().size() == 0 )
    {
      bytes = new byte[0];
    }
    else
    {
      buf = new ByteArrayBuffer();
      os = PdfObjectFactory.createWriter( buf );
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
  private static PdfStringModel createReference( PdfObject element )
  {
    return PdfObjectFactory.createIndirect(
      Types.cast( element, CosDocument.class ),
      Types.cast( element, CosDocument.class ).getXref().getObjectNumberBase(),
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
    for( DrawOp operation : operations )
    {
      this.appended.addItem( operation );
    }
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

      PdfObject contentsEntry;

      Filter2 streamFilter;
      ByteTransform streamTransform;
      PdfDictionary encryptionHandler;
      byte[] prependedSrcBuf;
      byte[] appendedSrcBuf;
      LazyStream prependedStream;
      LazyStream appendedStream;
      PdfDictionary pageDictionary = Types.cast( document.pageDict, PdfObject.class ).asDictionary();

      contentsEntry = pageDictionary.getEntry( "Contents" );
      streamFilter = FilterChain.create( 2 );
      streamTransform = PdfUtils.createFilter( 2 );
      // The stream parameters are built for the document that holds the current contents entry
      // and are shared by both new streams.
      encryptionHandler = new WrappedDictionary( Types.cast( contentsEntry, CosDocument.class ) );

      // if the page's contents are not an array yet, wrap the existing content stream in one
      if( contentsEntry.toArray() == null )
      {
        ArrayNode contents;
        PdfStringModel model;

        contents = new LazyArray( Types.cast( contentsEntry, CosDocument.class ) );
        // add the existing content stream to the contents
        model = pageDictionary.getValueOf( "Contents" ).asStringModel();
        // If the existing stream has no indirect reference yet, one is created so the array can
        // point to it.
        if( model == null )
        {
          model = createReference( contentsEntry );
        }
        contents.add( model );
        // write the contents array to the page entry
        pageDictionary.putEntry( "Contents", createReference(
          contents ) );

        // Read again so that toArray() below sees the new array instead of the old single stream.
        contentsEntry = pageDictionary.getEntry( "Contents" );
      }

      // prepend the prepended operations to the existing operations
      prependedSrcBuf = buildPrependedBytes();
      // An empty result, from no operations or an empty source string, adds no stream.
      if( prependedSrcBuf != null && prependedSrcBuf.length > 0 )
      {
        prependedStream = new LazyStream(
          Types.cast( contentsEntry, CosDocument.class ) );
        prependedStream.getContent().initialize(
          streamFilter,
          encryptionHandler,
          new ByteArrayBuffer( streamTransform.transform( prependedSrcBuf, encryptionHandler ) ) );

        // Puts the prepended stream's reference at position 0 of the contents array, ahead of the
        // original content.
        contentsEntry.toArray().setAt( createReference( prependedStream ), 0 );
      }

      // append the appended operations to the existing operations
      appendedSrcBuf = buildAppendedBytes();
      if( appendedSrcBuf != null && appendedSrcBuf.length > 0 )
      {
        appendedStream = new LazyStream(
          Types.cast( contentsEntry, CosDocument.class ) );
        appendedStream.getContent().initialize(
          streamFilter,
          encryptionHandler,
          new ByteArrayBuffer( streamTransform.transform( appendedSrcBuf, encryptionHandler ) ) );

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
