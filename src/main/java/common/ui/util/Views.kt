package common.ui.util

import android.view.View

/** Shows the view. */
fun show(view: View) {
    view.visibility = View.VISIBLE
}

/** Removes the view from the layout. */
fun hide(view: View) {
    view.visibility = View.GONE
}
