/*
 * Shows VideoModel entries in a RecyclerView, each row holding the video name and a thumbnail
 * loaded through Universal Image Loader. Tapping a row starts PlayVideoActivity for that entry,
 * passing null as its third argument. The adapter keeps the caller's list, and add() appends to it
 * and reports only the inserted range.
 */
package com.zenvifen.mgicc.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvifen.mgicc.R;
import com.zenvifen.mgicc.play.PlayVideoActivity;
import com.zenvifen.mgicc.services.model.VideoModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    public static final String TAG = "VideoListAdapterNew";
    protected boolean showLoader;
    public String item_address;


    private Context context;
    /**
     * Holds the reference given to the constructor, not a copy, so add() also changes the caller's
     * list.
     */
    private List<VideoModel> albumList;

    public VideoListAdapterNew(Context mContext, List<VideoModel> albumList) {
        this.context = mContext;
        this.albumList = albumList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout into MyViewHolder, which makes the
        // unchecked cast in onBindViewHolder always succeed.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_row_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder view_holder, final int position) {
        MyViewHolder holder = (MyViewHolder) view_holder;

        // RecyclerView passes a position between 0 and getItemCount() - 1; the entry is captured
        // as final so the click handler opens the entry bound to this row.
        final VideoModel obj = albumList.get(position);

        holder.video_name_tv.setText(obj.getVideo_name());

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = PlayVideoActivity.newInstance(context, obj, null);
                context.startActivity(i);
            }
        });

        String item_image = obj.getVideo_image();

        // load the image thumbnail
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The options are rebuilt on each bind. The view is cleared before loading so a recycled
        // row doesn't show the previous thumbnail, and the placeholder covers an empty URL, a
        // failed load and the loading time.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.placeholder_background)
                .showImageOnFail(R.drawable.placeholder_background)
                .showImageOnLoading(R.drawable.placeholder_background).build();
        imageLoader.displayImage(item_image, holder.video_image, options);

    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    // Returns true if the position is header
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Appends the new items after the current ones; for example, with 8 videos and 4 new items,
     * positions 8 to 11 are reported as inserted.
     */
    public void add(List<VideoModel> items) {
        int previousDataSize = albumList.size();
        albumList.addAll(items);
        notifyItemRangeInserted(previousDataSize, items.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position of a list with more than one entry gets VIEWTYPE_LOADER; a
        // one-item list reports VIEWTYPE_ITEM for position 0.
        return (position != 0 && position == getItemCount() - 1) ? VIEWTYPE_LOADER : VIEWTYPE_ITEM;
    }

    public void showLoading(boolean status) {
        showLoader = status;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView video_name_tv;
        protected ImageView video_image;
        protected ImageView video_play;

        protected View view;


        /**
         * Finds the name, thumbnail and play icon views once per inflated row; the whole row view
         * is kept as the click target.
         */
        public MyViewHolder(View view) {
            super(view);

            this.view = view;

            video_name_tv = (TextView) view.findViewById(R.id.video_name_tv);
            video_image = (ImageView) view.findViewById(R.id.video_image);
            video_play = (ImageView) view.findViewById(R.id.video_play);

        }
    }
}
