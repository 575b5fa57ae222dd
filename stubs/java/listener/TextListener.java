/*
 * Stand-in for the template SDK's interface of elements that show a pushed text.
 */
package listener;

public interface TextListener {
    void update(String text);
}
