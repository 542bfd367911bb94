/*
 * Lists a lotto game's past draws, one row for each element of the array the server returns.
 */
package com.soltara.bandera;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The past draws of the lotto game in "type", newest first. */
public class LottoResultsActivity extends RowsActivity {

    @Override
    protected void load() {
        // Only the game name is path-encoded; the device id and key are appended as query values.
        fetch("https://news-service.example/bandera/fetch/lottoresults/" + Uri.encode(getIntent().getStringExtra("type"))
                + "/?id=" + Global.androidId + "&key=" + hashKey);
    }

    @Override
    protected void parse(String response) throws JSONException {
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Rows keep the server's order; if an element lacks a key, parsing stops there but the
            // rows already added are still shown.
            rows.add(new String[] {"", jsonObject.getString("date"), jsonObject.getString("result")});
        }
    }
}
