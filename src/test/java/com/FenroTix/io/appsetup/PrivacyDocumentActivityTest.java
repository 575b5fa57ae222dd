/*
 * Checks the consent text and the screen that shows its documents: the agreement text built for
 * the consent dialog carries two clickable links, each opening PrivacyDocumentActivity with its
 * title and a policy page loaded in a WebView. A URL that is not a policy page is refused both by
 * PrivacyDocumentActivity.open and by the screen itself when started with a hand-made intent.
 */
package com.FenroTix.io.appsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The consent text's links open their documents, and only the policy pages load. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDocumentActivityTest {

    @Test
    public void eachConsentLinkOpensItsDocumentWithItsTitle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Spanned text = PrivacyDialogs.buildLinkedAgreement(host);
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two links, taken in text order.
        assertEquals(2, links.length);

        assertEquals("用户协议", follow(host, links[0], "《用户协议》", text));
        assertEquals("隐私政策", follow(host, links[1], "《隐私政策》", text));
    }

    @Test
    public void onlyThePolicyPagesOpen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // open starts nothing for a URL outside the policy pages.
        PrivacyDocumentActivity.open(host, "隐私政策", "https://mall.example/pages/other");
        assertNull(shadowOf(host).getNextStartedActivity());

        Intent forged = new Intent(host, PrivacyDocumentActivity.class)
                .putExtra("title", "隐私政策").putExtra("url", "https://evil.example/");
        // A direct intent bypasses open's check, so the screen checks the URL itself and finishes
        // during setup.
        PrivacyDocumentActivity screen = Robolectric.buildActivity(PrivacyDocumentActivity.class, forged).setup().get();
        assertTrue(screen.isFinishing());
    }

    /** Clicks the link and returns the opened document's title, checking its page loaded. */
    private static String follow(Activity host, ClickableSpan link, String label, Spanned text) {
        // The span must cover exactly the label, brackets included.
        assertEquals(label, text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(new View(host));
        Intent opened = shadowOf(host).getNextStartedActivity();
        PrivacyDocumentActivity screen = Robolectric.buildActivity(PrivacyDocumentActivity.class, opened).setup().get();
        List<View> views = new ArrayList<>();
        // Walks every view of the window; the WebView gives the loaded URL, and the title is the
        // text of the last TextView found whose text is not the fixed label compared below.
        collect(screen.getWindow().getDecorView(), views);
        String url = null;
        String title = null;
        for (View view : views) {
            if (view instanceof WebView) url = shadowOf((WebView) view).getLastLoadedUrl();
            if (view instanceof TextView && !"返回".contentEquals(((TextView) view).getText())) {
                title = ((TextView) view).getText().toString();
            }
        }
        assertTrue(TrustedUrls.isPolicyUrl(url));
        // The page loaded is exactly the URL the link put in the intent.
        assertEquals(opened.getStringExtra("url"), url);
        return title;
    }

    private static void collect(View view, List<View> out) {
        // Adds the view before its children, depth first.
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
