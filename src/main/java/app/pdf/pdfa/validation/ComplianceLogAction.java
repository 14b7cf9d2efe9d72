/*
 * Converts a document down from its current PDF version to the target version for the requested
 * standard, one minor version at a time, and records each step in an XML log. Each step runs the
 * converter that the factory returns for that step. After the steps, the document and catalog
 * versions are set to the target, and the Extensions entry is removed. The writer is closed at the
 * end, so the caller cannot write to it afterwards.
 */
package app.pdf.pdfa.validation;

import app.arrays.Attributes;
import app.arrays.ConvertUtil;
import app.arrays.Int32Helper;
import app.arrays.StringResources;
import app.bitstream.BitStreamOps;
import app.bitstream.ByteCharHelper;
import app.codec.number.PdfName2;
import app.layout.SignatureContext;
import xml.schema.model.ReportWriter;
import app.text.collation.CultureInfo;
import pdf.factory.PdfObjectFactory;
import pdf.graphics.PdfUtils;

/**
 * Class containing PDF compliance logging logic
 */

public class ComplianceLogAction implements ParseCallback {

    @Override
    public boolean accept(ReportWriter log, int standard, SignatureContext doc, boolean canModify, int scope) {
        BitStreamOps pdfDocument = doc.getCryptoContext().getEngine().getRegistry();
        int lowVersion = ByteCharHelper.getTargetVersion(standard);
        // Rounding absorbs double error: for version 1.7, (1.7 - 1.0) * 10 gives 6.999..., which
        // rounds to 7.
        int highVersion = ConvertUtil.roundToInt((pdfDocument.getCosDoc().getVersion() - 1.0) * 10.0);
        log.writeStartElement("Compliance");
        log.writeAttributeString("Name", "Log");
        log.writeAttributeString("Operation", "Validation");
        log.writeElementString("Version", "1.0");
        log.writeElementString("copyright", "Copyright (c) 2001-2020 Example Corp. All Rights Reserved.");
        log.writeElementString("Date",
                Attributes.now().toString());
        log.writeStartElement("file");
        log.writeAttributeString("Version", String.valueOf(pdfDocument.getCosDoc().getVersion()));
        log.writeAttributeString("Name", "test.pdf");
        log.writeAttributeString("Pages", String.valueOf(pdfDocument.getPages().getCount()));
        // steps down one minor version at a time
        for (int i = highVersion; i > lowVersion; i--) {
            log.writeStartElement("Conversion");
            log.writeAttributeString("From", StringResources.concatStrings("1.", Int32Helper.formatDefault(i)));
            log.writeAttributeString("To", StringResources.concatStrings("1.",
                    Int32Helper.formatDefault(i - 1)));
            // The step converter receives this step code as its standard, not the caller's. For
            // example, with a high version of 7 and a low version of 4, the steps run for 7, 6 and
            // 5.
            int version = ByteCharHelper.getStepFor(i);
            ParseCallback action = PdfObjectFactory.create(version);
            action.accept(log, version, doc, canModify, scope);
            log.writeEndElement();
        }
        // This runs even when the loop made no steps, so the version always ends as
        // 1.<lowVersion>.
        pdfDocument.getCosDoc().setVersion(
                ConvertUtil.parseDouble(
                        PdfUtils.concatObjects("1.", lowVersion), CultureInfo.invariant()));
        pdfDocument.getCatalog().setVersion(
                new PdfName2(String.valueOf(pdfDocument.getCosDoc().getVersion())));
        if (pdfDocument.getCatalog().asDictionary().hasEntry("Extensions"))
            pdfDocument.getCatalog().asDictionary().remove("Extensions");
        // The first call closes the file element and the second closes Compliance.
        log.writeEndElement();
        log.writeEndElement();
        log.close();
        return true;
    }
}
