/*
 * Holds one comment's text, date string and icon resource id; MyListView reads these through the
 * getters to fill each row.
 */
package live.app.osakeapp.girlvideo.modulcomment;

public class CommentModel {
    private String contents;
    private String dateComment;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public int getIdIcon() {
        return idIcon;
    }

    public void setIdIcon(int idIcon) {
        this.idIcon = idIcon;
    }

    /**
     * Passed unchanged to setBackgroundResource, so it must be a drawable or colour resource id;
     * the default 0 leaves the row icon with no background.
     */
    private int idIcon;

    public String getDateComment() {
        return dateComment;
    }

    public void setDateComment(String dateComment) {
        this.dateComment = dateComment;
    }
}
