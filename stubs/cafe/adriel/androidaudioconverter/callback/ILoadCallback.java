/* Stand-in for AndroidAudioConverter (cafe.adriel, not served here). */
package cafe.adriel.androidaudioconverter.callback;

public interface ILoadCallback {
    void onSuccess();

    void onFailure(Exception error);
}
