/*
 * Stand-in for the template SDK's "six elements" of an app-download ad: the app's name, version,
 * developer, and its privacy, permission and function pages.
 */
package listener;

public class ElementData {
    public final String appName;
    public final String appVersion;
    public final String developer;
    public final String privacyUrl;
    public final String permissionUrl;
    public final String functionUrl;

    public ElementData(String appName, String appVersion, String developer, String privacyUrl, String permissionUrl, String functionUrl) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.developer = developer;
        this.privacyUrl = privacyUrl;
        this.permissionUrl = permissionUrl;
        this.functionUrl = functionUrl;
    }
}
