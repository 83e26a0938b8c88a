/*
 * Checks that the web page loads the URL passed as its URL extra, shows the TITLE extra in its
 * title bar, and finishes when the back button is tapped.
 */
package com.seltalix.android.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.common.utils.ToolUtlis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopWebViewActivityTest {

    @Test
    public void showsTheGivenUrlUnderATitleBarWithBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopWebViewActivity.class)
                .putExtra(ToolUtlis.URL, "http://127.0.0.1/web/privacy.html").putExtra(ToolUtlis.TITLE, "隐私政策");
        ShopWebViewActivity activity = Robolectric.buildActivity(ShopWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        // Robolectric's WebView shadow records the URL given to it, so the check reads that
        // record.
        assertEquals("http://127.0.0.1/web/privacy.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        // The back control in the title bar finishes the activity.
        activity.findViewById(R.id.top_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
