/*
 * Base screen for lists of rows: subclasses fill the shared rows list in load(), either directly
 * or through fetch() and parse(), and showRows() then hides the spinner and refreshes the adapter.
 * onCreate builds the views and the hash key before calling load(), so load() can use both. The
 * adapter reads rows by position for both binding and taps, which keeps rows the single source of
 * what is shown.
 */
package com.soltara.bandera;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * A screen that lists rows of a title and details: the bookmarks, the notifications and the
 * results screens. The back icon finishes; load() fills the rows, from the server through
 * fetch(), and a tap on a row goes to onRowClick.
 */
public abstract class RowsActivity extends AppCompatActivity {

    /** Each row is {id, title, details}. */
    protected ArrayList<String[]> rows = new ArrayList<>();
    /**
     * Computed in onCreate before load(), so subclasses can put it in the URLs they build there.
     */
    protected String hashKey;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;

    /**
     * Called once from onCreate. It must end in showRows, directly or through fetch, or the
     * spinner stays visible.
     */
    protected abstract void load();

    /** Adds the rows that the server's response holds. */
    protected void parse(String response) throws JSONException {}

    /**
     * By default a tap does nothing; subclasses whose rows carry an id override this.
     */
    protected void onRowClick(String[] row) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rows_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // This must come before load() at the end of onCreate, since fetch URLs embed it.
        hashKey = Global.GenerateHashKey("mega-" + Global.androidId + "-bandera");

        progressBar = (ProgressBar) findViewById(R.id.pbar);

        ImageView imageBack = (ImageView) findViewById(R.id.imageBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerrows);
        // Row views never change the list's size, which allows this optimisation.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RVAdapterRows());

        // Called last, since both fetch and showRows need the progress bar and the adapter set up
        // above.
        load();
    }

    /** Shows the rows as they now are. */
    protected void showRows() {
        progressBar.setVisibility(View.GONE);
        // A full refresh, because parse may add any number of rows in one go.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /** Posts to the server's url and hands the answer to parse. */
    protected void fetch(String url) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Rows are appended and never cleared here, so rows added before a
                    // JSONException stays in the list and are shown.
                    parse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether parse succeeds or throws, so the spinner always goes away once a
                // response arrives.
                showRows();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error", "" + volleyError.getMessage());
                // On a network or HTTP error the screen still settles, showing whatever rows
                // exist, usually none.
                showRows();
            }
        });
        Global.GetQueue(getApplicationContext()).add(request);
    }

    public class RVAdapterRows extends RecyclerView.Adapter<RVAdapterRows.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public TextView details;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.txtTitle);
                details = (TextView) itemView.findViewById(R.id.txtDetails);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The holder's current position indexes rows, so rows must only change
                        // together with a refresh of the adapter.
                        onRowClick(rows.get(getAdapterPosition()));
                    }
                });
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the search row layout, which supplies the txtTitle and txtDetails views.
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_list_row, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Slot 0, the id, is never displayed; it is used only when the row is tapped.
            holder.title.setText(rows.get(position)[1]);
            holder.details.setText(rows.get(position)[2]);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
