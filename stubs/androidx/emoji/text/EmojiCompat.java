/**
 * Stand-in for androidx.emoji:emoji's EmojiCompat, which no registry serves here.
 * Only init(Config) is called; the platform font draws emoji, so nothing is replaced.
 */
package androidx.emoji.text;

public class EmojiCompat {
    private EmojiCompat() {
    }

    /**
     * Returns a new, inert object on each call; the library keeps one singleton.
     */
    public static EmojiCompat init(Config config) {
        return new EmojiCompat();
    }

    public abstract static class Config {
        protected Config() {
        }
    }
}
