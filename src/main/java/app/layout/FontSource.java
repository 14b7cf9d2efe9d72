/*
 * Final document type that implements SignatureContext by passing every instance member straight
 * to PdfDocumentBase, with each one sealed as final. It also holds a process-wide list of font
 * directories that starts with "/system/fonts/". Its static depth methods act on PdfDocumentBase's
 * own counter.
 */
package app.layout;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.document.model.PdfDocument;
import java.util.List;
import xml.schema.model.ReportWriter;

public final class FontSource extends PdfDocumentBase implements SignatureContext
{
	/**
	 * The volatile field only makes a replaced list visible across threads. getFontDirectories
	 * returns this same raw list as List<String>, so anything a caller adds affects every later
	 * reader.
	 */
	private static volatile List fontDirectories = new java.util.ArrayList(java.util.Arrays.asList("/system/fonts/"));

	/**
	 * Both depth methods change the counter held by PdfDocumentBase, so decrementDepth undoes
	 * exactly one incrementDepth call.
	 */
	public static void decrementDepth()
	{
		PdfDocumentBase.decrementDepth();
	}

	public static List<String> getFontDirectories()
	{
		return fontDirectories;
	}

	public static void incrementDepth()
	{
		PdfDocumentBase.incrementDepth();
	}

	/**
	 * Like every override below, this adds no behaviour and only seals the inherited member.
	 */
	@Override
	public final boolean validate(ReportWriter writer, int num, boolean check, int level)
	{
		return super.validate(writer, num, check, level);
	}

	@Override
	public final PageCopier getAnnotations()
	{
		return super.getAnnotations();
	}

	@Override
	public final ColorMapAdapter getXmpMetadata()
	{
		return super.getXmpMetadata();
	}

	@Override
	public final void writeDocument(AsyncStream value)
	{
		super.writeDocument(value);
	}

	@Override
	public final NameTree getWriterContext()
	{
		return super.getWriterContext();
	}

	@Override
	public final void applyPendingChanges()
	{
		super.applyPendingChanges();
	}

	@Override
	public final PageCollection getPages()
	{
		return super.getPages();
	}

	@Override
	public final void dispose()
	{
		super.dispose();
	}

	@Override
	public final DocumentInfoMap getMetadata()
	{
		return super.getMetadata();
	}

	@Override
	public final void saveWithMetadata(String path)
	{
		super.saveWithMetadata(path);
	}

	@Override
	public final PdfDocument getCryptoContext()
	{
		return super.getCryptoContext();
	}

	@Override
	public final int getPageCount()
	{
		return super.getPageCount();
	}

	@Override
	public final AcroForm getAcroForm()
	{
		return super.getAcroForm();
	}

	@Override
	public final void setOptimized(boolean value)
	{
		super.setOptimized(value);
	}

	@Override
	public final boolean isOptimized()
	{
		return super.isOptimized();
	}
}
