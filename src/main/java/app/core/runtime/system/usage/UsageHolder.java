/*
 * Marks a document as carrying licensed usage. PdfDocumentBase keeps one in its usageHolder field
 * and PdfHelper.getLicense checks the one a document hands out; nothing creates an instance in
 * this build, so every document stays in evaluation mode.
 */
package app.core.runtime.system.usage;

public final class UsageHolder {
    private UsageHolder() {
    }
}
