/*
 * Stand-in for the template SDK's action of a six-elements link: the link's kind ("privacy",
 * "permission", "function") and its page.
 */
package ui;

public interface ElementAction {
    void onAction(String kind, String url);
}
