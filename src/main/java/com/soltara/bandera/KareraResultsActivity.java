/*
 * Shows one race's results as a single row: the title with the publish date and content under it.
 */
package com.soltara.bandera;

import org.json.JSONException;
import org.json.JSONObject;

/** The results of the race in "id": its title, date and text. */
public class KareraResultsActivity extends RowsActivity {

    /**
     * The race id from the intent goes into the path unencoded.
     */
    @Override
    protected void load() {
        fetch("http://api.example/bandera/fetch/kareraresults/" + getIntent().getStringExtra("id")
                + "/?id=" + Global.androidId + "&key=" + hashKey);
    }

    @Override
    protected void parse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // A response that lacks any of the four keys throws, and RowsActivity then shows the
        // screen with no row.
        rows.add(new String[] {jsonObject.getString("id"), jsonObject.getString("title"),
                jsonObject.getString("pubdate") + "\n" + jsonObject.getString("content")});
    }
}
