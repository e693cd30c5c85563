/*
 * A base for card-front fragments that inflates the front layout and passes taps on its container
 * to the host activity. Subclasses reach the inflated view through getCardView and may point the
 * click target at a different container. The click listener is removed in onPause and set again in
 * onResume, so a paused card ignores taps.
 */
package sollatix.com.planningcards.detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import sollatix.com.planningcards.R

/**
 * Base [Fragment] for the front side of a card.
 */
abstract class CardFrontFragment: Fragment(), View.OnClickListener {
    private var listener: OnCardFrontInteractionListener? = null
    private val logTag = CardFrontFragment::class.java.name
    private var cardView: View? = null
    private var containerLayout: RelativeLayout? = null

    /**
     * Null until onCreateView runs.
     */
    protected fun getCardView(): View? {
        return cardView
    }

    /**
     * A container set here is the one that onPause and onResume detach and reattach.
     */
    protected fun setContainerLayout(cl: RelativeLayout?) {
        containerLayout = cl
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnCardFrontInteractionListener) {
            listener = context
        } else {
            // Any host activity must implement OnCardFrontInteractionListener, or it crashes when
            // the fragment attaches.
            throw RuntimeException("$context must implement OnFrontCardInteractionListener")
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.card_front_container) {
            listener?.onCardFrontClicked()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        cardView = inflater.inflate(R.layout.fragment_card_front, container, false)
        containerLayout = cardView?.findViewById(R.id.card_front_container)
        containerLayout?.setOnClickListener(this)
        return cardView
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
    interface OnCardFrontInteractionListener {
        fun onCardFrontClicked()
    }

    override fun onPause() {
        super.onPause()
        // Taps during a pause, such as while another screen covers this one, are dropped.
        containerLayout?.setOnClickListener(null)
    }

    override fun onResume() {
        super.onResume()
        // Restores the listener removed in onPause, on whichever container is current then.
        containerLayout?.setOnClickListener(this)
    }
}
