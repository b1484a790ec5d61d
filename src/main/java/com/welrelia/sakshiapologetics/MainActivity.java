/*
 * Loads the newest entry of a YouTube playlist in the background and uses it for a notification
 * and for the video button. onCreate starts GetNewestVideo. Its onPreExecute shows a blocking
 * dialog. doInBackground fetches the JSON and stores the first item's title, description and video
 * id in the activity's fields and lists. onPostExecute, back on the UI thread, closes the dialog
 * and posts a notification that opens VideoScreen with that id. The click handlers open other
 * screens, and videoClick reads the videoId written by the background task.
 */
package com.welrelia.sakshiapologetics;

import android.app.ListFragment;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.NotificationCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity{

    Button btnVideo;
    /**
     * Playlist items request with part=snippet, whose response carries the items array that
     * doInBackground parses.
     */
    private static String url = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=UU6uoWgBWqi4ZIcn3NXOYwdw&key=YOUR_API_KEY";
    ArrayList<HashMap<String, String>> videoList;
    LinkedHashMap<String, String> videoItem;
    String videoId;
    ArrayList desc_list;
    private ListView lv1;
    ArrayList newFormat;
    LinkedHashMap after_selected_new_array1;
    ArrayList<HashMap<String, String>> after_selected_List1;
    ArrayList title_list;
    ArrayList videoid_list;
    ArrayList area_list;
    private String TAG = MainActivity.class.getSimpleName();

    private ProgressDialog pDialog;
    JSONArray items;
    JSONObject jsonObject;
    JSONObject c;
    String title_json;
    JSONObject snippet;
    String description;
    JSONObject resourceid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created once per activity instance, so every parsed item is appended to this list.
        videoList = new ArrayList<HashMap<String, String>>();
        // Runs on every onCreate, so a recreated activity fetches the playlist again.
        new GetNewestVideo().execute();

    }//end of create.

    @Override
    protected void onDestroy() {
        // A screen destroyed mid-load (a rotation) closes its dialog rather than leaking it.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    public void videoClick(View view){
        Intent toVideoScreen = new Intent(MainActivity.this,VideoScreen.class);
        // Before the background load has set videoId, this extra is null.
        toVideoScreen.putExtra("videoId",videoId);
        startActivity(toVideoScreen);
    }

    public void articleClick(View view){
        Intent toArticleScreen = new Intent(MainActivity.this,Articles.class);
        startActivity(toArticleScreen);
    }

    public void aboutClick(View view){
        Intent toAboutScreen = new Intent(MainActivity.this,About.class);
        startActivity(toAboutScreen);
    }

    public void contactClick(View view){
        Intent toContactScreen = new Intent(MainActivity.this,Contact.class);
        startActivity(toContactScreen);
    }

    /**
     * Static, so one counter is shared by every instance in the process; it only rises after a
     * notification is actually posted.
     */
    static int count = 0;

    private class GetNewestVideo extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Showing progress dialog
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Loading...");
            // The back key cannot close the dialog, so only onPostExecute or onDestroy dismisses
            // it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // A null response takes the else branch below and shows a toast instead of parsing.
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            // Fresh lists on each run mean onPostExecute's get(0) sees only this load; they stay
            // empty when fetching or parsing fails.
            title_list = new ArrayList();
            desc_list = new ArrayList();
            area_list = new ArrayList();
            videoid_list = new ArrayList();

            if (jsonStr != null) {
                try {
                    jsonObject = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    items = jsonObject.getJSONArray("items");

                    // only the first playlist item is read
                    for (int i = 0; i < 1; i++) {
                        // If items is empty this throws JSONException, which reaches the toast in
                        // the catch block with the lists still empty.
                        c = items.getJSONObject(i);

                        snippet = c.getJSONObject("snippet");
                        title_json = snippet.getString("title");
                        description = snippet.getString("description");
                        resourceid = snippet.getJSONObject("resourceId");
                        // Stored in the field as well as the list, because videoClick reads the
                        // field.
                        videoId = resourceid.getString("videoId");

                        title_list.add(title_json);
                        desc_list.add(description);
                        videoid_list.add(videoId);

                        // tmp hash map for a single video
                        videoItem = new LinkedHashMap<String, String>();


                        if (videoId.equals("")) {
                            videoItem.put("", "");
                        } else {
                            videoItem.put("\n\n VideoId : ", videoId);
                        }

                        // adding the video to the video list
                        videoList.add(videoItem);
                    }
                } catch (final JSONException e) {
                    // doInBackground runs off the UI thread, so the toast is posted to the UI
                    // thread to be shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this,
                                    "Please try again later... " + e.getMessage(),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });

                }

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this,
                                "Couldn't get json from server", Toast.LENGTH_LONG)
                                .show();
                    }
                });

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // the notification is only posted once per process
            if(count > 0) {
                System.out.println("Equal");
            }else{
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MainActivity.this);
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                Intent notificationIntent = new Intent(MainActivity.this,VideoScreen.class);
                // If loading failed, the lists are empty, get(0) throws and is caught below, and
                // nothing is posted, so a later load can still post.
                try {
                    notificationIntent.putExtra("videoId", String.valueOf(videoid_list.get(0)));
                    // Request code 0, so an earlier PendingIntent with the same intent is reused;
                    // FLAG_UPDATE_CURRENT gives it this video's id.
                    PendingIntent intent = PendingIntent.getActivity(MainActivity.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(intent);
                    mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                    mBuilder.setContentTitle((CharSequence) title_list.get(0));
                    mBuilder.setContentText((CharSequence) desc_list.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                mBuilder.setSubText("Tap to view.");
                NotificationManager mNotificationManager = (NotificationManager)  getSystemService(Context.NOTIFICATION_SERVICE);
                // With the fixed id 0, a later notification from this app replaces this one rather
                // than adding another.
                mNotificationManager.notify(0, mBuilder.build());
                count++;
            }
        }
    }

    /**
     * The fragment holds only the VideoEntry type, which pairs a display text with its video id in
     * final fields.
     */
    public static final class VideoListFragment extends ListFragment{
        private static final class VideoEntry{
            private final String text;
            private final String videoId;

            public VideoEntry(String text, String videoId){
                this.text = text;
                this.videoId = videoId;
            }
        }
    }
}
