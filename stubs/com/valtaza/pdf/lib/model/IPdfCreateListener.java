/* Stand-in for the PDF library's listener (com.valtaza.pdf.lib.model.IPdfCreateListener): told when
 * a PDF starts being made and when it is done. */
package com.valtaza.pdf.lib.model;

public interface IPdfCreateListener {

    void onStart();

    /** pdfPath is the new PDF's path when success is true, null otherwise. */
    void onEnd(boolean success, String pdfPath);
}
