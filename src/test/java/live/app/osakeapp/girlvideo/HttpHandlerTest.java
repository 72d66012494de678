/*
 * Round-trips a form through HttpHandler and the local comment server: contents holding &, =, +
 * and é must come back unchanged, the Integer coler 3 must read back as the number 3, the
 * locked-word list must start with badword, and a GET of a page the server has no handler for must
 * return null rather than throw.
 */
package live.app.osakeapp.girlvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.AbstractMap;
import java.util.Arrays;

import live.app.osakeapp.girlvideo.modulcomment.HttpHandler;
import live.app.osakeapp.ut.Cn;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.CommentServer;

@RunWith(RobolectricTestRunner.class)
public class HttpHandlerTest {

    @Test
    public void postsFormAndGetsBodyOrNull() throws Exception {
        CommentServer.start();
        HttpHandler http = new HttpHandler();
        http.makeServiceCallPost(Cn.urlPost, Arrays.asList(new AbstractMap.SimpleEntry("postId", "vd_http"),
                new AbstractMap.SimpleEntry("contents", "a&b=c é+"), new AbstractMap.SimpleEntry("coler", 3)));
        JSONObject comment = new JSONArray(http.makeServiceCallGet(Cn.urlGet + "?postId=vd_http")).getJSONObject(0);
        assertEquals("a&b=c é+", comment.getString("comment"));
        assertEquals(3, comment.getInt("coler"));
        assertEquals("badword", new JSONArray(http.makeServiceCallGet(Cn.url_GET_COMMENT_LOCK)).getJSONObject(0).getString("cmlock"));
        assertNull(http.makeServiceCallGet("http://comments.example/missing.php"));
    }
}
