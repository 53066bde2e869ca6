/*
 * Serves both sides of the like call. toString builds the request body from the set fields, and
 * ServicesMethodsManager.read fills a new instance from the answer through toObject, after which
 * getLikes gives the count.
 */
package com.zenvifen.mgicc.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A like of one post by one user. The request carries user_id, post_id and salt; the server's
 * answer carries the post's like count.
 */
public class AddLikeModel implements Serializable {
    private final String TAG = "AddLikeModel";
    private final String USER_ID = "user_id";
    private final String POST_ID = "post_id";
    private final String SALT = "salt";
    private final String LIKES = "likes";
    String user_id = null;
    String post_id = null;
    String salt = null;
    String likes = null;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getLikes() {
        return likes;
    }

    /**
     * Both post_id and likes are required; a missing key returns false.
     */
    public boolean toObject(String jsonObject){
        boolean return_value = false;

        try{
            // getString coerces numbers, so {"post_id":"7","likes":12} reads likes as "12". Keys
            // are read in order, so an answer with post_id but no likes still overwrites post_id
            // before returning false.
            JSONObject json = new JSONObject(jsonObject);
            this.post_id = json.getString(POST_ID);
            this.likes = json.getString(LIKES);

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
            // put drops a null value, so an unset field such as salt is left out of the request
            // entirely.
            jsonMain.put(USER_ID, this.user_id);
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
