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

fun reveal(view: View) = show(view)

fun makeVisible(view: View) = show(view)

fun conceal(view: View) = hide(view)

fun makeGone(view: View) = hide(view)

/** Hides the view but keeps its space in the layout. */
fun makeHidden(view: View) {
    view.visibility = View.INVISIBLE
}
