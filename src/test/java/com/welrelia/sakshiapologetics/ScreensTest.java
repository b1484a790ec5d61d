package com.welrelia.sakshiapologetics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsItsText() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertTrue(text(about, R.id.about).contains("(SAN)"));
    }

    @Test
    public void contactShowsTheNetworkAndItsArticleSite() {
        Contact contact = Robolectric.buildActivity(Contact.class).setup().get();
        assertTrue(text(contact, R.id.contact).contains("Sakshi Apologetics Network"));
        assertTrue(text(contact, R.id.contact).contains("http://articles.example"));
    }

    @Test
    public void videoScreenLoadsTheEmbedPageOfItsVideo() {
        Intent open = new Intent().putExtra("videoId", "abc123");
        VideoScreen video = Robolectric.buildActivity(VideoScreen.class, open).setup().get();
        WebView view = (WebView) video.findViewById(R.id.videoView);
        assertEquals("https://www.youtube.com/embed/abc123", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
    }
}
