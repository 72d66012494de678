/*
 * Shared settings: a page size, URLs of remote files holding image and video totals, and base
 * folders with file extensions. It also holds key strings, an ad app id and comment endpoints.
 */
package live.app.osakeapp.ut;

public class Cn {
    public static final int PAGE_SIZE=8;
    public static final String TOTAL_IMAGE="https://imagerepo.example/master/total.txt";
    public static final String BASE_IMAGE="https://imagerepo.example/master/anh/";
    /**
     * Not final, unlike its neighbours, so code can replace this starting count at runtime.
     */
    public static String TOTAL_IMAGE_NUMBER="100";
    public static final String TOTAL_VIDEO="https://videorepo.example/master/total.txt";
    /**
     * Ends with a slash, so a file name appended directly resolves inside this folder.
     */
    public static final String BASE_VIDEO="https://videorepo.example/master/video/";
    public static final String ID_SO_THU_TU_VIDEO="videoNumber";
    public static final String ID_VIDEO_KEY="videoId";
    public static final String EXTENTIONVIDEO=".mp4";
    public static final String CURRENT_TIME_PLAY_KEY="currenttime";
    public static final String EXTENTIONJPG=".jpg";
    public static final String APP_ID ="ca-app-pub-0000000000000000~0000000000" ;
    public static final String URL_IMAGE_KEY = "url_video" ;
    public static final String  url_GET_COMMENT_LOCK="http://comments.example/c.php";//lock toàn bộ tính năng chat
     public static final String urlGet="http://comments.example/a.php";
     public static final String urlPost="http://comments.example/b.php";
}
