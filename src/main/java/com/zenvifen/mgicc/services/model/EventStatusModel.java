/*
 * Carries the status call both ways. setSalt and toString build the request, which holds only the
 * salt, and toObject fills title and html_content from the answer for the getters.
 */
package com.zenvifen.mgicc.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An event's latest update. The request carries the salt; the server's answer carries the title
 * and the HTML body.
 */
public class EventStatusModel implements Serializable {
    private final String TAG = "EventStatusModel";
    private final String SALT = "salt";
    private final String TITLE = "title";
    private final String HTML_CONTENT = "html_content";
    String salt = null;
    String title = null;
    String html_content = null;

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getTitle() {
        return title;
    }

    public String getHtml_content() {
        return html_content;
    }

    /**
     * Both title and html_content are required; a missing key returns false.
     */
    public boolean toObject(String jsonObject){
        boolean return_value = false;

        try{
            JSONObject json = new JSONObject(jsonObject);
            // title is read first, so an answer with a title but no html_content overwrites title
            // and still returns false.
            this.title = json.getString(TITLE);
            this.html_content = json.getString(HTML_CONTENT);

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
            // With no setSalt call the body is {}, because put drops null values.
            jsonMain.put(SALT, this.salt);

            returnString = jsonMain.toString();
        }
        catch (Exception ex){
            Log.d(TAG, " To String Exception : " + ex);
        }
        return returnString;
    }
}
