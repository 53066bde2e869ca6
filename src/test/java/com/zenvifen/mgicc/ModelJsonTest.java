/*
 * Checks, under Robolectric, that VideoModel and UserProfileModel accept JSON through toObject
 * only when each key they read is present, and that their toString gives JSON holding the keys
 * each one writes.
 */
package com.zenvifen.mgicc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvifen.mgicc.services.model.UserProfileModel;
import com.zenvifen.mgicc.services.model.VideoModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelJsonTest {
    @Test
    public void videoModelNeedsEveryKeyAndWritesThem() throws Exception {
        VideoModel video = new VideoModel();
        // With video_url missing, toObject gives false; adding it is enough for true, and the
        // parsed url can then be read back.
        assertFalse(video.toObject("{\"video_name\":\"A\",\"video_image\":\"i\"}"));
        assertTrue(video.toObject("{\"video_name\":\"A\",\"video_image\":\"i\",\"video_url\":\"u\"}"));
        assertEquals("u", video.getVideo_url());

        JSONObject json = new JSONObject(new VideoModel("A", "i", "u").toString());
        assertEquals("A", json.getString("video_name"));
        assertEquals("i", json.getString("video_image"));
        assertEquals("u", json.getString("video_url"));
    }

    @Test
    public void userProfileModelNeedsEveryReadKeyAndWritesTheOutgoingOnes() throws Exception {
        // The profile text is left unclosed so one case can close it as is and the other can add
        // email first.
        String profile = "{\"first_name\":\"Asha\",\"last_name\":\"Rao\",\"country\":\"India\",\"avatar_image_url\":\"a\","
                + "\"phone_num\":\"555\",\"isd_code\":\"91\"";
        UserProfileModel user = new UserProfileModel();
        assertFalse(user.toObject(profile + "}"));
        assertTrue(user.toObject(profile + ",\"email\":\"asha@example.com\"}"));
        assertEquals("asha@example.com", user.getEmail());

        // The parsed JSON has no user_id, so it is set here to show that the setter's value
        // reaches the output.
        user.setUser_id("7");
        JSONObject json = new JSONObject(user.toString());
        assertEquals("Asha", json.getString("first_name"));
        assertEquals("7", json.getString("user_id"));
        assertEquals("91", json.getString("isd_code"));
        assertEquals("YOUR_SALT_HERE", json.getString("salt"));
        // email and avatar_image_url are read by toObject but left out of toString.
        assertFalse(json.has("email") || json.has("avatar_image_url"));
    }
}
