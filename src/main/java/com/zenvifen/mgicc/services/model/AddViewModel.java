/*
 * Serves both sides of the view call. toString builds the request from post_id and salt, and a new
 * instance filled by toObject from the server's answer yields the count through getViews.
 */
package com.zenvifen.mgicc.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A view of one post. The request carries post_id and salt; the server's answer carries the post's
 * view count.
 */
public class AddViewModel implements Serializable {
    private final String TAG = "AddViewModel";
    private final String POST_ID = "post_id";
    private final String SALT = "salt";
    private final String VIEWS = "views";
    String post_id = null;
    String salt = null;
    String views = null;

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getViews() {
        return views;
    }

    /**
     * Both post_id and views are required; a missing key returns false.
     */
    public boolean toObject(String jsonObject){
        boolean return_value = false;

        try{
            // views may be a number or a string, since getString coerces. A missing views key
            // after a present post_id leaves post_id replaced and views unchanged.
            JSONObject json = new JSONObject(jsonObject);
            this.post_id = json.getString(POST_ID);
            this.views = json.getString(VIEWS);

            return_value = true;
        }
        catch (Exception ex){
            Log.d(TAG, "Json Exception : " + ex);
            return_value = false;
        }
        return return_value;
    }

    public String toString(){
        String returnString = null;
        try{
            JSONObject jsonMain = new JSONObject();
            // put drops null values, so a request built without setSalt carries only post_id. The
            // result is null only if building the JSON throws.
            jsonMain.put(POST_ID, this.post_id);
            jsonMain.put(SALT, this.salt);

            returnString = jsonMain.toString();
        }
        catch (Exception ex){
            Log.d(TAG, " To String Exception : " + ex);
        }
        return returnString;
    }
}
