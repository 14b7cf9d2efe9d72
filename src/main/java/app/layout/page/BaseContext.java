/*
 * Holds the settings for rendering one page of a scene and starts the rendering. The constructor
 * accepts only a DocumentImage or a PageImage. From it, it takes the scene and a one-based page
 * number, where 0 stands for a single-page document. refresh looks up a converter for the scene
 * and hands it this object, the scene and the page number. Setters such as resolution, alpha and
 * offset must be called before refresh for the converter to see them.
 */
package app.layout.page;

import app.convert2.ConverterRegistry;
import app.page.ContentProvider;
import app.page.DocumentImage;
import app.page.PageImage;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.image.Item;
import BelmeVia.ILil.BelmeVia.Ilii.image.Scene;
import psd.error.ArgumentException;
import xpath.program.IntHolder;

public class BaseContext
{
    private final PageContext pageContext = new PageContext();

    private Scene document;

    private float alpha;
    private float margin;
    private int pageNumber;
    private int pageIndex;
    private float offsetX;
    private double zoom;
    private boolean enabled;
    private double angle;
    private Item root;

    public BaseContext(ContentProvider content)
    {
        var documentProvider = TypeUtil.cast(content, DocumentImage.class);

        if (documentProvider != null)
        {
            // A document with 0 or 1 pages gets 0; any larger page count gets 1, the first page.
            this.pageNumber = documentProvider.getContent().getPageCount() <= 1 ? 0 : 1;
        }
        else
        {
            var pageProvider = TypeUtil.cast(content, PageImage.class);

            if (pageProvider != null)
            {
                // The index is zero-based, so page index 2 gives page number 3.
                this.pageNumber = pageProvider.getPageIndex() + 1;
            }
            else
            {
                // Any other provider is rejected here, before document is assigned.
                throw new ArgumentException("input image is not CdrImage or CdrImagePage");
            }
        }

        this.document = content.getContent();
    }

    public final void setResolution(float value)
    {
        resolution = value;
    }

    public final PageContext getState()
    {
        return pageContext;
    }

    public final void setMargin(float value)
    {
        margin = value;
    }

    public final void setZoom(double value)
    {
        zoom = value;
    }

    public final Scene getDocument()
    {
        return document;
    }

    public final void setEnabled(boolean value)
    {
        enabled = value;
    }

    public final void setRoot(Item value)
    {
        root = value;
    }

    public final Item getRoot()
    {
        return root;
    }

    public final void setAlpha(float value)
    {
        alpha = value;
    }

    private float resolution;

    public final float getResolution()
    {
        return resolution;
    }

    public final void setPageIndex(int value)
    {
        pageIndex = value;
    }

    public final void refresh()
    {
        // The index is reset to -1 even when no converter is found and nothing is rendered.
        pageIndex = -1;

        var builder = ConverterRegistry.findConverter(this.document);

        if (builder != null)
        {
            // The page number travels in a mutable holder, so the converter works on a copy and
            // pageNumber itself never changes.
            var page = new IntHolder();

            page.setValue(pageNumber);

            builder
                .renderTree(this, this.document, page);
        }
    }

    public final float getAlpha()
    {
        return alpha;
    }

    public final int getPageIndex()
    {
        return pageIndex;
    }

    public final void setOffsetX(float value)
    {
        offsetX = value;
    }

    public final float getOffsetX()
    {
        return offsetX;
    }

    public final float getMargin()
    {
        return margin;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final void setAngle(double value)
    {
        angle = value;
    }
}
