/*
 * Shows one article that Articles passes in through the "title", "body" and "link" extras. If the
 * link contains ".jpg", the image is displayed through the ImageLoader configured in Articles.
 * Otherwise a prompt text is shown, and linkClicked forwards the link to LinkView.
 */
package com.welrelia.sakshiapologetics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FullData extends Activity {
    TextView fullDataTitle,fullDataBody,fullDataLink;
    String link;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_data);
        fullDataTitle = (TextView) findViewById(R.id.fullDataTitle);
        fullDataBody=(TextView)findViewById(R.id.fullDataBody);
        fullDataLink=(TextView)findViewById(R.id.fullDataLink);
        ImageView fullData_imgview =(ImageView) findViewById(R.id.fullImgView);
        Intent intent =getIntent();

        // getExtras is read without a null check, because Articles always sets all three extras.
        String title =intent.getExtras().getString("title");
        fullDataTitle.setText(title);

        String body=intent.getExtras().getString("body");
        fullDataBody.setText(body);
        link=intent.getExtras().getString("link");
        // This is a case-sensitive substring test. For example, "a.jpg" loads as an image, while
        // "a.JPG" or "a.pdf" shows the prompt instead.
        if(link.contains(".jpg")){
            ImageLoader.getInstance().displayImage(link, fullData_imgview);
            fullDataLink.setText("");
        }
        else {
            fullDataLink.setText("Click Here to view article");
        }


    }
    /**
     * Passes the link under the "link" key that LinkView reads, and shows a toast while the viewer
     * loads.
     */
    public void linkClicked(View view){
        Intent toLinkView = new Intent(FullData.this, LinkView.class);
        toLinkView.putExtra("link", link);
        startActivity(toLinkView);
        Toast.makeText(FullData.this, "Please Wait...",
                Toast.LENGTH_LONG).show();
    }
    @Override
    public void onBackPressed() {
        // With these flags, an existing Articles instance is brought back rather than recreated,
        // so its onCreate does not run again and the list is not refetched.
        Intent backIntent = new Intent(this,Articles.class);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(backIntent);
        finish();

    }

}
