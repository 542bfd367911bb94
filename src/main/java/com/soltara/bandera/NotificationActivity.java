/*
 * Lists the server's notifications by title and date, and opens ArticleActivity for the row that
 * is tapped.
 */
package com.soltara.bandera;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The server's notifications; a tap opens that article. */
public class NotificationActivity extends RowsActivity {

    @Override
    protected void load() {
        fetch("http://api.example/bandera/fetch/notification/?id=" + Global.androidId + "&key=" + hashKey);
    }

    @Override
    protected void parse(String response) throws JSONException {
        // The answer is an object whose "notification" array holds the entries, not a bare array.
        JSONArray jsonArray = new JSONObject(response).getJSONArray("notification");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            rows.add(new String[] {jsonObject.getString("id"), jsonObject.getString("title"),
                    jsonObject.getString("pubdate")});
        }
    }

    @Override
    protected void onRowClick(String[] row) {
        Intent i = new Intent();
        // The row's id, kept in slot 0, becomes the "id" extra that ArticleActivity fetches.
        i.putExtra("id", row[0]);
        i.setClassName("com.soltara.bandera", "com.soltara.bandera.ArticleActivity");
        startActivity(i);
        // The slide animation must come right after startActivity to apply to this transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
