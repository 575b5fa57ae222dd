/*
 * Shows the privacy consent dialog unless the current consent version is already stored as
 * accepted. showConsentDialog first asks hasAcceptedConsent; otherwise it renders the HTML consent
 * text through parseHtml and buildLinkedAgreement. Each button sets the SDK privacy flag, updates
 * the stored version in the shared preferences file, then runs the matching callback.
 */
package com.FenroTix.io.appsetup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.dcloud.feature.internal.sdk.SDK;

public abstract class PrivacyDialogs {

    public static Spanned buildLinkedAgreement(Activity activity) {
        SpannableStringBuilder text = new SpannableStringBuilder(parseHtml(ConsentMessages.buildConsentMessage(false)));
        // Each HTML link becomes a ClickableSpan over the same range and flags, so a tap opens
        // PrivacyDocumentActivity with that link.
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            // Bounds and flags are read before removeSpan, after which getSpanStart would return
            // -1.
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            String url = span.getURL();
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Only an exact match with this one URL picks the first title; every other
                    // link gets the second.
                    boolean isAgreement = "https://mall.example/pages/public/richtext?title=%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE&type=user-agreement"
                            .equals(url);
                    String title = isAgreement ? "用户协议" : "隐私政策";
                    PrivacyDocumentActivity.open(activity, title, url);
                }
            }, start, end, flags);
        }
        return text;
    }

    public static void showConsentDialog(Activity activity, Runnable onAccepted, Runnable onDeclined) {
        // Skips the dialog when the current consent version was already accepted.
        if (hasAcceptedConsent(activity)) {
            onAccepted.run();
            return;
        }
        TextView content = new TextView(activity);
        // 24 dp at the sides and half that at top and bottom: at density 2.0 that is 48 px and 24
        // px.
        int padding = Math.round(24 * activity.getResources().getDisplayMetrics().density);
        int top = padding / 2;
        content.setPadding(padding, top, padding, top);
        content.setText(buildLinkedAgreement(activity));
        content.setTextSize(15);
        content.setLineSpacing(0, 1.35f);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setLinksClickable(true);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(content, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Not cancelable, so back presses and outside taps cannot dismiss it; the user must pick a
        // button.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setView(scrollView)
                .setCancelable(false)
                .setPositiveButton("同意并继续", (dialog, which) -> {
                    SDK.setAgreePrivacy(activity, true);
                    SharedPreferences preferences = activity.getSharedPreferences("qsh_privacy_consent", Context.MODE_PRIVATE);
                    // Must match the literal hasAcceptedConsent checks; raising both makes earlier
                    // acceptances prompt again.
                    preferences.edit().putString("accepted_version", "5").apply();
                    onAccepted.run();
                })
                .setNegativeButton("拒绝并退出", (dialog, which) -> {
                    SDK.setAgreePrivacy(activity, false);
                    SharedPreferences preferences = activity.getSharedPreferences("qsh_privacy_consent", Context.MODE_PRIVATE);
                    // Removing the key makes hasAcceptedConsent false, so the dialog appears on
                    // the next call.
                    preferences.edit().remove("accepted_version").apply();
                    onDeclined.run();
                }).show();
    }

    public static boolean hasAcceptedConsent(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("qsh_privacy_consent", Context.MODE_PRIVATE);
        // The empty default never equals "5", so a missing value means not accepted.
        return "5".equals(preferences.getString("accepted_version", ""));
    }

    public static Spanned parseHtml(String message) {
        return Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
    }
}
