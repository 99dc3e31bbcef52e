/*
 * Stand-in for AndroidAudioConverter (cafe.adriel.androidaudioconverter, not served here). The library converts
 * audio with an FFmpeg binary that it unpacks for the device; no such binary comes with this build, so loading
 * fails the way the library reports a device that FFmpeg does not support.
 */
package cafe.adriel.androidaudioconverter;

import android.content.Context;

import cafe.adriel.androidaudioconverter.callback.ILoadCallback;

public class AndroidAudioConverter {
    public static void load(Context context, ILoadCallback callback) {
        // Always fails and never calls onSuccess; the context is ignored, unlike the library.
        callback.onFailure(new Exception("FFmpeg is not supported on this device: no FFmpeg binary is bundled"));
    }
}
