/*
 * Shows shortlisted entries in a RecyclerView, one row per ShortListedEntryModel with participant
 * name, country, like and view counts and an avatar image. Each bind attaches three tap handlers.
 * A row tap sends a view request through addView and opens PlayShortListed once the server
 * answers. A heart tap marks the entry liked and sends a like through addLike. A share tap hands
 * the permalink to share. Server replies are written back into the entries of the list the caller
 * passed in, and the rows are then rebound, so the list and the row views show the same counts.
 */
package com.zenvifen.mgicc.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.zenvifen.mgicc.R;
import com.zenvifen.mgicc.global.GlobalFunctions;
import com.zenvifen.mgicc.play.PlayShortListed;
import com.zenvifen.mgicc.services.ServerResponseInterface;
import com.zenvifen.mgicc.services.ServicesMethodsManager;
import com.zenvifen.mgicc.services.model.AddLikeModel;
import com.zenvifen.mgicc.services.model.AddViewModel;
import com.zenvifen.mgicc.services.model.ShortListedEntryModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShortListedVideoItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ViewPagerEx.OnPageChangeListener {

    public static final String TAG = "VideoListAdapterNew";
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    /**
     * Reassigned on every bind, so it points at whichever row was bound last; the tap handlers
     * therefore use the obj and view_holder captured for their own bind instead.
     */
    public MyViewHolder holder;
    public String item_address;
    protected boolean showLoader;
    private Context context;
    /**
     * The same list object the constructor received, not a copy; add() and the server callbacks
     * change it in place, so the caller sees those changes too.
     */
    private List<ShortListedEntryModel> albumList;

    public ShortListedVideoItemAdapter(Context mContext, List<ShortListedEntryModel> albumList) {
        this.context = mContext;
        this.albumList = albumList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets this same row layout and holder, so onBindViewHolder's instanceof
        // check always passes.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.short_listed_list_row_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder view_holder, final int position) {
        // Any exception while binding is only logged, which can leave a recycled row showing part
        // of its previous entry's data.
        try {
            if (view_holder instanceof MyViewHolder) {
                holder = (MyViewHolder) view_holder;

                // RecyclerView passes a position between 0 and getItemCount() - 1, so the lookup
                // stays inside albumList.
                final ShortListedEntryModel obj = albumList.get(position);

                holder.video_name_tv.setText(obj.getParticipant_name());
                holder.location_tv.setText(obj.getCountry());
                // Concatenating with an empty string selects the CharSequence overload of setText;
                // passing an int directly would select the overload that treats it as a string
                // resource id.
                holder.likes_tv.setText("" + obj.getLikes());
                holder.views_tv.setText("" + obj.getViews());

                int grey = R.drawable.ic_favorite_grey_24dp;
                int red = R.drawable.ic_favorite_red_24dp;

                // Both branches set the drawable because rows are recycled; without the grey
                // branch, a row reused for an unliked entry could keep the red heart. The zeros
                // leave the top, right and bottom drawables empty.
                if (obj.is_liked()) {
                    holder.likes_tv.setCompoundDrawablesWithIntrinsicBounds(red, 0, 0, 0);
                } else {
                    holder.likes_tv.setCompoundDrawablesWithIntrinsicBounds(grey, 0, 0, 0);
                }

                // A row tap only sends the view request here; the player opens from addView's
                // success callback, so a failed request never opens it.
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddViewModel addViewModel = new AddViewModel();
                        addViewModel.setPost_id(obj.getPost_ID());
                        addViewModel.setSalt("YOUR_SALT_HERE");
                        addView(context, addViewModel, position);
                    }
                });

                String item_image = obj.getAvatar();

                // load the image thumbnail
                ImageLoader imageLoader = ImageLoader.getInstance();
                // Rebuilt on every bind; the placeholder covers a missing avatar URL, a failed
                // load and the time while loading, and resetting the view first hides the recycled
                // row's old image.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .resetViewBeforeLoading(true)
                        .showImageForEmptyUri(R.drawable.placeholder_background)
                        .showImageOnFail(R.drawable.placeholder_background)
                        .showImageOnLoading(R.drawable.placeholder_background).build();
                imageLoader.displayImage(item_image, holder.video_image, options);

                // The permalink is read when the row is bound and is passed unchanged to the share
                // chooser.
                holder.shares_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        share(obj.getPermalink());
                    }
                });

                holder.likes_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set before the request is sent, so later taps on the same
                        // entry send nothing. A failed request clears it again; nothing else unlikes.
                        if (!obj.is_liked()) {
                            obj.setIs_liked(true);
                            ((MyViewHolder) view_holder).likes_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_red_24dp, 0, 0, 0);
                            AddLikeModel addLikeModel = new AddLikeModel();
                            // The user id is read from shared preferences at tap time, not at bind
                            // time, so it reflects the stored value when the like is sent.
                            addLikeModel.setUser_id(GlobalFunctions.getSharedPreferenceString(context, "user_id"));
                            addLikeModel.setPost_id(obj.getPost_ID());
                            addLikeModel.setSalt("YOUR_SALT_HERE");
                            addLike(context, addLikeModel, position);
                        }
                    }
                });


            }
        } catch (NullPointerException e) {
            Log.d(TAG, "NullPointerException");
            e.printStackTrace();
        } catch (NumberFormatException e) {
            Log.d(TAG, "NumberFormatException");
            e.printStackTrace();
        } catch (Exception e) {
            Log.d(TAG, "Exception");
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * These three page listener callbacks are empty, so slider page events have no effect on this
     * adapter.
     */
    @Override
    public void onPageScrolled(int position, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    // Returns true if the position is header
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Appends to the end and reports only the new range; for example, with 10 entries and 5 new
     * items, positions 10 to 14 are reported as inserted and rows 0 to 9 are not rebound.
     */
    public void add(List<ShortListedEntryModel> items) {
        int previousDataSize = albumList.size();
        albumList.addAll(items);
        notifyItemRangeInserted(previousDataSize, items.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position of a list with more than one entry is the loader type. For
        // example, with 5 entries, position 4 gives VIEWTYPE_LOADER and positions 0 to 3 give
        // VIEWTYPE_ITEM; with 1 entry, position 0 gives VIEWTYPE_ITEM.
        return (position != 0 && position == getItemCount() - 1) ? VIEWTYPE_LOADER : VIEWTYPE_ITEM;
    }

    public void showLoading(boolean status) {
        showLoader = status;
    }


    /**
     * Looks up the row's child views once, when the row is inflated, so binds only set their
     * contents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView video_name_tv;
        protected TextView location_tv;
        protected TextView views_tv;
        protected TextView likes_tv;
        protected TextView messages_tv;
        protected TextView watched_tv;
        protected ImageView shares_tv;
        protected ImageView video_image;

        protected View view;


        public MyViewHolder(View view) {
            super(view);

            this.view = view;

            video_name_tv = (TextView) view.findViewById(R.id.name_tv);
            location_tv = (TextView) view.findViewById(R.id.location);

            likes_tv = (TextView) view.findViewById(R.id.count_likes);
            shares_tv = (ImageView) view.findViewById(R.id.share);
            views_tv = (TextView) view.findViewById(R.id.count_views);
            messages_tv = (TextView) view.findViewById(R.id.count_messages);
            watched_tv = (TextView) view.findViewById(R.id.count_video_watched);

            video_image = (ImageView) view.findViewById(R.id.video_image);

        }
    }

    /**
     * Shows a progress dialog, sends the like, then stores the like count returned by the server
     * on the entry at position and rebinds the rows. On failure the entry is marked not liked again.
     */
    private void addLike(final Context context, final AddLikeModel addLikeModel, final int position) {
        GlobalFunctions.showProgress(context, "Please wait...");
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.addLike(context, addLikeModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object result) {
                Log.d(TAG, "onSuccess Response");
                AddLikeModel addLikeModel1 = (AddLikeModel) result;
                // The count from the response is stored as text on the entry. The red heart
                // survives the rebind because the click handler already set is_liked before the
                // request went out.
                albumList.get(position).setLikes("" + addLikeModel1.getLikes());
                ShortListedVideoItemAdapter.this.notifyItemChanged(position);
                // Rebinds every visible row, on top of the single-row change reported just above.
                ShortListedVideoItemAdapter.this.notifyDataSetChanged();
                GlobalFunctions.hideProgress();
            }

            @Override
            public void OnFailureFromServer(String msg) {
                GlobalFunctions.hideProgress();
                // Clearing the flag lets a later tap send the like again, and the rebind returns
                // the heart to grey; the like count itself is left unchanged.
                albumList.get(position).setIs_liked(false);
                ShortListedVideoItemAdapter.this.notifyItemChanged(position);
                Log.d(TAG, "OnFailureFromServer################" + msg);
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                albumList.get(position).setIs_liked(false);
                ShortListedVideoItemAdapter.this.notifyItemChanged(position);
                Log.d(TAG, "#######OnError######" + msg);
                GlobalFunctions.hideProgress();
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        }, "List Sales");

    }

    /**
     * Shows a progress dialog and sends the view request. On success it stores the returned view
     * count on the entry at position, rebinds the rows and only then opens the player.
     */
    private void addView(final Context context, final AddViewModel addViewModel, final int position) {
        GlobalFunctions.showProgress(context, "Please wait...");
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.addView(context, addViewModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object result) {
                Log.d(TAG, "onSuccess Response");
                AddViewModel addViewModel1 = (AddViewModel) result;
                albumList.get(position).setViews("" + addViewModel1.getViews());
                ShortListedVideoItemAdapter.this.notifyItemChanged(position);
                ShortListedVideoItemAdapter.this.notifyDataSetChanged();
                GlobalFunctions.hideProgress();
                // Runs after the count is written back, so the entry handed to PlayShortListed
                // already carries the updated view count.
                Intent intent = PlayShortListed.newInstance(context, albumList.get(position));
                context.startActivity(intent);
            }

            @Override
            public void OnFailureFromServer(String msg) {
                // On failure or error the entry is left unchanged and the player is not opened;
                // only the message is shown.
                GlobalFunctions.hideProgress();
                Log.d(TAG, "OnFailureFromServer################" + msg);
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "#######OnError######" + msg);
                GlobalFunctions.hideProgress();
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        }, "List Sales");

    }

    /**
     * Builds a plain-text ACTION_SEND intent with the app name as subject and the permalink as
     * body, and wraps it in a chooser so the user picks the target app.
     */
    private void share(String permalink) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, permalink);
        context.startActivity(Intent.createChooser(shareIntent, "Share this video using"));
    }
}
