package com.welrelia.sakshiapologetics;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private File playlist;

    @Before
    public void freshProcess() throws Exception {
        playlist = new File(StandInProcess.testStore(), "playlists/UU6uoWgBWqi4ZIcn3NXOYwdw");
        MainActivity.count = 0;
    }

    private MainActivity open(String... videos) throws Exception {
        Files.write(playlist.toPath(), String.join("\n", videos).getBytes(UTF_8));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInProcess.awaitLoad();
        return main;
    }

    private static Notification posted() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void postsTheNewestVideoWhoseTapOpensIt() throws Exception {
        open("new1\tNewest talk\tIts description", "old1\tOlder talk\tOlder description");

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Notification n = posted();
        assertEquals("Newest talk", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Its description", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        n.contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoScreen.class.getName(), tapped.getComponent().getClassName());
        assertEquals("new1", tapped.getStringExtra("videoId"));

        // A later process start, while that notification is still up, posts its own newest video.
        MainActivity.count = 0;
        open("new2\tNewer talk\tIts description", "new1\tNewest talk\tIts description");
        posted().contentIntent.send();
        assertEquals("new2", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("videoId"));
    }

    @Test
    public void aScreenDestroyedWhileLoadingClosesItsDialog() {
        ShadowPausedAsyncTask.overrideExecutor(load -> { });
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, Articles.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            controller.destroy();
            assertFalse(loading.isShowing());
        }
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        MainActivity main = open("new1\tNewest talk\tIts description");
        int[] buttons = {R.id.btnVideo, R.id.btnArticles, R.id.btnAbout, R.id.btnContact};
        Class<?>[] screens = {VideoScreen.class, Articles.class, About.class, Contact.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        main.findViewById(R.id.btnVideo).performClick();
        assertEquals("new1", shadowOf(main).getNextStartedActivity().getStringExtra("videoId"));
    }

    @Test
    public void loadErrorsToastAndPostNothingUntilALoadWorks() throws Exception {
        playlist.delete();
        Robolectric.buildActivity(MainActivity.class).setup();
        StandInProcess.awaitLoad();
        assertEquals("Couldn't get json from server", ShadowToast.getTextOfLatestToast());

        open();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please try again later... "));
        assertNull(posted());

        open("new1\tNewest talk\tIts description");
        assertEquals("Newest talk", posted().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
