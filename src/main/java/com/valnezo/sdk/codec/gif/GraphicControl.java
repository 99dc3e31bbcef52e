/*
 * Mutable holder for one graphic control block. Its defaults are normal disposal, no delay and no
 * transparency, and fromDisposal maps the format's numeric disposal codes to the enum.
 */
package com.valnezo.sdk.codec.gif;

/** A GIF graphic control extension: how the next frame is disposed of, its delay and its transparent colour. */
public class GraphicControl {

    /** What becomes of a frame's area before the next frame is drawn. */
    public enum GifFrame {
        DEFAULT, RESTORE_BACKGROUND, RESTORE_PREVIOUS;

        /** The disposal method of the GIF format (2: restore to background, 3: restore to previous). */
        public static GifFrame fromDisposal(int disposal) {
            switch (disposal) {
                case 2:
                    return RESTORE_BACKGROUND;
                case 3:
                    return RESTORE_PREVIOUS;
                default:
                    // Every other code, 0 and 1 included, maps to DEFAULT.
                    return DEFAULT;
            }
        }
    }

    public GifFrame frame = GifFrame.DEFAULT;
    public boolean userInput;
    /** In hundredths of a second. */
    public int delay;
    /** -1 when the frame has no transparent colour. */
    public int transparentIndex = -1;
}
