/*
 * Downloads a JSON list of articles on a background task, lists their titles, and opens a detail
 * screen for the tapped one. onCreate sets up the shared image loader and starts GetArticles.
 * doInBackground fills three parallel lists (titles, bodies, links) plus articleList, which holds
 * one display map per article. onPostExecute binds articleList to the ListView, may post a
 * notification for the first article, and later uses the parallel lists to fill the extras sent to
 * FullData. All four lists grow together, one entry per parsed article, so one list position
 * indexes all of them.
 */
package com.welrelia.sakshiapologetics;

import android.app.ListActivity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Articles extends ListActivity {
private String TAG = Articles.class.getSimpleName();
    private ProgressDialog pDialog;
    private ListView lv1;
    /**
     * Endpoint fetched by GetArticles. Its response must be an object whose "articles" array holds
     * items that each wrap an "article" object with "title", "body" and "field_upload" strings.
     */
    private static String url = "http://articles.example/articles-json";
    JSONObject jsonObject,c,article;
    JSONArray articles;
    ArrayList<HashMap<String, String>> articleList;
    /**
     * A LinkedHashMap keeps insertion order, so each map's Title, Body and Links entries stay in
     * that order.
     */
    LinkedHashMap<String, String> articleItem=null;
    /**
     * title_list, body_list and link_List are replaced on every GetArticles run and read by
     * position in the click listener, so they must stay aligned with articleList.
     */
    ArrayList<String> title_list;
    ArrayList<String> body_list;
    ArrayList<String> link_List;
    HashSet<String> unique;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles);
        // Sets up the process-wide ImageLoader singleton with memory and disk caching. FullData
        // displays images through the same instance, so this init has to run before FullData is
        // opened.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(defaultOptions).build();
        ImageLoader.getInstance().init(config);

        // Created once per activity instance and never cleared in doInBackground, so each run of
        // the task appends to it.
        articleList = new ArrayList<>();

        lv1= (ListView) findViewById(android.R.id.list);
        // Started after lv1 is looked up, because onPostExecute binds the adapter to lv1.
        new GetArticles().execute();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-visible dialog so its window is not left attached to the destroyed
        // activity.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * onPreExecute shows a blocking dialog, doInBackground fetches and parses the JSON off the UI
     * thread, and onPostExecute dismisses the dialog and binds the results.
     */
    private class GetArticles extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            pDialog = new ProgressDialog(Articles.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall(url);
            // The parallel lists are recreated here, before the fetch result is checked, so
            // onPostExecute always finds non-null lists, even after a failure.
            unique = new HashSet<>();
            title_list = new ArrayList<>();
            body_list = new ArrayList<>();
            link_List = new ArrayList<>();

            Log.e(TAG, "Response from url: " + jsonStr);


            // A null response skips parsing and only shows a toast, which leaves the lists empty.
            if (jsonStr != null) {
                try {
                    jsonObject = new JSONObject(jsonStr);
                    articles = jsonObject.getJSONArray("articles");
                    // For example, with 3 articles each list ends up with entries at indexes 0 to
                    // 2 in response order.
                    for (int i = 0; i < articles.length(); i++) {
                        c = articles.getJSONObject(i);
                        article =   c.getJSONObject("article");

                        String title = article.getString("title");
                        String body = article.getString("body");
                        String field_upload=article.getString("field_upload");

                        // Nothing is added until all three getString calls have succeeded. An
                        // article missing a field throws first and changes no list, so the lists
                        // keep equal lengths, while articles parsed before it stay.
                        title_list.add(title);//adding title to list
                        body_list.add(body);//adding body to list
                        link_List.add(field_upload);

                        articleItem = new LinkedHashMap<>();

                        articleItem.put("Title : ", title);
                        // An empty body stores an empty key instead of a Body entry. If both body
                        // and link are empty, the second put on "" overwrites the first.
                        if(body.equals("")){
                            articleItem.put("","");
                        }
                        else{
                            articleItem.put("\n\n Body : ", body);
                        }

                        if(field_upload.equals("")){
                            articleItem.put("","");
                        }
                        else{
                            articleItem.put("\n\n Links : ", field_upload);
                        }

                        // adding L.H. Maps having streams of key value pairs
                        articleList.add(articleItem);
                    }


                } catch (final JSONException e) {
                    Log.e(TAG, "JSON parsing error: " + e.getMessage());
                    // Toasts must be shown on the UI thread, and doInBackground runs off it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Articles.this, "JSON parsing error:" + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Articles.this, "Couldn't get json from server",
                                Toast.LENGTH_LONG).show();
                    }
                });

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (pDialog.isShowing())
                pDialog.dismiss();

            try
            {

                // With no articles, get(0) throws IndexOutOfBoundsException, which the catch below
                // swallows. No notification is posted, but the empty adapter is still set.
                System.out.println(title_list.get(0));
                // The notification is skipped only when the first title equals this fixed string.
                // Any other first title posts a notification showing the first article's title and
                // body.
                if(title_list.get(0).equals("Welcome to Sakshitelugu")){
                    System.out.println("Equal");
                }

                else{
            NotificationCompat.Builder builder = new NotificationCompat.Builder( Articles.this);
            builder.setSmallIcon(android.R.drawable.ic_dialog_alert);

                        /* Creates an explicit intent for an Activity in your app */
            Intent resultIntent = new Intent(Articles.this, Articles.class);

            // Tapping the notification reopens this activity.
            PendingIntent resultPendingIntent = PendingIntent.getActivity( Articles.this, 0, resultIntent, 0);
            builder.setContentIntent(resultPendingIntent);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            builder.setContentTitle(title_list.get(0));
            builder.setContentText(body_list.get(0));
            builder.setSubText("Tap to view.");

            // Posts with id 1, so a later post replaces the earlier notification instead of adding
            // another.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                        /* notificationID allows you to update the notification later on.*/
            notificationManager.  notify(1, builder.build());
                    System.out.println("Not Equal");
                }

            } catch(Exception e) {

                e.printStackTrace();
            }
            // Only the "Title : " key is mapped into R.id.title, so the Body and Links entries in
            // each map are not shown in the row.
            ListAdapter adapter = new SimpleAdapter(Articles.this, articleList,
                    R.layout.list_item, new String[]{"Title : "}, new int[]{R.id.title});


            lv1.setAdapter(adapter);


            lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                    // The row position indexes the parallel lists. The "title", "body" and "link"
                    // keys are the ones FullData reads.
                    Intent intent = new Intent(Articles.this, FullData.class);
                    intent.putExtra("title", String.valueOf(title_list.get(position)));
                    intent.putExtra("body", String.valueOf(body_list.get(position)));
                    intent.putExtra("link",String.valueOf(link_List.get(position)));
                    startActivity(intent);
                }
            });
        }
    }
    @Override
    public void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and finishes the
        // activities above it, instead of stacking a new copy. finish() also removes this screen.
        Intent backIntent = new Intent(this,MainActivity.class);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(backIntent);
        finish();

    }

}
