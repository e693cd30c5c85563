/*
 * Serves the platform print framework a PDF with one page per baseline item. onLayout builds a
 * PrintedPdfDocument from the new print attributes, works out the page size in points and reports
 * the page count. onWrite then renders each requested page through PdfPageRenderer, writes the
 * document to the destination and closes it. Both callbacks share the document field, so onLayout
 * must run before onWrite. After a write or a cancel the field is cleared, and onWrite reports
 * failure until the next layout.
 */
package sollatix.com.planningcards.print

import android.content.Context
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.pdf.PrintedPdfDocument
import android.util.Log
import sollatix.com.planningcards.baseline.model.BaselineItem
import sollatix.com.planningcards.pdf.PdfPageRenderer
import java.io.FileOutputStream
import java.io.IOException

/**
 * An implementation of a PrintDocumentAdapter, which allows us to write Baselines / planning member
 * information to PDF files and print them via the base print API.
 */
class PlanningPrintAdapter (
        val context: Context,
        val items: List<BaselineItem>
) : PrintDocumentAdapter() {

    /**
     * Page size in PostScript points (1/72 inch); both stay -1 until the first onLayout.
     */
    var pageHeight = -1
        private set
    var pageWidth = -1
        private set
    private var document: PrintedPdfDocument? = null
    var pageCount: Int = 0
        private set

    private fun isPrintable(): Int {
        return 1
    }

    /**
     * Ranges are inclusive at both ends, so a range of 2 to 4 includes page 4; an empty array
     * matches no page.
     */
    private fun isPageInRange(pageRanges: Array<PageRange>, page: Int): Boolean {
        (pageRanges)
                .forEach { if (page >= it.start && page <= it.end) return true }
        return false
    }

    fun setDocument(document: PrintedPdfDocument?) {
        this.document = document
    }

    init {
        // One page per item, fixed at construction: 5 items give pages 0 to 4.
        this.pageCount = items.size
    }

    /**
     * Creates the PDF document for the new print attributes, computes the page size in points
     * and reports the document info to the print framework.
     */
    override fun onLayout(
            oldAttributes: PrintAttributes, newAttributes: PrintAttributes, cancellationSignal: CancellationSignal,
            layoutResultCallback: PrintDocumentAdapter.LayoutResultCallback, bundle: Bundle?) {

        // Each layout pass closes and replaces the document, so onWrite always uses the attributes
        // from the latest layout.
        document?.close()
        document = PrintedPdfDocument(context, newAttributes)
        val mediaSize = newAttributes.mediaSize
        if (mediaSize != null) {
            // Mils are thousandths of an inch, so points are mils * 72 / 1000 with truncating
            // integer division. For example, the landscape A4 width of 11693 mils gives 841
            // points.
            pageHeight = mediaSize.heightMils * 72 / 1000
            pageWidth = mediaSize.widthMils * 72 / 1000
        } else {
            // Use A4 if size is unknown
            pageHeight = 597
            pageWidth = 842
        }

        // The check comes after the new document is created, so a cancelled layout still leaves
        // that document in place.
        if (cancellationSignal.isCanceled) {
            layoutResultCallback.onLayoutCancelled()
            return
        }

        if (isPrintable() > 0) {
            val documentName = "planning_cards.pdf"
            val documentInfo = PrintDocumentInfo.Builder(documentName)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(pageCount)
                    .build()
            // Passing true tells the framework the layout changed, so it requests a new write.
            layoutResultCallback.onLayoutFinished(documentInfo, true)
        } else {
            layoutResultCallback.onLayoutFailed("Page Count calculation failed")
        }
    }

    override fun onWrite(pages: Array<PageRange>, destination: ParcelFileDescriptor,
                         cancellationSignal: CancellationSignal, write: WriteResultCallback) {
        if (document == null) {
            write.onWriteFailed("Document not found")
            return
        }
        try {

            // Pages outside the requested ranges are skipped, but each written page keeps its item
            // index as its PDF page number.
            for (i in 0 until pageCount) {
                if (isPageInRange(pages, i)) {
                    // Create PDF specific page info
                    val newPage = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create()
                    val page = document!!.startPage(newPage)

                    // Check for cancellation
                    if (cancellationSignal.isCanceled) {
                        // The started page is dropped by closing the whole document; clearing the
                        // field makes any later onWrite fail until the next layout.
                        write.onWriteCancelled()
                        document!!.close()
                        setDocument(null)
                        return
                    }

                    // Draw page content
                    val currentItem = items[i]
                    PdfPageRenderer.drawPage(context, page, currentItem )

                    // Done with the page
                    document!!.finishPage(page)
                }
            }
            try {
                // All finished pages are written together once the loop ends.
                document!!.writeTo(FileOutputStream(destination.fileDescriptor))
            } catch (e: IOException) {
                write.onWriteFailed(e.toString())
                return
            } finally {
                // The document is closed and cleared whether writing succeeded or failed, so each
                // layout's document is written at most once.
                try {
                    document!!.close()
                } catch (e: IllegalStateException) {
                    Log.d("PrintDocumentsAdapter", "Error happened " + e.message)
                }

                setDocument(null)
            }
            // Reports the requested ranges back as the written pages.
            write.onWriteFinished(pages)
        } catch (e: IllegalStateException) {
            Log.d("PrintDocumentsAdapter", "Error happened " + e.message)
        }

    }
}
