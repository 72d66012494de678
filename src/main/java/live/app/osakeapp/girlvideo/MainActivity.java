/*
 * Runs the main two-column grid of video tiles, gated behind an interstitial ad. onCreate only
 * loads the ad; the grid layout is set in startGame, which runs when the ad closes or fails to
 * load, so until then the screen has no content. getView then starts a background fetch of a
 * remote count file. Each result rebuilds the whole tile list for the current page through
 * getDataImage and preparedListImage, then swaps in a new adapter. The load more button repeats
 * the fetch with the next page number.
 */
package live.app.osakeapp.girlvideo;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import live.app.osakeapp.ut.Cn;
import live.app.osakeapp.ut.Ut;

public class MainActivity extends AppCompatActivity {

    private ProgressBar processBar;
    public RecyclerView recyclerView;
    Button loadMore;
    /**
     * Number of pages currently shown; the rebuilt list grows by Cn.PAGE_SIZE tiles per page.
     */
    int page = 1;
    /**
     * Last line read from the count file. It is kept across fetches, so a file with no lines
     * returns the previous value, starting at 1.
     */
    String size = "1";


    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    TextView rateApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //quảng cáo
        MobileAds.initialize(this, Cn.APP_ID);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.quangcaoID_intersititial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
                // Showing the ad here means startGame waits until it is closed.
                mInterstitialAd.show();
            }

            public void onAdFailedToLoad(int errorCode) {
                // Without this fallback a failed ad would leave the activity blank.
                startGame();
                Log.i("Ads", "onAdFailedToLoad");
                Log.i("Ads errorCode", "" + errorCode);
            }

            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }

            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }

            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
                startGame();
            }
        });
    }

    private void startGame() {
        setContentView(R.layout.content_main);
        rateApp = (TextView) findViewById(R.id.rate);

        Ut.initOptionCatching(MainActivity.this);

        MobileAds.initialize(this, Cn.APP_ID);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
        getView();
    }

    private void getView() {
        loadMore = (Button) findViewById(R.id.loadMore);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        processBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView.setHasFixedSize(true);


        //new dung gridview de tao 2 colorn
        GridLayoutManager layoutManagerGV = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManagerGV);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        loadConfig("https://raw.githubusercontent.com/demo-owner/demo-videos/master/total.txt");

        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The page is advanced before the fetch, and doInBackground copies the passed
                // value back into page. The whole list is rebuilt, so earlier tiles also get new
                // random images.
                page++;
                new MyAsyncTask().execute("https://raw.githubusercontent.com/demo-owner/demo-videos/master/total.txt", page + "");

            }
        });
        rateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ut.rateApp(MainActivity.this);
            }
        });

    }

    // Load config
    private void loadConfig(String strUrl) {
        // Always requests page 1, which resets page when the task runs.
        new MyAsyncTask().execute(strUrl, "1");
    }

    // Function to check the network status.
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A null active network means there is no connection at all.
        return networkInfo != null && networkInfo.isConnected();
    }

    // Xu ly thong bao khi thoat chuong trinh.
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?").setCancelable(true).setNegativeButton("No", null).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Both caches are cleared on exit, so the next launch downloads every tile image
                // again.
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().clearMemoryCache();

                MainActivity.this.finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    // An async task class to accessing the url and get size image in background.
    private class MyAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            processBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String lastId) {

            super.onPostExecute(lastId);
            if (lastId == null) {
                processBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Cannot load the videos", Toast.LENGTH_LONG).show();
                return;
            }
            //lay vi tri anh cuoi cung
            int firstVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + 1;
            Log.e("test", lastId);
            Log.e("test", page + "");
            //tinh tu tren xuong
            ArrayList<Dto> lsOriginal = getDataImage(Integer.parseInt(lastId), page);

            //sap xep ngau nhien
            ArrayList<Dto> lsDataRandom = preparedListImage(lsOriginal, Integer.parseInt(lastId));
            AdapterIM simpleRecycleViewAdapter = new AdapterIM(lsDataRandom);
            recyclerView.setAdapter(simpleRecycleViewAdapter);
            //set vi chi cuoi cung
            recyclerView.scrollToPosition(firstVisibleItem);

            processBar.setVisibility(View.INVISIBLE);

        }


        @Override
        protected String doInBackground(String... myURL) {
            // Runs on the worker thread; onPostExecute reads page only after this task finishes.
            page = Integer.parseInt(myURL[1]);
            try {
                URL url = new URL(myURL[0]);
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                try {
                    String data;
                    while ((data = in.readLine()) != null) {
                        // Each line overwrites the previous one, so only the last line of the file
                        // is returned.
                        size = data;
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // A null result makes onPostExecute show the load error toast instead of
                // rebuilding the grid.
                return null;
            }
            return size;
        }


    }

    /**
     * Builds tiles counting down from lastId - 1 to a floor of 0, inclusive. If PAGE_SIZE were 10,
     * lastId 100 and page 2 give start 99 and end 79, so 21 items numbered 99 down to 79. lastId 5
     * and page 1 give end -6, clamped to 0, so 5 items from 4 to 0. lastId 0 gives an empty list.
     */
    private ArrayList<Dto> getDataImage(int lastId, int pageNumber) {
        //lastId la so dau, pageNumber la trang
        ArrayList<Dto> addItem = new ArrayList<Dto>();

        int start = lastId - 1;
        int end = start - (pageNumber * Cn.PAGE_SIZE);
        if (end < 0) {
            end = 0;
        }
        for (int i = start; i >= end; i--) {
            String img = "https://raw.githubusercontent.com/demo-owner-two/demo-images/master/anh/" + i + Cn.EXTENTIONJPG;
            Dto item = new Dto(img, String.valueOf(i));
            addItem.add(item);
        }

        return addItem;
    }


    /**
     * Returns one tile per input item with the same video numbers, start - i, that getDataImage
     * produced in order. Each is paired with a random image index in [0, TOTAL_IMAGE_NUMBER). That
     * count comes from Splash; parseInt throws if it is not numeric, and nextInt throws if it is
     * zero or negative.
     */
    private ArrayList<Dto> preparedListImage(ArrayList<Dto> lsDataIm, int lastId) {
        //video la so hoac so dau
        Random r = new Random();
        ArrayList<Dto> addItem = new ArrayList<Dto>();

        int start = lastId - 1;
        for (int i = 0; i < lsDataIm.size(); i++) {
            String img = "https://raw.githubusercontent.com/demo-owner-two/demo-images/master/anh/" + r.nextInt(Integer.parseInt(Cn.TOTAL_IMAGE_NUMBER)) + Cn.EXTENTIONJPG;
            Dto dtoVideo = new Dto(img, String.valueOf(start - i));
            addItem.add(dtoVideo);
        }

        return addItem;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
