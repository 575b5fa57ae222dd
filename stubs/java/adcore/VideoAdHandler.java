/*
 * Stand-in for the SSP SDK's video events of a self-render ad, fired by its AdContext.
 */
package adcore;

public interface VideoAdHandler {
    void onVideoReady();

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(int code);

    void onVideoProgress(int currentPosition, int totalDuration);

    void onClickPosition(float x, float y);
}
