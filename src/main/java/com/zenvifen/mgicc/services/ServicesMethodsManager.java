/*
 * The five public methods differ only in path, request body, model class and whether the answer is
 * an array, and all of them go through post. Each call starts its own thread, so calls may answer
 * in any order. read turns the answer into a fresh model, which needs the model class to have a
 * public no-argument constructor and a public toObject(String) returning boolean. Every call ends
 * in exactly one of the three callbacks, and success always carries a non-null result.
 */
package com.zenvifen.mgicc.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenvifen.mgicc.R;
import com.zenvifen.mgicc.global.GlobalFunctions;
import com.zenvifen.mgicc.services.model.AddLikeModel;
import com.zenvifen.mgicc.services.model.AddViewModel;
import com.zenvifen.mgicc.services.model.EventStatusModel;
import com.zenvifen.mgicc.services.model.ShortListedEntryModel;
import com.zenvifen.mgicc.services.model.VideoModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Calls the contest server: each call POSTs the request model's JSON to the server's address (the
 * "server_url" preference, else the server_url string) off the main thread, then calls back on the
 * main thread with the model read from the answer, the server's message when it refuses, or the
 * reason it could not be reached. The tag names the request in the log.
 */
public class ServicesMethodsManager {
    private static final String TAG = "ServicesMethodsManager";

    /**
     * The passed model only supplies the request body; the answer is read into a new
     * EventStatusModel, so the argument is not filled in.
     */
    public void getStatus(Context context, EventStatusModel eventStatusModel, ServerResponseInterface mCallInterface, String tag) {
        post(context, "status", eventStatusModel.toString(), EventStatusModel.class, false, mCallInterface, tag);
    }

    public void addLike(Context context, AddLikeModel addLikeModel, ServerResponseInterface mCallInterface, String tag) {
        post(context, "like", addLikeModel.toString(), AddLikeModel.class, false, mCallInterface, tag);
    }

    public void addView(Context context, AddViewModel addViewModel, ServerResponseInterface mCallInterface, String tag) {
        post(context, "view", addViewModel.toString(), AddViewModel.class, false, mCallInterface, tag);
    }

    /**
     * Answers a List of VideoModel.
     */
    public void getMasterClips(Context context, ServerResponseInterface mCallInterface, String tag) {
        // The list requests carry no fields, so the body is an empty JSON object.
        post(context, "master_clips", "{}", VideoModel.class, true, mCallInterface, tag);
    }

    /**
     * Answers a List of ShortListedEntryModel.
     */
    public void getShortListed(Context context, ServerResponseInterface mCallInterface, String tag) {
        post(context, "shortlisted", "{}", ShortListedEntryModel.class, true, mCallInterface, tag);
    }

    /**
     * Reads one model of the type from a JSON object through its toObject; null when a key is missing.
     */
    private static Object read(Class<?> type, String json) throws Exception {
        Object model = type.getConstructor().newInstance();
        // Reflection returns the boolean as an Object, hence the cast. A false from toObject
        // becomes null, which post treats as an invalid answer.
        return (Boolean) type.getMethod("toObject", String.class).invoke(model, json) ? model : null;
    }

    private void post(Context context, final String path, final String body, final Class<?> type, final boolean list,
                      final ServerResponseInterface mCallInterface, final String tag) {
        // The preference is read on every call, so a change takes effect on the next request.
        String address = GlobalFunctions.getSharedPreferenceString(context, "server_url");
        final String url = (null != address ? address : context.getString(R.string.server_url)) + path;
        // The Handler is bound to the main looper, so the callbacks run on the main thread
        // whichever thread calls.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                String failure = null;
                String error = null;
                try {
                    Log.d(TAG, tag + " : " + url);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // A timeout raises SocketTimeoutException, which is an IOException, so it ends
                    // as OnError.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    int code = connection.getResponseCode();
                    // getInputStream throws for codes of 400 and above, so those read the error
                    // stream and a refusal's body is still available.
                    String answer = readAll(code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream());
                    // Any status but 200 counts as a refusal, 201 included.
                    if (code != HttpURLConnection.HTTP_OK) {
                        // With 400 and {"message":"Unknown post id: 999"} the failure is that
                        // text; with 500 and {} it is "Server error 500". A body that is not JSON
                        // throws and ends as "Invalid answer from server".
                        failure = new JSONObject(answer).optString("message", "Server error " + code);
                    } else if (list) {
                        JSONArray array = new JSONArray(answer);
                        List<Object> items = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            items.add(read(type, array.getJSONObject(i).toString()));
                        }
                        // One element that toObject rejects discards the whole list. An empty
                        // array gives an empty list, which is still a success.
                        result = items.contains(null) ? null : items;
                    } else {
                        result = read(type, answer);
                    }
                } catch (IOException ex) {
                    Log.d(TAG, tag + " IOException : " + ex);
                    error = "Can't reach the server: " + ex.getMessage();
                } catch (Exception ex) {
                    Log.d(TAG, tag + " Exception : " + ex);
                }
                if (null == result && null == failure && null == error) {
                    failure = "Invalid answer from server";
                }
                final Object finalResult = result;
                final String finalFailure = failure;
                final String finalError = error;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // Error wins over failure, which wins over success, so only one callback
                        // runs.
                        if (null != finalError) {
                            mCallInterface.OnError(finalError);
                        } else if (null != finalFailure) {
                            mCallInterface.OnFailureFromServer(finalFailure);
                        } else {
                            mCallInterface.OnSuccessFromServer(finalResult);
                        }
                    }
                });
            }
        }).start();
    }

    private static String readAll(InputStream in) {
        // The \A delimiter matches only at the start of input, so next returns the whole stream as
        // one token. An empty stream has no token and gives "".
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String text = scanner.hasNext() ? scanner.next() : "";
        scanner.close();
        return text;
    }
}
