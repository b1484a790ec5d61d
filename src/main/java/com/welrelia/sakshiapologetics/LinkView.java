/*
 * Displays the link received from FullData in a WebView with JavaScript enabled, loading it
 * through the Google Docs embedded viewer. The first back press returns to Articles, and later
 * presses use the default back behaviour.
 */
package com.welrelia.sakshiapologetics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class LinkView extends AppCompatActivity {
WebView linkView;
    String link;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_view);
        linkView = (WebView) findViewById(R.id.linkView);
        linkView.getSettings().setJavaScriptEnabled(true);
        Intent  intent = getIntent();
        link=intent.getExtras().getString("link");
        // Uri.encode escapes the link so that its own "?", "&" or "=" characters stay inside the
        // viewer's url parameter.
        linkView.loadUrl("https://docs.google.com/gview?embedded=true&url="+Uri.encode(link));

    }

   /**
    * Set on the first back press and never cleared, so every later press falls through to
    * super.onBackPressed().
    */
   boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        }
        else {
            doubleBackToExitPressedOnce = true;
            Intent toArticles = new Intent(LinkView.this, Articles.class);
            toArticles.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(toArticles);
        }

    }
}
