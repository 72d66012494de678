/*
 * Shows a list of CommentModel entries as rows built from the mylist layout, numbering each row
 * from 1. A row is inflated only when no recycled view is offered. Its three TextViews are cached
 * in a ViewHolder kept as the view's tag.
 */
package live.app.osakeapp.girlvideo.modulcomment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import live.app.osakeapp.girlvideo.R;

public class MyListView extends ArrayAdapter<CommentModel> {
    private final Activity context;
    private final List<CommentModel> commentList;

    public MyListView(Activity context,List<CommentModel> commentList) {
        super(context, R.layout.mylist, commentList);
        this.context = context;
        this.commentList = commentList;
    }


    /**
     * Position is zero-based, so position 4 shows "5" on the icon.
     */
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // reuse views
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Passing parent keeps the row's layout params, while attachToRoot false leaves adding
            // the row to the list view.
            view = inflater.inflate(R.layout.mylist, parent, false);
            // configure view holder
            viewHolder = new ViewHolder();
            viewHolder.icon = (TextView) view.findViewById(R.id.icon);
            viewHolder.tvComment = (TextView) view.findViewById(R.id.title);
            viewHolder.timeComment = (TextView) view.findViewById(R.id.timeComment);
            view.setTag(viewHolder);
        }

        else
        {
            // The cast holds only because every recycled view came from the branch above.
            viewHolder = (ViewHolder) view.getTag();
        }

        // fill data
        CommentModel commentModel = commentList.get(position);
        // The icon view shows both a background image and the row number as text.
        viewHolder.icon.setBackgroundResource(commentModel.getIdIcon());
        viewHolder.icon.setText(String.valueOf(position + 1));
        viewHolder.tvComment.setText(commentModel.getContents());
        viewHolder.timeComment.setText(commentModel.getDateComment());
        return view;
    }

    public class ViewHolder {
        TextView icon;
        TextView tvComment;
        TextView timeComment;
    }
}
