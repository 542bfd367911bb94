/*
 * Shows the horoscope reading as one row, using the sign and date passed in the intent.
 */
package com.soltara.bandera;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/** The reading of the sign in "type" for the "date". */
public class HoroscopeResultsActivity extends RowsActivity {

    @Override
    protected void load() {
        // The sign and date are placed in the URL path, so Uri.encode keeps a space or slash in
        // them from splitting the path.
        fetch("http://news-api.example/bandera/fetch/horoscoperesults/" + Uri.encode(getIntent().getStringExtra("type"))
                + "/" + Uri.encode(getIntent().getStringExtra("date")) + "/?id=" + Global.androidId + "&key=" + hashKey);
    }

    @Override
    protected void parse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // The id is empty and RowsActivity's default onRowClick does nothing, so the row can't be
        // tapped through.
        rows.add(new String[] {"", jsonObject.getString("type"),
                jsonObject.getString("date") + "\n" + jsonObject.getString("content")});
    }
}
