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

        fun get(): androidx.emoji2.text.EmojiCompat = androidx.emoji2.text.EmojiCompat.get()
    }
}

class FontRequestEmojiCompatConfig(context: Context, request: FontRequest) :
    androidx.emoji2.text.FontRequestEmojiCompatConfig(context, request)
