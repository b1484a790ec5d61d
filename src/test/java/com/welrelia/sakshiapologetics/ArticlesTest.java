package com.welrelia.sakshiapologetics;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
    private File store;

    @Before
    public void startStandIn() throws Exception {
        store = StandInProcess.testStore();
    }

    private Articles open(String... articles) throws Exception {
        Files.write(new File(store, "articles").toPath(), String.join("\n", articles).getBytes(UTF_8));
        Articles list = Robolectric.buildActivity(Articles.class).setup().get();
        StandInProcess.awaitLoad();
        return list;
    }

    /** Taps the row and opens the screen that the tap starts. */
    private static <T extends Activity> T tapRow(Articles list, int row, Class<T> screen) {
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        rows.performItemClick(null, row, row);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(android.R.id.content), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Back went to the screen below, which is brought forward rather than pushed again. */
    private static void assertReturnsTo(Class<?> below, Activity screen) {
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(below.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(screen.isFinishing());
    }

    private static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    @Test
    public void listsTitlesInOrderAndPostsTheFirst() throws Exception {
        Articles list = open("First one\tIts body\thttp://articles.example/a.pdf", "Second one\t\t");
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("First one", text(rows.getAdapter().getView(0, null, rows), R.id.title));
        assertEquals("Second one", text(rows.getAdapter().getView(1, null, rows), R.id.title));
        Notification n = shadowOf(notifications()).getNotification(1);
        assertEquals("First one", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Its body", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        list.onBackPressed();
        assertReturnsTo(MainActivity.class, list);
    }

    @Test
    public void aWelcomeArticleFirstPostsNothing() throws Exception {
        open("Welcome to Sakshitelugu\tHello\t", "Other\tBody\t");
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void anArticleShowsItsTextAndItsDocumentOpensInTheViewer() throws Exception {
        Articles list = open("Gospels\tHow they came to us\thttp://articles.example/gospels.pdf");
        FullData article = tapRow(list, 0, FullData.class);
        assertEquals("Gospels", text(article, R.id.fullDataTitle));
        assertEquals("How they came to us", text(article, R.id.fullDataBody));
        assertEquals("Click Here to view article", text(article, R.id.fullDataLink));

        article.findViewById(R.id.fullDataLink).performClick();
        assertEquals("Please Wait...", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(article).getNextStartedActivity();
        assertEquals(LinkView.class.getName(), started.getComponent().getClassName());
        LinkView document = Robolectric.buildActivity(LinkView.class, started).setup().get();
        assertEquals("https://docs.google.com/gview?embedded=true&url=http%3A%2F%2Farticles.example%2Fgospels.pdf",
                shadowOf((WebView) document.findViewById(R.id.linkView)).getLastLoadedUrl());

        document.onBackPressed();
        assertEquals(Articles.class.getName(), shadowOf(document).getNextStartedActivity().getComponent().getClassName());
        assertFalse(document.isFinishing());
        document.onBackPressed();
        assertTrue(document.isFinishing());

        article.onBackPressed();
        assertReturnsTo(Articles.class, article);
    }

    @Test
    public void aPictureLinkShowsThePicture() throws Exception {
        Files.copy(new File("stubs/store/picture.jpg").toPath(), new File(store, "picture.jpg").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Articles list = open("Picture\tSee it\thttp://articles.example/picture.jpg");
        FullData article = tapRow(list, 0, FullData.class);
        assertEquals("", text(article, R.id.fullDataLink));
        ImageView picture = (ImageView) article.findViewById(R.id.fullImgView);
        StandInProcess.await(() -> picture.getDrawable() != null);
        assertEquals(64, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }
}
