/*
 * Sends blocking HTTP requests through HttpURLConnection. GET uses the default method, while POST
 * first builds a UTF-8 form body from the given pairs and writes it to the connection. Both then
 * pass the connection to readBody, which reads the reply as UTF-8 text line by line. Any
 * IOException, including one raised for an error status, is logged with the method and URL.
 */
package live.app.osakeapp.girlvideo.modulcomment;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.List;

// HTTP calls of the comment module; each returns the response body, or null when the call fails.
public class HttpHandler {
    private static final String TAG = HttpHandler.class.getSimpleName();

    /**
     * openConnection does not contact the server yet; the request goes out when readBody asks for
     * the input stream.
     */
    public String makeServiceCallGet(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            return readBody(conn);
        } catch (IOException e) {
            Log.e(TAG, "GET " + reqUrl + ": " + e);
            return null;
        }
    }

    public String makeServiceCallPost(String reqUrl, List<AbstractMap.SimpleEntry> params) {
        try {
            StringBuilder form = new StringBuilder();
            // Pairs are joined with '&' in list order, and keys and values go through
            // String.valueOf, so the Integer 3 is sent as "3" and a null value as the text "null".
            // An empty list sends an empty body. For example, contents "a&b=c é+" becomes
            // contents=a%26b%3Dc+%C3%A9%2B.
            for (AbstractMap.SimpleEntry param : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(String.valueOf(param.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("POST");
            // getOutputStream throws unless output is enabled first.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            return readBody(conn);
        } catch (IOException e) {
            Log.e(TAG, "POST " + reqUrl + ": " + e);
            return null;
        }
    }

    /**
     * getInputStream throws for an error status such as 404, so the callers end in their catch
     * blocks and return null; the reader is closed in finally either way.
     */
    private String readBody(HttpURLConnection conn) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        try {
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                // readLine drops line endings, so each line gets '\n' back; a non-empty body
                // therefore ends with '\n', and "\r\n" comes back as "\n".
                body.append(line).append('\n');
            }
            return body.toString();
        } finally {
            in.close();
        }
    }
}
