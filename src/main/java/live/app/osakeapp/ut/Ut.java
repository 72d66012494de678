/*
 * Static helpers for the screens, holding no state of their own. initOptionCatching configures the
 * process-wide ImageLoader singleton, and rateApp starts an activity from the given one.
 * preventWord uses isNullOrBlank to skip empty lock entries.
 */
package live.app.osakeapp.ut;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

import java.util.List;

import live.app.osakeapp.girlvideo.modulcomment.CommentModel;

public class Ut {

    // Cau hinh ImageLoader: anh duoc giu trong bo nho va tren dia.
    public static void initOptionCatching(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .build();
        // ViewImageDetail calls this in onCreate, before its first displayImage.
        ImageLoader.getInstance().init(config);
    }

    // Mo trang cua app tren store, hoac tren web khi khong co app store.
    public static void rateApp(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException from the first call is caught; if nothing handles the
            // web link either, that exception reaches the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static boolean isNullOrBlank(String text) {
        // True for null, empty and whitespace-only text: " \t\n" is blank, and " a " is not.
        return StringUtils.isBlank(text);
    }

    // Thay moi tu bi khoa (khong phan biet hoa thuong) bang cac dau '*'.
    public static String preventWord(String text, List<CommentModel> commentLockList) {
        // Each lock is applied in list order to the result of the one before. Blank entries are
        // skipped, since matching " " would star every space.
        for (CommentModel lock : commentLockList) {
            String word = lock.getContents();
            if (!isNullOrBlank(word)) {
                // The mask has one '*' per character of the word, so the text keeps its length;
                // "BadWord" becomes "*******".
                text = Strings.CI.replace(text, word, StringUtils.repeat('*', word.length()));
            }
        }
        return text;
    }
}
