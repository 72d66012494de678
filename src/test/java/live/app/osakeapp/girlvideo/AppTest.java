/*
 * Runs the app end to end under Robolectric, against a local HTTPS file host and a local comment
 * server started before each test. Network replies arrive on other threads, so tests poll with
 * idleUntil, which runs the paused main looper between checks. Each screen is built from the
 * intent the previous one started, so extras and navigation are checked together. Grid position p
 * shows video 19 − p, which is why openVideo(0), (1) and (2) reach videos 19, 18 and 17.
 */
package live.app.osakeapp.girlvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import live.app.osakeapp.girlvideo.modulcomment.CommentModel;
import live.app.osakeapp.girlvideo.modulcomment.HttpHandler;
import live.app.osakeapp.ut.Cn;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.CommentServer;
import stubs.FileHost;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Video n is expected at VIDEOS + n + ".mp4?raw=true".
     */
    static final String VIDEOS = "https://raw.githubusercontent.com/demo-owner/demo-videos/master/video/";

    /**
     * Each start returns at once when its server is already running, so the calls before every
     * test do not bind the ports again.
     */
    @Before
    public void startStandIns() throws Exception {
        FileHost.start();
        CommentServer.start();
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s), running the due main-looper tasks each
     * round so results posted back from worker threads are delivered; the final assert fails the
     * test on timeout.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the app at Splash and goes on to the grid's activity, as the launcher does. */
    static MainActivity startApp() throws InterruptedException {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Each round moves the paused looper's clock on by 4 s, so the splash's delayed start of
        // the grid runs once it has been scheduled.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            return splash.isFinishing();
        });
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    static MainActivity openGrid() throws InterruptedException {
        MainActivity main = startApp();
        // Done once the grid's RecyclerView has an adapter; a failed load leaves it null, as
        // failedCountReadsKeepImageCountAndShowError checks.
        idleUntil(() -> main.recyclerView != null && main.recyclerView.getAdapter() != null);
        return main;
    }

    static AdapterIM.CardViewHolder thumbnail(MainActivity main, int position) {
        RecyclerView grid = main.recyclerView;
        // Robolectric does no layout pass by itself, so the grid is measured and laid out at
        // 720×4000 px to bind its view holders; a position outside that area gives null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 4000);
        return (AdapterIM.CardViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    /** Taps the thumbnail at that position and opens the video that it starts. */
    static PlayVideoSmall openVideo(int position) throws InterruptedException {
        MainActivity main = openGrid();
        thumbnail(main, position).mImageHolder.performClick();
        return Robolectric.buildActivity(PlayVideoSmall.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static int loadMore(MainActivity main) throws InterruptedException {
        RecyclerView.Adapter before = main.recyclerView.getAdapter();
        main.findViewById(R.id.loadMore).performClick();
        // Each click is expected to set a new adapter object, even when nothing is left to add; a
        // click that kept the old one would time out here.
        idleUntil(() -> main.recyclerView.getAdapter() != before);
        return main.recyclerView.getAdapter().getItemCount();
    }

    @Test
    public void splashReadsImageCountThenOpensGridAfterFourSeconds() throws Exception {
        // Starts from another value, so reading "4" later shows the splash replaced it with the
        // count read from the file host.
        Cn.TOTAL_IMAGE_NUMBER = "100";
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        // Waits until a delayed main-looper task is scheduled, so the timing below starts from the
        // splash's timer.
        idleUntil(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
        // Nothing has started after 3900 ms, and the grid has after 100 ms more, which brackets
        // the 4 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("4", Cn.TOTAL_IMAGE_NUMBER);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedCountReadsKeepImageCountAndShowError() throws Exception {
        Cn.TOTAL_IMAGE_NUMBER = "4";
        // With both count files hidden, the host answers 404 for them; the finally block restores
        // them so that later tests find them.
        Path[] counts = {Paths.get("stubs/data/demo-owner-two/demo-images/master/total.txt"), Paths.get("stubs/data/demo-owner/demo-videos/master/total.txt")};
        for (Path count : counts) {
            Files.move(count, Paths.get(count + ".hidden"));
        }
        try {
            MainActivity main = startApp();
            // A failed read keeps the previous count, shows a toast, leaves the grid without an
            // adapter and hides the progress bar.
            assertEquals("4", Cn.TOTAL_IMAGE_NUMBER);
            idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertNull(main.recyclerView.getAdapter());
            assertEquals(View.INVISIBLE, main.findViewById(R.id.progressBar).getVisibility());
        } finally {
            for (Path count : counts) {
                Files.move(Paths.get(count + ".hidden"), count);
            }
        }
    }

    @Test
    public void gridShowsNineNewestVideosWithThumbnails() throws Exception {
        MainActivity main = openGrid();
        // The first page holds nine videos, newest first: positions 0 and 8 show videos 19 and 11,
        // and the first thumbnail's bitmap gets loaded.
        assertEquals(9, main.recyclerView.getAdapter().getItemCount());
        assertEquals("19", thumbnail(main, 0).mImage.getSoTTVideo());
        assertEquals("11", thumbnail(main, 8).mImage.getSoTTVideo());
        ImageView image = thumbnail(main, 0).mImageHolder;
        idleUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void loadMoreAddsEightUntilVideoZero() throws Exception {
        MainActivity main = openGrid();
        // Each load adds up to eight: 9 + 8 = 17 reaches video 3 at position 16, the next load
        // adds only the three left (2, 1, 0) for 20, and a further load adds nothing.
        assertEquals(17, loadMore(main));
        assertEquals("3", thumbnail(main, 16).mImage.getSoTTVideo());
        assertEquals(20, loadMore(main));
        assertEquals(20, loadMore(main));
        assertEquals("0", thumbnail(main, 19).mImage.getSoTTVideo());
    }

    @Test
    public void rateOpensStorePage() throws Exception {
        MainActivity main = openGrid();
        main.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=live.app.osakeapp.girlvideo", rate.getDataString());
    }

    @Test
    public void rateFallsBackToWebPageWithoutStoreApp() throws Exception {
        MainActivity main = openGrid();
        // With activity checking on, startActivity throws ActivityNotFoundException for an intent
        // nothing resolves. Only the web intent gets a handler, so the market link fails and
        // rateApp falls back to the web page.
        shadowOf(main.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=live.app.osakeapp.girlvideo"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        main.findViewById(R.id.rate).performClick();
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        MainActivity main = openGrid();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancelling keeps the grid open, while accepting after a second back press finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tapOnThumbnailOpensItsVideo() throws Exception {
        MainActivity main = openGrid();
        AdapterIM.CardViewHolder first = thumbnail(main, 0);
        first.mImageHolder.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayVideoSmall.class.getName(), play.getComponent().getClassName());
        // The player gets the thumbnail's source as url_video, the video URL as videoId and the
        // number as videoNumber.
        assertEquals(first.mImage.getSource(), play.getStringExtra("url_video"));
        assertEquals(VIDEOS + "19.mp4?raw=true", play.getStringExtra("videoId"));
        assertEquals("19", play.getStringExtra("videoNumber"));
    }

    @Test
    public void videoPlaysWithItsCommentsMasked() throws Exception {
        // Posts two comments for vd_18, the id of the video at position 1, with coler values 1 and
        // 25; the second has the locked word badword in mixed case.
        for (Object[] comment : new Object[][]{{"first", 1}, {"a BadWord here", 25}}) {
            new HttpHandler().makeServiceCallPost(Cn.urlPost, Arrays.asList(new AbstractMap.SimpleEntry("postId", "vd_18"),
                    new AbstractMap.SimpleEntry("contents", comment[0]), new AbstractMap.SimpleEntry("coler", comment[1])));
        }
        PlayVideoSmall play = openVideo(1);
        VideoView video = (VideoView) play.findViewById(R.id.videoView);
        assertEquals(VIDEOS + "18.mp4?raw=true", shadowOf(video).getVideoURIString());
        assertEquals(View.VISIBLE, play.findViewById(R.id.loading).getVisibility());
        // The test fires the prepared listener itself, and the loading view, shown until then,
        // goes away.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, play.findViewById(R.id.loading).getVisibility());

        ListView list = (ListView) play.findViewById(R.id.listView);
        idleUntil(() -> list.getAdapter() != null);
        // The second row shows number 2, has badword masked as seven stars whatever its case, and
        // has a time; the two coler values give the rows different background drawables.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2", ((TextView) row.findViewById(R.id.icon)).getText().toString());
        assertEquals("a ******* here", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertFalse(((TextView) row.findViewById(R.id.timeComment)).getText().toString().isEmpty());
        assertEquals(R.drawable.boder_textview_den, shadowOf(row.findViewById(R.id.icon).getBackground()).getCreatedFromResId());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(R.drawable.boder_textview_do, shadowOf(first.findViewById(R.id.icon).getBackground()).getCreatedFromResId());
    }

    @Test
    public void sendPostsCommentAndReloadsList() throws Exception {
        // Position 2 is video 17, whose comments are stored under vd_17.
        PlayVideoSmall play = openVideo(2);
        ListView list = (ListView) play.findViewById(R.id.listView);
        idleUntil(() -> list.getAdapter() != null);
        EditText text = (EditText) play.findViewById(R.id.txtComment);
        // The input is cleared on Send. The reloaded comment comes back trimmed, with Spam masked
        // as four stars and with the quotes and é intact.
        text.setText("  \"Spam\" é  ");
        play.findViewById(R.id.btnSend).performClick();
        assertEquals("", text.getText().toString());
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("\"****\" é", ((CommentModel) list.getAdapter().getItem(0)).getContents());

        // A blank comment must not be posted, so after a short wait the server still holds one
        // comment for vd_17.
        text.setText("   ");
        play.findViewById(R.id.btnSend).performClick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new JSONArray(new HttpHandler().makeServiceCallGet(Cn.urlGet + "?postId=vd_17")).length());
    }

    @Test
    public void viewPhotoPausesVideoAndShowsThumbnail() throws Exception {
        PlayVideoSmall play = openVideo(0);
        VideoView video = (VideoView) play.findViewById(R.id.videoView);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        // Viewing the photo pauses playback and passes url_video on to ViewImageDetail, which then
        // loads the image.
        play.findViewById(R.id.btnViewPhoto_new).performClick();
        assertFalse(video.isPlaying());
        Intent photo = shadowOf(play).getNextStartedActivity();
        assertEquals(play.getIntent().getStringExtra("url_video"), photo.getStringExtra("url_video"));
        ViewImageDetail detail = Robolectric.buildActivity(ViewImageDetail.class, photo).setup().get();
        ImageView image = (ImageView) detail.findViewById(R.id.imageDetail);
        idleUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void fullScreenPlaysFromCurrentPosition() throws Exception {
        PlayVideoSmall play = openVideo(0);
        ((VideoView) play.findViewById(R.id.videoView)).seekTo(1500);
        play.findViewById(R.id.btnPlayFullVideo_new).performClick();
        FullscreenActivity full = Robolectric.buildActivity(FullscreenActivity.class, shadowOf(play).getNextStartedActivity()).setup().get();
        VideoView video = (VideoView) full.findViewById(R.id.fullscreenVideo);
        assertEquals(VIDEOS + "19.mp4?raw=true", shadowOf(video).getVideoURIString());
        assertEquals(1500, video.getCurrentPosition());
        assertTrue(video.isPlaying());
    }
}
