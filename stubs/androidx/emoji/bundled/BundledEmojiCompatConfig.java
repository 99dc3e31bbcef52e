/** Stand-in for androidx.emoji:emoji-bundled, which no registry serves here (see EmojiCompat). */
package androidx.emoji.bundled;

import android.content.Context;
import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    public BundledEmojiCompatConfig(Context context) {
        // Ignores the context; the library's config loads its bundled emoji font with it.
        super();
    }
}
