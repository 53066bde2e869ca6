/*
 * Carries a user's profile as plain strings and converts it to and from JSON text. toObject parses
 * a JSON string into seven of the fields, and toString builds a JSON string from a different set
 * of eight keys, so the two are not inverses: email and avatar_image_url are read but never
 * written, while user_id, avatar_base64 and salt are written but never read. The isd and
 * mobile_num fields take part in neither form and are reached only through their accessors.
 */
package com.zenvifen.mgicc.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class UserProfileModel implements Serializable {
    private final String TAG = "UserProfileModel";

    /**
     * Key names shared by toObject and toString; changing one here changes both the input that is
     * expected and the output that is produced.
     */
    private final String FIRST_NAME = "first_name";
    private final String LAST_NAME = "last_name";
    private final String COUNTRY = "country";
    private final String AVATAR_IMAGE_URL = "avatar_image_url";
    private final String PHONE_NUM = "phone_num";
    private final String USER_ID = "user_id";
    private final String SALT = "salt";
    private final String ISD_CODE = "isd_code";
    private final String AVATAR = "avatar_base64";
    private final String EMAIL = "email";

    /**
     * Every field starts null and stays null until a setter or toObject assigns it.
     */
    String first_name = null;
    String user_id = null;
    String isd_code = null;
    String salt = null;
    String last_name = null;
    String country = null;
    String avatar_image_url = null;
    String email = null;
    String phone_num = null;
    String isd = null;
    String mobile_num = null;
    String avatar_base64 = null;

    public String getTAG() {
        return TAG;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAvatar_image_url() {
        return avatar_image_url;
    }

    public void setAvatar_image_url(String avatar_image_url) {
        this.avatar_image_url = avatar_image_url;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar_base64() {
        return avatar_base64;
    }

    public void setAvatar_base64(String avatar_base64) {
        this.avatar_base64 = avatar_base64;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getIsd() {
        return isd;
    }

    public void setIsd(String isd) {
        this.isd = isd;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    public void setMobile_num(String mobile_num) {
        this.mobile_num = mobile_num;
    }

    public String getIsd_code() {
        return isd_code;
    }

    public void setIsd_code(String isd_code) {
        this.isd_code = isd_code;
    }

    /**
     * Returns true only when the text parses and all seven keys are present. getString throws for
     * a missing key, and the catch turns that into false. Fields assigned before the failing key
     * keep their new values, so a false result can leave the object partly updated: when country
     * is missing, first_name and last_name are already set.
     */
    public boolean toObject(String jsonObject){
        boolean return_value = false;

        try{
            JSONObject json = new JSONObject(jsonObject);
            this.first_name = json.getString(FIRST_NAME);
            this.last_name = json.getString(LAST_NAME);
            this.country = json.getString(COUNTRY);
            this.avatar_image_url = json.getString(AVATAR_IMAGE_URL);
            this.email = json.getString(EMAIL);
            this.phone_num = json.getString(PHONE_NUM);
            this.isd_code = json.getString(ISD_CODE);

            return_value = true;

        }
        catch (Exception ex){
            Log.d(getTAG(), "Json Exception : " + ex);
            return_value = false;
        }
        return return_value;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * Returns null if building the JSON throws. A field that is still null is left out, because
     * JSONObject.put with a null value removes the key; an unset user_id gives JSON with no
     * user_id key at all.
     */
    public String toString(){
        String returnString = null;
        try{
            JSONObject jsonMain = new JSONObject();
            jsonMain.put(FIRST_NAME,this.first_name);
            jsonMain.put(LAST_NAME,this.last_name);
            jsonMain.put(USER_ID,this.user_id);
            jsonMain.put(COUNTRY,this.country);
            jsonMain.put(PHONE_NUM,this.phone_num);
            jsonMain.put(ISD_CODE,this.isd_code);
            jsonMain.put(AVATAR,this.avatar_base64);
            // The salt key always carries this constant literal, never the value of the salt
            // field.
            jsonMain.put(SALT,"YOUR_SALT_HERE");

            returnString = jsonMain.toString();
        }
        catch (Exception ex){
            Log.d(TAG, " To String Exception : " + ex);
        }
        return returnString;
    }
}
