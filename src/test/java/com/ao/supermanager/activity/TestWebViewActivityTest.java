/*
 * Opens the web test screen and checks two things: the WebView's last loaded URL starts with a
 * fixed prefix, and performLongClick on it returns false, so no handler marks the long press as
 * consumed.
 */
package com.ao.supermanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ao.supermanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestWebViewActivityTest {

    @Test
    public void theTestPageLoadsItsFixedAddressAndLeavesLongPressesToTheWebView() {
        TestWebViewActivity test = Robolectric.buildActivity(TestWebViewActivity.class).setup().get();
        WebView page = test.findViewById(R.id.wv);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://mbd.baidu.com/newspage/data/landingsuper?"));
        assertEquals(false, page.performLongClick());
    }
}
