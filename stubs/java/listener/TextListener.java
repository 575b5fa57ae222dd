package listener;

/** Stand-in for the template SDK's interface of elements that show a pushed text. */
public interface TextListener {
    void update(String text);
}
