/*
 * Reads entries from the "MK" sub-dictionary of a host annotation's dictionary. When MK or the
 * entry is absent, it falls back to null or 0.
 */
package app.layout;

import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import app.collect.Types;
import app.document.model.PdfHelper;

/**
 * 这个类用于访问 PDF 注释字典中的 "MK" 条目。
 *
 * 构造函数： 构造函数接受一个 PdfAnnotation 类型的参数 annotation，将其保存在 host 中，以便后续访问。
 *
 * ensureMk 静态方法：确保 PdfStringModel 的字典中存在 "MK" 条目。如果不存在，
 * 则创建一个新的 WrappedDictionary 对象，并将其添加到字典中。
 *
 * lookupValues 私有方法：检查 host 注释的字典中是否存在 "MK" 条目，如果存在，
 * 则获取其中与指定键关联的值。
 *
 * getRevision 方法：返回 "MK" 中 "R" 条目的值经 PageWrapper.rotationToQuadrant 转换后的结果。
 *
 * getBackground 方法：返回 "MK" 中 "BG" 条目的值。
 *
 * getBackgroundColor 方法：返回 "MK" 中 "BC" 条目的值。
 */
public final class MetadataAccessor
{

    private PdfAnnotation host;

    MetadataAccessor(PdfAnnotation annotation)
    {
        this.host = annotation;
    }

    static void ensureMk(PdfStringModel v)
    {
        if (!v.asDictionary().hasEntry("MK"))
        {
            // The check above makes this idempotent, so an existing MK and its entries are never
            // replaced.
            WrappedDictionary mk = new WrappedDictionary(Types.cast(v, CosDocument.class));
            v.asDictionary().putValue("MK", mk);
        }
    }

    private Object lookupValues(String key)
    {
        if (host.getAnnotationDict().asDictionary().hasEntry("MK"))
        {
            PdfDictionary mkDict = host.getAnnotationDict().asDictionary().getEntry("MK").asDictionary();
            if (mkDict != null && mkDict.hasEntry(key))
            {
                // Null means MK is missing, is not a dictionary, or lacks the key; otherwise the
                // entry is returned in converted array form.
                return PdfHelper.toRgbObject(mkDict.getEntry(key).toArray());
            }
        }
        return null;
    }

    public final int getRevision()
    {
        if (host.getAnnotationDict().asDictionary().hasEntry("MK"))
        {
            PdfDictionary mkDict = host.getAnnotationDict().asDictionary().getEntry("MK").asDictionary();
            if (mkDict != null && mkDict.hasEntry("R"))
            {
                // An R entry that cannot be read as an integer counts as 0 before being mapped by
                // rotationToQuadrant.
                return PageWrapper.rotationToQuadrant(PdfHelper.getIntValue(mkDict.asDictionary(), "R", 0));
            }
        }
        return 0;
    }

    public final Object getBackground()
    {
        return lookupValues("BG");
    }

    public final Object getBackgroundColor()
    {
        return lookupValues("BC");
    }
}
