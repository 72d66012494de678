/*
 * Shows one image from the URL in the launching intent, with pinch zoom and pan through
 * PhotoViewAttacher.
 */
package live.app.osakeapp.girlvideo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import live.app.osakeapp.ut.Cn;
import live.app.osakeapp.ut.Ut;
import uk.co.senab.photoview.PhotoViewAttacher;

// Xem anh cua video, phong to duoc.
public class ViewImageDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image_detail);
        // ImageLoader must be initialised before displayImage is used, so the shared loader is
        // configured here, before the call below.
        Ut.initOptionCatching(this);

        ImageView imageView = (ImageView) findViewById(R.id.imageDetail);
        final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra(Cn.URL_IMAGE_KEY), imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The bitmap arrives after the attacher was built on an empty view, so update()
                // makes it recompute its zoom bounds for the new image.
                attacher.update();
            }
        });
    }
}
