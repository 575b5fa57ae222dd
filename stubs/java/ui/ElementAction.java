package ui;

/** Stand-in for the template SDK's action of a six-elements link: the link's kind ("privacy", "permission", "function") and its page. */
public interface ElementAction {
    void onAction(String kind, String url);
}
