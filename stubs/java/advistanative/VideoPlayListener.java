/*
 * Stand-in for the Qualarel ad SDK's listener of a self-render ad's video player.
 */
package advistanative;

public interface VideoPlayListener {
    void onVideoReady();

    void onVideoLoading();

    void onVideoStart();

    void onVideoResume();

    void onVideoPause();

    void onVideoCompleted();

    void onVideoProgress(double position);

    void onVideoError(int code);
}
