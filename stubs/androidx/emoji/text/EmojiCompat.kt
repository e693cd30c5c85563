/*
 * Stand-in for androidx.emoji (androidx.emoji:emoji is not served here). It keeps the calls the
 * app makes and hands them on to the served androidx.emoji2, which does the work.
 */
package androidx.emoji.text

import android.content.Context
import androidx.core.provider.FontRequest

class EmojiCompat private constructor() {

    abstract class InitCallback : androidx.emoji2.text.EmojiCompat.InitCallback()

    companion object {
        fun init(config: androidx.emoji2.text.EmojiCompat.Config): androidx.emoji2.text.EmojiCompat =
            androidx.emoji2.text.EmojiCompat.init(config)

        fun get(): EmojiCompat = EmojiCompat()
    }

    /** Whether the loaded emoji font draws the sequence; false while no font is loaded. */
    fun hasEmojiGlyph(sequence: CharSequence): Boolean {
        val compat = androidx.emoji2.text.EmojiCompat.get()
        return compat.loadState == androidx.emoji2.text.EmojiCompat.LOAD_STATE_SUCCEEDED && compat.hasEmojiGlyph(sequence)
    }
}

class FontRequestEmojiCompatConfig(context: Context, request: FontRequest) :
    androidx.emoji2.text.FontRequestEmojiCompatConfig(context, request)
