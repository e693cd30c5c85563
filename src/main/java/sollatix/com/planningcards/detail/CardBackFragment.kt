/*
 * Shows the back of a card with two pulsing images and reports a tap anywhere on it to the host
 * activity. The host must implement OnCardBackInteractionListener, which is checked on attach, and
 * the reference is dropped on detach so no callback reaches a host that has gone.
 */
package sollatix.com.planningcards.detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import sollatix.com.planningcards.R

/**
 * A simple [Fragment] subclass.
 * Use the [CardBackFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class CardBackFragment: Fragment(), View.OnClickListener {
    private var listener: OnCardBackInteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the listener fails at attach time, not later when the card is tapped.
        if (context is OnCardBackInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.card_back_container) {
            listener?.onCardBackClicked()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val cardView = inflater.inflate(R.layout.fragment_card_back, container, false)
        // With no context the bare view is returned, without animation or click handling.
        val ctx = context ?: return cardView
        val allLayout = cardView.findViewById<RelativeLayout>(R.id.card_back_container)
        val boomImageView = cardView.findViewById<ImageView>(R.id.card_back_boom_image)
        val tapImageView = cardView.findViewById<ImageView>(R.id.card_back_tap_image)
        // One Animation object drives both images, so they pulse in step.
        val animation = AnimationUtils.loadAnimation(ctx, R.anim.animation_card_background)
        boomImageView.startAnimation(animation)
        tapImageView.startAnimation(animation)
        // The whole container is the tap target, and onClick checks that id before calling the
        // host.
        allLayout.setOnClickListener(this)
        return cardView
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so a late click cannot reach a detached activity.
        listener = null
    }
    interface OnCardBackInteractionListener {
        fun onCardBackClicked()
    }

    companion object {
        /**
         * This method obtains a new instance of the fragment
         */
        fun newInstance(): CardBackFragment {
            return CardBackFragment()
        }
    }
}
