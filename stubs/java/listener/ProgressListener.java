/*
 * Stand-in for the template SDK's interface of elements that show a progress of a maximum.
 */
package listener;

public interface ProgressListener {
    void update(long progress, long max);
}
