/*
 * Holds a video's name, image and URL strings and converts them to and from a three-key JSON
 * object. toObject and toString use the same three keys, so toObject can read back what toString
 * produces for an instance whose fields are all set.
 */
package com.zenvifen.mgicc.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class VideoModel implements Serializable {
    private final String TAG = "VideoModel";
    private final String VIDEO_NAME = "video_name";
    private final String VIDEO_IMAGE = "video_image";
    private final String VIDEO_URL = "video_url";
    String video_name = null;
    String video_image = null;
    String video_url = null;

    public VideoModel(){}

    /**
     * Arguments come in the order name, image, URL, whatever order the assignments below use.
     */
    public VideoModel(String video_name, String video_image, String video_url){
        this.video_image = video_image;
        this.video_url = video_url;
        this.video_name = video_name;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    /**
     * Returns false and logs when the text is not valid JSON or any of the three keys is missing.
     * Fields assigned before the failure keep their new values: video_image is already set when
     * video_url is the missing key.
     */
    public boolean toObject(String jsonObject){
        boolean return_value = false;

        try{
            JSONObject json = new JSONObject(jsonObject);
            this.video_image = json.getString(VIDEO_IMAGE);
            this.video_name = json.getString(VIDEO_NAME);
            this.video_url = json.getString(VIDEO_URL);


            return_value = true;

        }
        catch (Exception ex){
            Log.d(TAG, "Json Exception : " + ex);
            return_value = false;
        }
        return return_value;
    }

    /**
     * Returns null if building fails; null fields are left out because JSONObject.put with null
     * removes the key.
     */
    public String toString(){
        String returnString = null;
        try{
            JSONObject jsonMain = new JSONObject();
            jsonMain.put(VIDEO_NAME, this.video_name);
            jsonMain.put(VIDEO_URL,this.video_url);
            jsonMain.put(VIDEO_IMAGE,this.video_image);


            returnString = jsonMain.toString();
        }
        catch (Exception ex){
            Log.d(TAG, " To String Exception : " + ex);
        }
        return returnString;
    }
}
