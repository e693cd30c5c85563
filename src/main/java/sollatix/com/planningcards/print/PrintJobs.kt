package sollatix.com.planningcards.print

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import sollatix.com.planningcards.R
import sollatix.com.planningcards.baseline.model.BaselineItem

class PrintJobs {
    companion object {
        /**
         * Starts the print job and opens the default Android system print menu, where the user can
         * chose the print-provider.
         */
        fun startPrint(context: Context, items: List<BaselineItem>) {
            // Set document name and print job name
            val documentName = context.resources.getString(R.string.app_name) + " Document"
            val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
            // The adapter keeps the context and items for the whole print job.
            val printAdapter = PlanningPrintAdapter(context, items = items)

            val builder = PrintAttributes.Builder()
            // A4 landscape is only the initial choice; the user can change it in the print dialog,
            // and onLayout then recomputes the page size.
            builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4.asLandscape())

            printManager.print(documentName, printAdapter, builder.build())
        }
    }
}
