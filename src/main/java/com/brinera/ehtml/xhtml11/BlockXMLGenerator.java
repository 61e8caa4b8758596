/*
 * Writes the XHTML markup of a report page through one shared ReportWriter. The page header fills
 * the REPORT_HEADER template, and div blocks are opened with an id, a class, or a top offset. Raw
 * lines pass straight through, and the footer closes the body and html elements and then the
 * writer. Callers must write the header first, keep openBlock and closeBlock calls balanced, and
 * finish with the footer, because the footer closes the writer.
 */
package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.io.ReportWriter;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.StringValueBuffer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;

/**
 * Generates the XHTML for a report div and its children.
 */
abstract class BlockXMLGenerator implements XMLTemplate, ReportHTML {
  private final Report report;
  private final ReportWriter writer;
  /**
   * The buffer is fetched once, but its value is read only when the header is written, so the
   * header shows the title current at that moment.
   */
  private final StringValueBuffer title;

  BlockXMLGenerator(Report report, ReportWriter writer) {
    this.report = report;
    this.writer = writer;
    title = report.getStringValueBuffer("title");
  }
  final void closeBlock() {
    writer.writeLine("</div>");
  }
  final void createReportFooter() {
    writer.writeLine("</body>");
    writer.writeLine("</html>");
    // The writer is closed after the closing tags, which makes this the final step for the page.
    writer.close();
  }
  final void createReportHeader() {
    writer.open(8);
    writer.iconGif(15);
    // Fills the template with the file path as {0}, the title as {1}, and the burst name plus
    // ".css" as {2}.
    writer.writeLine(MessageFormat.format(
      REPORT_HEADER, new Object[] {
        writer.pathToFile(7),
        title.getValue(),
        writer.reportBurstName() + ".css",
      }
    ));
  }
  final void directLine(String line) {
    writer.writeLine(line);
  }
  final void openBlock(String id) {
    writer.write("<div id=\"");
    writer.write(id);
    writer.writeLine("\">");
  }
  final void openBlock(String id, String styleId) {
    writer.write("<div id=\"");
    writer.write(id);
    writer.write("\" class=\"");
    writer.write(styleId);
    writer.writeLine("\">");
  }
  /**
   * The offset is written in points; for example, a top of 12.5 gives the style "top: 12.5pt;".
   */
  final void openBlock(String id, String styleId, double top) {
    writer.write("<div style=\"top: ");
    writer.write(Double.toString(top));
    writer.write("pt;\" class=\"");
    writer.write(styleId);
    writer.write("\" id=\"");
    writer.write(id);
    writer.writeLine("\">");
  }
  final void openVisibilityBlock(String id) {
    writer.write("<div id=\"");
    writer.write(id);
    // Class "v" matches the ".v { display: none; }" rule in the CSS header, so the block starts
    // out hidden.
    writer.writeLine("\" class=\"v\">");
  }
  /**
   * Closes the given stream and always throws IOException.
   */
  private static final void readObject(ObjectInputStream in)
  throws IOException {
    in.close();
    throw new IOException("Object cannot be deserialized");
  }
  private static final void writeObject(ObjectOutputStream out)
  throws IOException {
    out.close();
    throw new IOException("Object cannot be serialized");
  }
}
