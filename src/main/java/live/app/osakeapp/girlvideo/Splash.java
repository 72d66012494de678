/*
 * Shows the splash screen while it fetches a remote count of available images. After a fixed delay
 * it stores that count in Cn.TOTAL_IMAGE_NUMBER and hands off to MainActivity, which picks random
 * tile images from that range.
 */
package live.app.osakeapp.girlvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import live.app.osakeapp.ut.Cn;

public class Splash extends Activity {
    /**
     * Milliseconds waited after the fetch finishes, so total splash time is the fetch time plus 4
     * seconds.
     */
    private final int SPLASH_DISPLAY_LENGTH = 4000;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new MyAsyncTask().execute("https://raw.githubusercontent.com/demo-owner-two/demo-images/master/total.txt");
    }

    // An async task class to accessing the url and get size image in background.
    private class MyAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(final String size) {
            super.onPostExecute(size);
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    // Create an Intent that will start the main activity.
                    Intent mainIntent = new Intent(Splash.this,MainActivity.class);
                    // Stored just before MainActivity starts, where it bounds the random image
                    // index.
                    Cn.TOTAL_IMAGE_NUMBER =size;
                    Splash.this.startActivity(mainIntent);
                    // Finishing removes the splash from the back stack.
                    Splash.this.finish();
                }
            }, SPLASH_DISPLAY_LENGTH);
        }

        @Override
        protected String doInBackground(String... myURL) {

            // Create Url from String data
            String data;
            // Starts from the current value, so a failed fetch or an empty file leaves it
            // unchanged.
            String lastId = Cn.TOTAL_IMAGE_NUMBER;
            try {
                URL url = new URL(myURL[0]);
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                try {
                    while ((data = in.readLine())!=null)
                    {
                        // Only the last line read is kept.
                        lastId = data;
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
            }

            return lastId;
        }
    }
}
