/*
 * Builds a fragment that lists libraries with their licences. Libs.instance.builder() gives a
 * Builder, withLicenses stores the entries, and withStyle hands them and the style to a new
 * LibsFragment. That fragment turns each entry's three strings into parallel lists for a
 * TableAdapter shown in a RecyclerView.
 */
package app.table

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.table.model.LibraryEntry
import app.table.model.ThemeStyle
import sollatix.com.planningcards.R

/** Builds the fragment that shows the licence table. */
class Libs {

    fun builder() = Builder()

    class Builder {
        // Starts empty, so calling withStyle without withLicenses gives a table with no rows.
        private var licenses = ArrayList<LibraryEntry>()

        fun withLicenses(licenses: ArrayList<LibraryEntry>) = apply { this.licenses = licenses }

        fun withStyle(style: ThemeStyle): Fragment = LibsFragment().also {
            it.licenses = licenses
            it.style = style
        }
    }

    /** One row a library: its name, its copyright and its licence. */
    class LibsFragment : Fragment() {
        internal var licenses = ArrayList<LibraryEntry>()
        internal var style = ThemeStyle()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // A theme of 0 keeps the inflater's own context; any other value wraps it, so the list
            // and its rows are built in that theme.
            val ctx = if (style.theme != 0) ContextThemeWrapper(inflater.context, style.theme) else inflater.context
            return RecyclerView(ctx).apply {
                layoutManager = LinearLayoutManager(ctx)
                // The three lists are parallel: index i of each belongs to licenses[i], in the
                // entries' order, so they must keep equal lengths.
                adapter = TableAdapter(
                    ArrayList<String?>(licenses.map { it.name }),
                    ArrayList<String?>(licenses.map { it.licenseName }),
                    ArrayList<String?>(licenses.map { it.copyright }),
                    style
                )
                addItemDecoration(DividerDecoration(ctx, R.drawable.table_divider, 0, 0))
            }
        }
    }

    companion object {
        val instance = Libs()
    }
}
