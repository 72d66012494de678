/*
 * Plays one video with a comment thread under it. startGame reads the video address, image address
 * and video number from the launching intent, and forms the comment key vd_ plus that number along
 * with its encoded query string. It then starts GetCommentLock, which loads the blocked-word list
 * and, when done, always starts GetContacts, so comments are filtered with whatever lock list has
 * loaded. Sending a comment runs GetContacts with POST, which posts first and then reloads the
 * whole thread from the server. Buttons open the still image, or a fullscreen player at the
 * current position.
 */
package live.app.osakeapp.girlvideo;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import live.app.osakeapp.girlvideo.modulcomment.CommentModel;
import live.app.osakeapp.girlvideo.modulcomment.HttpHandler;
import live.app.osakeapp.girlvideo.modulcomment.MyListView;
import live.app.osakeapp.ut.Cn;
import live.app.osakeapp.ut.Ut;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayVideoSmall extends AppCompatActivity {

    private String videoURL;

    ListView list;
    Button btnSend;
    EditText txtComment;

    private AdView mAdView;
    View mLoadingView;

    /**
     * Replaced wholesale by each GetContacts run on the worker thread, and read by onPostExecute.
     */
    List<CommentModel> contactList = new ArrayList<CommentModel>();
    /**
     * Empty until GetCommentLock finishes; comments sent before then are filtered against an empty
     * list.
     */
    List<CommentModel> commentLockList = new ArrayList<CommentModel>();
    final String POST = "POST";
    final String GET = "GET";
    /**
     * Prefix of the comment key; startGame appends the video number, e.g. number 42 gives vd_42.
     */
    String postId = "vd_";
    String param;

    VideoView videoView;
    Button btnFullScreen;
    Button btnViewPhoto;

    /**
     * Background drawables for comment bubbles. There are 20 entries, and the index sent with a
     * comment is drawn from this range.
     */
    int[] coler = new int[]{
            R.drawable.boder_textview_den,
            R.drawable.boder_textview_do,
            R.drawable.boder_textview_green,
            R.drawable.boder_textview_green2,
            R.drawable.boder_textview_primary,
            R.drawable.boder_textview_tim,
            R.drawable.boder_textview_green1,
            R.drawable.boder_textview_green_3,
            R.drawable.boder_textview_do_1,
            R.drawable.boder_textview_do_2,
            R.drawable.boder_textview_do_3,
            R.drawable.boder_textview_tim_1,
            R.drawable.boder_textview_tim_2,
            R.drawable.boder_textview_tim_3,
            R.drawable.boder_textview_xanh_1,
            R.drawable.boder_textview_xanh_2,
            R.drawable.boder_textview_xanh_3,
            R.drawable.boder_textview_dam_1,
            R.drawable.boder_textview_dam_2,
            R.drawable.boder_textview_dam_3
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileAds.initialize(this, Cn.APP_ID);
        setContentView(R.layout.activity_play_video_small);

        startGame();
    }

    private void startGame() {
        //get thong tin
        Intent i = getIntent();
        videoURL = i.getStringExtra(Cn.ID_VIDEO_KEY);
        final String imageURL = i.getStringExtra(Cn.URL_IMAGE_KEY);
        //Lay so TT video and anh
        String postNumber = i.getStringExtra(Cn.ID_SO_THU_TU_VIDEO);
        // Appending relies on startGame running once per instance, since postId is never reset.
        postId += postNumber;
        initView();
        try {
            // Yields postId=vd_42 for number 42, used as the query for every comment fetch.
            param = URLEncoder.encode("postId", "UTF-8") + "=" + URLEncoder.encode(postId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        new GetCommentLock().execute(param, GET);
        btnViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paused so the video does not keep playing behind the image screen.
                videoView.pause();
                Intent intent = new Intent(v.getContext(), ViewImageDetail.class);

                intent.putExtra(Cn.URL_IMAGE_KEY, imageURL);

                startActivity(intent);
            }
        });
        btnFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create new Intent.
                Intent fullScreenIntent = new Intent(PlayVideoSmall.this, FullscreenActivity.class);
                // Get the current position of video and store it in value.
                int value = videoView.getCurrentPosition();
                // The position in milliseconds lets the fullscreen player resume where this one
                // stopped.
                fullScreenIntent.putExtra(Cn.CURRENT_TIME_PLAY_KEY, value);
                fullScreenIntent.putExtra(Cn.ID_VIDEO_KEY, videoURL);
                // Request code 5000 identifies the return from the fullscreen player.
                startActivityForResult(fullScreenIntent, 5000);
            }
        });
        loadVideo(videoURL);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View focusView = getCurrentFocus();
                String contents = String.valueOf(txtComment.getText());

                // Blank input sends nothing but still hides the keyboard below.
                if (!Ut.isNullOrBlank(contents)) {
                    contents = contents.trim();
                    // Blocked words are filtered before escaping. escapeJava turns non-ASCII
                    // characters into Unicode escape sequences, which unescapeJava reverses when
                    // the thread is loaded.
                    contents = Ut.preventWord(contents, commentLockList);
                    contents = StringEscapeUtils.escapeJava(contents);
                    new GetContacts().execute(param, POST, postId, contents);
                    // Cleared immediately, before the post completes or fails.
                    txtComment.setText("");
                }
                if (focusView != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
            }
        });
    }


    /**
     * Attaches playback controls and starts loading the stream; playback begins only in the
     * prepared callback.
     */
    private void loadVideo(String url) {
        try {
            // The loading indicator is hidden only in onPrepared.
            mLoadingView.setVisibility(View.VISIBLE);
            // Create media controller
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            // Get the URL from String VideoURL
            Uri video = Uri.parse(url);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {
                videoView.start();
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Must run after setContentView, since every view is looked up in the inflated layout; it also
     * starts the banner ad request.
     */
    private void initView() {
        // we have added a reference to the layout
        list = (ListView) findViewById(R.id.listView);
        btnSend = (Button) findViewById(R.id.btnSend);
        txtComment = (EditText) findViewById(R.id.txtComment);
        mAdView = (AdView) findViewById(R.id.adView_new);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        mLoadingView = findViewById(R.id.loading);
        videoView = (VideoView) findViewById(R.id.videoView);
        btnFullScreen = (Button) findViewById(R.id.btnPlayFullVideo_new);
        btnViewPhoto = (Button) findViewById(R.id.btnViewPhoto_new);
    }


    /**
     * Async task class to get json by making HTTP call
     */
    private class GetContacts extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... arg) {
            // Making a request to url and getting response

            HttpHandler sh = new HttpHandler();
            // Matches when the caller passes this class's POST field, as the send button does;
            // otherwise only the GET runs.
            if (arg[1] == POST) {
                List<AbstractMap.SimpleEntry> nameValuePairs = new ArrayList<AbstractMap.SimpleEntry>();
                nameValuePairs.add(new AbstractMap.SimpleEntry("postId", arg[2]));
                nameValuePairs.add(new AbstractMap.SimpleEntry("contents", arg[3]));
                Random random = new Random();
                // Random bubble colour index in [0, 20), stored with the comment on the server.
                nameValuePairs.add(new AbstractMap.SimpleEntry("coler", random.nextInt(coler.length)));
                sh.makeServiceCallPost(Cn.urlPost, nameValuePairs);
            }
            // Runs after the post on the same worker thread, so the reload can include the comment
            // just sent.
            String jsonStr = sh.makeServiceCallGet(Cn.urlGet + "?" + arg[0]);

            if (!Ut.isNullOrBlank(jsonStr)) {
                try {
                    JSONArray arrayList = new JSONArray(jsonStr);
                    // A new list is assigned before parsing, so a JSON error partway through
                    // leaves the items parsed so far on screen.
                    contactList = new ArrayList<CommentModel>();

                    for (int i = 0; i < arrayList.length(); i++) {
                        JSONObject obj = arrayList.getJSONObject(i);
                        obj.getString("id");
                        String contents = obj.getString("comment");

                        String dateComment = "";
                        // Reverses the escapeJava applied when sending; the blocked words are then
                        // filtered again for display.
                        contents = StringEscapeUtils.unescapeJava(contents);
                        if (!Ut.isNullOrBlank(contents)) {
                            contents = Ut.preventWord(contents, commentLockList);
                        } else {
                            contents = "";
                        }

                        // dateComment must be present; a missing key throws JSONException and ends
                        // the loop.
                        dateComment = obj.getString("dateComment");
                        // getInt throws JSONException when coler is missing or not numeric, ending
                        // the parse.
                        int colerNumber = obj.getInt("coler");
                        CommentModel comment = new CommentModel();
                        // Out-of-range colour indices from the server fall back to the first
                        // drawable instead of throwing.
                        if (colerNumber < 0 || colerNumber >= coler.length) {
                            colerNumber = 0;
                        }
                        comment.setIdIcon(coler[colerNumber]);
                        comment.setContents(contents);
                        comment.setDateComment(dateComment);
                        contactList.add(comment);
                    }
                } catch (final JSONException e) {
                    // The toast must be posted to the UI thread, since this code runs on the
                    // worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // If the response is blank, contactList keeps its earlier contents, so the previous
            // thread is shown again.
            MyListView adapter = new MyListView(PlayVideoSmall.this, contactList);
            list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Select the last row so it will scroll into view...
            list.setSelection(adapter.getCount() - 1);
        }
    }

    /**
     * Async task class to get json by making HTTP call
     */
    private class GetCommentLock extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... arg) {
            // Making a request to url and getting response
            HttpHandler sh = new HttpHandler();
            // Fetches a single global blocked-word list, independent of the video.
            String jsonStr = sh.makeServiceCallGet(Cn.url_GET_COMMENT_LOCK);
            if (!Ut.isNullOrBlank(jsonStr)) {
                try {
                    JSONArray arrayList = new JSONArray(jsonStr);
                    commentLockList = new ArrayList<CommentModel>();

                    for (int i = 0; i < arrayList.length(); i++) {
                        JSONObject obj = arrayList.getJSONObject(i);
                        // Each entry's cmlock text is unescaped and stored as a CommentModel's
                        // contents, the form Ut.preventWord receives.
                        String contents = obj.getString("cmlock");
                        contents = StringEscapeUtils.unescapeJava(contents);
                        CommentModel comment = new CommentModel();
                        comment.setContents(contents);
                        commentLockList.add(comment);
                    }
                } catch (final JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs even when the lock list failed to load, so comments still appear, filtered
            // against whatever lock list is present.
            new GetContacts().execute(param, GET);
        }
    }
}
