/**
 * Stand-in for androidx.emoji:emoji's EmojiCompat, which no registry serves here.
 * Only init(Config) is called; the platform font draws emoji, so the config is kept and nothing is replaced.
 */
package androidx.emoji.text;

public class EmojiCompat {
    private static volatile EmojiCompat instance;
    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    public static EmojiCompat init(Config config) {
        instance = new EmojiCompat(config);
        return instance;
    }

    public abstract static class Config {
        protected Config() {
        }
    }
}
