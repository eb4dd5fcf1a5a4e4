/*
 * Feeds a list of media items to a grid, showing each item's thumbnail, a play icon for videos and
 * the accent color from MediaUtils behind selected items. The adapter keeps the list it was given,
 * so changes made to that list appear once the owner calls notifyDataSetChanged.
 */
package app.share;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briritix.sharesavestatus.R;

import java.util.List;

public class MediaAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public List<MediaItem> items;

    public MediaAdapter(Context appContext, List<MediaItem> mediaItems) {
        items = mediaItems;
        inflater = LayoutInflater.from(appContext);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes whenever the list is reordered.
        return position;
    }

    public class ViewHolder {
        public ImageView thumbnail, playButton;

        public ViewHolder(View view) {
            thumbnail = view.findViewById(R.id.thumb_nail);
            playButton = view.findViewById(R.id.btn_play);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View cView = convertView;
        ViewHolder holder;

        // A recycled view already carries its holder in its tag; only new views are inflated and
        // tagged, so findViewById runs once per view.
        if(cView == null) {
           cView = inflater.inflate(R.layout.grid_item, null);
           holder = new ViewHolder(cView);
           cView.setTag(holder);
        }

        MediaItem mediaItem = items.get(position);

        holder = (ViewHolder) cView.getTag();
        holder.thumbnail.setImageBitmap(mediaItem.bitmap);

        // Each branch sets both visibility and background, so a recycled view never keeps the
        // previous item's play icon or highlight.
        if(mediaItem.type == MediaType.Image) {
            holder.playButton.setVisibility(View.GONE);
        } else {
            holder.playButton.setVisibility(View.VISIBLE);
        }

        if(mediaItem.selected) {
            cView.setBackgroundColor(MediaUtils.accentColor);
        } else {
            cView.setBackgroundColor(Color.TRANSPARENT);
        }

        return cView;
    }
}
