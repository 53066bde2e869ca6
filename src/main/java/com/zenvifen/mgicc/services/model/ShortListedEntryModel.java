/*
 * Holds one shortlisted entry as read from the list answer. ServicesMethodsManager builds one
 * instance per array element and calls toObject, which must succeed for every key or the whole
 * list is rejected. No request is built from this class. The getters feed the rows and the player,
 * and the setters let likes, views and the like state change after loading.
 */
package com.zenvifen.mgicc.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A shortlisted contest entry: its participant, counts, like state, thumbnail, permalink and the
 * video its player plays.
 */
public class ShortListedEntryModel implements Serializable {
    private final String TAG = "ShortListedEntryModel";
    private final String PARTICIPANT_NAME = "participant_name";
    private final String COUNTRY = "country";
    private final String LIKES = "likes";
    private final String VIEWS = "views";
    private final String IS_LIKED = "is_liked";
    /**
     * The key is post_ID with capitals, unlike the post_id key of AddLikeModel and AddViewModel.
     */
    private final String POST_ID = "post_ID";
    private final String AVATAR = "avatar";
    private final String PERMALINK = "permalink";
    private final String VIDEO_URL = "video_url";
    String participant_name = null;
    String country = null;
    String likes = null;
    String views = null;
    boolean is_liked = false;
    String post_ID = null;
    String avatar = null;
    String permalink = null;
    String video_url = null;

    public String getParticipant_name() {
        return participant_name;
    }

    public String getCountry() {
        return country;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public boolean is_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public String getPost_ID() {
        return post_ID;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPermalink() {
        return permalink;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * Every key is required; a missing key returns false.
     */
    public boolean toObject(String jsonObject){
        boolean return_value = false;

        try{
            JSONObject json = new JSONObject(jsonObject);
            // Keys before a missing one are already assigned when false is returned. likes and
            // views may be numbers, as getString coerces 0 to "0", and is_liked must be a boolean
            // or the string true or false.
            this.participant_name = json.getString(PARTICIPANT_NAME);
            this.country = json.getString(COUNTRY);
            this.likes = json.getString(LIKES);
            this.views = json.getString(VIEWS);
            this.is_liked = json.getBoolean(IS_LIKED);
            this.post_ID = json.getString(POST_ID);
            this.avatar = json.getString(AVATAR);
            this.permalink = json.getString(PERMALINK);
            this.video_url = json.getString(VIDEO_URL);

            return_value = true;
        }
        catch (Exception ex){
            Log.d(TAG, "Json Exception : " + ex);
            return_value = false;
        }
        return return_value;
    }
}
