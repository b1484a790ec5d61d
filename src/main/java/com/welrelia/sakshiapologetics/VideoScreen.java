package com.welrelia.sakshiapologetics;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class VideoScreen extends AppCompatActivity {
    WebView videoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_screen);
        videoView = (WebView) findViewById(R.id.videoView);
        videoView.getSettings().setJavaScriptEnabled(true);
        videoView.setWebViewClient(new MyWebViewClient());
        String videoId = getIntent().getStringExtra("videoId");
        videoView.loadUrl("https://www.youtube.com/embed/" + videoId);
    }
}
