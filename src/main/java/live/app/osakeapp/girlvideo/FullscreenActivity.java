/*
 * Plays a video full screen with playback controls, taking the video URI and the start position
 * from the launching intent's extras and starting playback at once from that position.
 */
package live.app.osakeapp.girlvideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import live.app.osakeapp.ut.Cn;

// Phat video toan man hinh tu vi tri dang xem.
public class FullscreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the video can use the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullscreen);

        Intent i = getIntent();
        VideoView videoView = (VideoView) findViewById(R.id.fullscreenVideo);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(i.getStringExtra(Cn.ID_VIDEO_KEY)));
        // A missing position extra gives 0, so playback then starts at the beginning; seekTo takes
        // milliseconds, so 1500 resumes 1.5 s in.
        videoView.seekTo(i.getIntExtra(Cn.CURRENT_TIME_PLAY_KEY, 0));
        videoView.start();
    }
}
