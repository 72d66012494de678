/*
 * Binds a list of Dto items to image tiles in a RecyclerView and opens the video player when a
 * tile is tapped. onCreateViewHolder inflates the row layout and hands each holder the shared
 * list. onBindViewHolder passes the item at a position to setImage. The holder's click handler
 * reads whatever item was bound to it last, so a recycled holder opens its current tile.
 */
package live.app.osakeapp.girlvideo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import live.app.osakeapp.ut.Cn;
import uk.co.senab.photoview.PhotoViewAttacher;

public class AdapterIM extends RecyclerView.Adapter<AdapterIM.CardViewHolder> {
    /**
     * Held by reference, not copied; getItemCount and binding read it live, so changes to the list
     * show up on the next bind.
     */
    private ArrayList<Dto> mImages;
    ImageView mImageView;
    PhotoViewAttacher mAttacher;

    /**
     * RecyclerView ViewHolder
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Dto mImage;
        ImageView mImageHolder;
        ArrayList<Dto> lsImages;
        int index = 0;

        public CardViewHolder(View view, ArrayList<Dto> lsImages) {
            super(view);
            this.lsImages = lsImages;
            mImageHolder = (ImageView) view.findViewById(R.id.image_holder);
            mImageHolder.setOnClickListener(this);
        }

        public void setImage(Dto mImage, int index) {
            this.mImage = mImage;
            // The image is fetched asynchronously by the shared ImageLoader into this tile.
            ImageLoader.getInstance().displayImage(this.mImage.getSource(), mImageHolder);
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), PlayVideoSmall.class);
            intent.putExtra(Cn.URL_IMAGE_KEY, mImage.getSource());
            // The video address is derived from the item's number string, so number 42 gives a
            // path ending in 42.mp4 under the fixed video folder.
            intent.putExtra(Cn.ID_VIDEO_KEY, "https://raw.githubusercontent.com/demo-owner/demo-videos/master/video/" + mImage.getSoTTVideo() + ".mp4?raw=true");
            // The bare number is passed too; the player prefixes it with vd_ to key the video's
            // comments.
            intent.putExtra(Cn.ID_SO_THU_TU_VIDEO, mImage.getSoTTVideo());
            v.getContext().startActivity(intent);
        }
    }

    public AdapterIM(ArrayList<Dto> mImages) {
        this.mImages = mImages;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inrow, parent, false);
        return new CardViewHolder(itemView, mImages);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        holder.setImage(mImages.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    public interface ItemListener {
        void onItemClick(Dto item);
    }
}
