/*
 * Shows a splash screen while it asks a server for new quiz questions, then opens Startup.
 * onCreate reads the question-set version from the "session" preferences and starts
 * InitializeTask. The task fetches JSON from Constant.server_update with the version appended;
 * when the response reports an update, it stores each question through DbOperation and raises the
 * saved version by one. The back flag, set when the user presses back, stops either the success
 * path or the failure path from opening Startup afterwards.
 */
package com.velraria.kuisbenarsalah;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.velraria.kuisbenarsalah.utils.Constant;
import com.velraria.kuisbenarsalah.utils.DbOperation;
import com.velraria.kuisbenarsalah.utils.JSON_Handler;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class SplashAcivity extends Activity {

    /**
     * Written on the UI thread by onBackPressed and read from the background thread and from the
     * delayed runnable, to decide whether Startup should still be opened.
     */
    Boolean back = false;
    SharedPreferences pref;
    DbOperation DB;
    /**
     * Version of the question set held on this device; it is appended to the update URL.
     */
    int version;
    static long user_id = 0;

    MediaPlayer sound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash_activity);

        DB = new DbOperation(getApplicationContext());

        pref = super.getSharedPreferences("session", MODE_PRIVATE);

        // A missing key and a stored 0 both read as 0; this writes the 0 so the key exists, and
        // version is 0 in either case.
        if (pref.getInt("version", 0) == 0) {
            pref.edit().putInt("version", 0).commit();
            pref = super.getSharedPreferences("session", MODE_PRIVATE);
        }
        version = pref.getInt("version", 0);

        DB.open();
        DB.close();

        InitializeTask init = new InitializeTask();
        init.execute();
    }

    private void setStatusText(final String message) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                }
            });

            Thread.sleep(30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        back = true;
        super.onBackPressed();
    }

    public class InitializeTask extends AsyncTask<Void, Integer, Boolean> {
        /**
         * Stays false unless a JSON response arrives; the returned value decides in onPostExecute
         * whether the delayed move to Startup happens.
         */
        Boolean value = false;

        @Override
        protected Boolean doInBackground(Void... arg0) {

            JSON_Handler handler = new JSON_Handler();

            try {
                // The version number is concatenated onto the base URL, so version 3 adds "3" to
                // its end.
                JSONObject data_update = handler.getData(
                        Constant.server_update + version, null);
                System.out.println("DATA UPDATE : " + data_update);
                if (data_update != null) {
                    // Only the value 200 leads to questions being stored; any other value still
                    // counts as a successful check below, and the splash moves on.
                    if (data_update.getInt("available_update") == 200) {

                        JSONArray quest = data_update
                                .getJSONArray("questions");

                        DB.open();

                        // Every element must carry all four string fields; a missing one throws a
                        // JSONException, which the catch below handles by moving on to Startup.
                        for (int q = 0; q < quest.length(); q++) {
                            DB.insertQuestion(quest.getJSONObject(q)
                                            .getString("question_id"),
                                    quest.getJSONObject(q)
                                            .getString("question"),
                                    quest.getJSONObject(q).getString("answer"),
                                    quest.getJSONObject(q).getString("version"));
                        }
                        DB.close();

                        // Raised by exactly one, however many questions arrived, and the next
                        // launch asks the server with the new number.
                        pref.edit().putInt("version", version + 1).commit();

                    }
                    // Set whenever a response object came back, whether or not it carried an
                    // update.
                    value = true;
                }
            } catch (Exception e) {
                e.printStackTrace();

                // On any failure it goes straight to Startup from the background thread, unless
                // back was pressed; onPostExecute then receives false and does nothing.
                finish();
                if (!back) {
                    startActivity(new Intent(SplashAcivity.this, Startup.class));
                }
            }
            return value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setStatusText("Cek Update Pertanyaan...");
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result == true) {

                // Keeps the splash visible for one more second once the check succeeds.
                int delayMillis = 1000;
                Handler splash = new Handler();
                splash.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        finish();
                        if (!back) {
                            startActivity(new Intent(SplashAcivity.this,
                                    Startup.class));
                        }
                    }
                }, delayMillis);

            }

        }

    }

    private class LongOperation extends AsyncTask<String, Void, String> {

        String uri = null;

        public LongOperation(String uri) {

            this.uri = uri;
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient mClient = new DefaultHttpClient();
            HttpGet get = new HttpGet(uri);
            HttpResponse response = null;
            try {
                response = mClient.execute(get);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            ResponseHandler<String> handler = new BasicResponseHandler();

            String body = null;
            try {
                body = handler.handleResponse(response);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            int statusCode = response.getStatusLine().getStatusCode();
            return body;
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println(result);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
