/*
 * Serializable pair of strings: an image source address and a video number. The grid displays the
 * first and builds the video address and comment key from the second.
 */
package live.app.osakeapp.girlvideo;

import java.io.Serializable;

public class Dto implements Serializable {
    private String source;
    private String soTTVideo;

    public Dto(String source, String soTTVideo) {
        this.source = source;
        this.soTTVideo = soTTVideo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSoTTVideo() {
        return soTTVideo;
    }

    public void setSoTTVideo(String soTTVideo) {
        this.soTTVideo = soTTVideo;
    }
}
