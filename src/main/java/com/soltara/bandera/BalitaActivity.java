/*
 * Shows a scrolling news list loaded from a remote API, along with a side-drawer menu, a search
 * box, shortcut icons to other screens and an accelerometer shake that opens a featured article.
 * onCreate wires the views and starts LoadData, which queues Volley POST requests for the first
 * page of news and for the menu. Their response listeners fill balitalist and menulist, which the
 * RecyclerView adapters read by reference. Scrolling near the bottom starts AppendData, which
 * requests items older than the last loaded id and appends them to that same list. Every URL
 * carries the device id and hashKey, both set at the start of onCreate, so they must exist before
 * any fetch. A second path reads parallel string lists into a ListView through synchronous GetUrl
 * calls; it uses AppendJson, PopulateList, ImageAdapter and LoadMenu.
 */
package com.soltara.bandera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.navdrawer.SimpleSideDrawer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SensorEventListener so the activity itself receives accelerometer events for the
 * shake gesture; registration follows onResume and onPause.
 */
public class BalitaActivity extends AppCompatActivity implements SensorEventListener {

    private RecyclerView recyclerView, recyclerViewMenu;
    private RecyclerView.Adapter adapter, adaptermenu;
    private LinearLayoutManager layoutManager;
    private SpanningLinearLayoutManager layoutManagerMenu;
    /**
     * Passed by reference to RVAdapterBalita, so adding to it and calling notifyDataSetChanged
     * shows new rows without rebuilding the adapter.
     */
    private ArrayList<BalitaModel> balitalist = new ArrayList<>();
    /**
     * Shared by reference with RVAdapterMenu in the same way as balitalist.
     */
    private ArrayList<MenuModel> menulist = new ArrayList<>();
    private ListView listView;
    private ImageView imageSearch, imageLogo, imageMenu, imageNotification, imageBookmark, imageClose;
    private EditText editSearch;
    /**
     * These four lists are parallel, indexed by the same row position; AppendJson adds one entry
     * to each per item, using "" for a missing photo, so their sizes stay equal.
     */
    private ArrayList<String> idArrayList;
    private ArrayList<String> titleArrayList;
    private ArrayList<String> pubdateArrayList;
    private ArrayList<String> photoArrayList;
    /**
     * aidStr is the paging cursor, the id of the last loaded item; dirStr is the direction segment
     * of the refresh URL, set to "b" when the ListView is flung to its end.
     */
    private String hashKey, aidStr, dirStr;
    private ProgressBar progressBar, progressMenu;
    private SimpleSideDrawer sideDrawer;
    private SensorManager sensorManager;
    double ax,ay,az;
    /**
     * previousTotal is the item count seen when the last page arrived, and visibleThreshold is how
     * many unseen rows remain before the next page is requested; shakeSw is a latch that starts at
     * 0 and becomes 1 after the first shake.
     */
    private int arraySize, shakeSw, itemposition, visibleItemCount, totalItemCount, previousTotal = 0, firstVisibleItem, visibleThreshold = 3;
    /**
     * Starts true, so the first scroll after the initial page arrives records that page's count in
     * previousTotal before any append can fire.
     */
    private boolean loading = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balita_list_view);
        // Portrait is locked so the activity does not restart on rotation and repeat its requests.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Kept in Global so other code can read the same device id; it is sent as the id query
        // parameter on every request.
        Global.androidId = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Derived once from the device id wrapped in fixed text and sent as the key parameter
        // beside id; it must be set before LoadData runs at the end of onCreate.
        hashKey = Global.GenerateHashKey ("SALT_PREFIX-" + Global.androidId + "-SALT_SUFFIX");

        progressBar = (ProgressBar) findViewById(R.id.pbar);

        recyclerView = (RecyclerView) findViewById(R.id.recyclernews);
        // Row size does not depend on adapter contents, so RecyclerView can skip re-measuring
        // itself when items are appended.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Loads older news once the user scrolls near the end of the list
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Worked example: 20 items loaded, 6 on screen, first visible at 12 gives 20 - 6 =
                // 14 <= 12 + 3 = 15, so the next page is requested.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Only downward scrolls can trigger paging; upward or horizontal motion (dy <= 0)
                // is ignored.
                if (dy > 0) {
                    if (loading) {
                        // The flag clears only once the list has grown past previousTotal, so
                        // while a request is pending, further scrolling cannot start another; if a
                        // page adds no items, the flag stays true and no more pages are requested.
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        // An empty list has no last id to use as the cursor, so nothing is
                        // requested until the first page has loaded.
                        if (balitalist.size() > 0) {
                            aidStr = balitalist.get(balitalist.size() - 1).newsid;
                            new AppendData().execute();
                            // Set right after starting the task, so later scroll events in the
                            // same gesture see a load as pending.
                            loading = true;
                        }
                    }
                }
            }
        });

        imageLogo = (ImageView)findViewById(R.id.imageLogo);
        // Each icon opens its screen by explicit package and class name, so renaming any target
        // activity breaks these intents.
        imageLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClassName("com.soltara.bandera", "com.soltara.bandera.AboutActivity");
                startActivity(i);
            }
        });

        imageMenu = (ImageView)findViewById(R.id.imageMenu);
        imageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search field and keyboard are hidden first so they do not stay over the
                // content while the drawer slides open.
                editSearch.setVisibility(View.INVISIBLE);
                HideKeyboard();
                sideDrawer.toggleLeftDrawer();
            }
        });

        // Created after the menu listener is attached; this is fine because that listener only
        // reads sideDrawer when clicked.
        sideDrawer = new SimpleSideDrawer(this);
        sideDrawer.setLeftBehindContentView(R.layout.menu_view2);

        imageClose = (ImageView)findViewById(R.id.imageClose);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling again closes the drawer opened by the menu icon.
                sideDrawer.toggleLeftDrawer();
            }
        });

        imageBookmark = (ImageView)findViewById(R.id.imageBookmark);
        imageBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClassName("com.soltara.bandera", "com.soltara.bandera.BookmarkActivity");
                startActivity(i);
            }
        });

        imageNotification = (ImageView)findViewById(R.id.imageNotification);
        imageNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClassName("com.soltara.bandera", "com.soltara.bandera.NotificationActivity");
                startActivity(i);
                // The slide animation applies only to the transition just started.
                BalitaActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        imageSearch = (ImageView)findViewById(R.id.imageSearch);
        imageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon only reveals the field; the search itself runs from the keyboard's
                // search action below.
                editSearch.setVisibility(View.VISIBLE);
            }
        });

        editSearch = (EditText)findViewById(R.id.editSearch);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is handled; any other action returns false so the
                // system's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only an exactly empty string is rejected; input made only of spaces passes
                    // and becomes plus signs.
                    if (editSearch.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Search must not be blank!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Spaces become '+' for use in a URL, for example "red car" becomes
                        // "red+car"; the term is handed over through Global rather than as an
                        // Intent extra.
                        Global.searchStr = editSearch.getText().toString().replace(" ", "+");
                        Intent i = new Intent();
                        i.setClassName("com.soltara.bandera", "com.soltara.bandera.SearchActivity");
                        startActivity(i);
                    }
                    // The keyboard is hidden whether or not the search went ahead.
                    HideKeyboard();
                    handled = true;
                }
                return handled;
            }
        });

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

        // The field starts hidden and only the search icon shows it.
        editSearch.setVisibility(View.INVISIBLE);

        // Runs last, after every view the response listeners and FillMenu use has been looked up.
        new LoadData().execute();
    }


    /**
     * Blocks on a synchronous GetUrl fetch of items older than aidStr in direction dirStr, then
     * appends to the four parallel lists; on a JSON error it prints the trace and keeps whatever
     * items were added before the failure.
     */
    public void AppendJson() {

        String json = Global.GetUrl("http://api.example/bandera/fetch/refresh2/" + aidStr + "/" + dirStr + "/?id=" + Global.androidId + "&key=" + hashKey);

        try {

            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = jsonObj.getJSONArray("bandera");

            // Each array element adds exactly one entry to every parallel list, keeping the lists
            // aligned.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                idArrayList.add(jsonObject.getString("id"));
                titleArrayList.add(jsonObject.getString("title"));
                pubdateArrayList.add(jsonObject.getString("pubdate"));
                if (jsonObject.has("photo")) {
                    photoArrayList.add(jsonObject.getString("photo"));
                } else {
                    photoArrayList.add("");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Attaches a new ImageAdapter to the ListView and sets the click and fling listeners that
     * drive navigation and paging.
     */
    public void PopulateList() {
        listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(new ImageAdapter(this));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Logs a statistics event with code 21, the item id and a timestamp before opening
                // the article.
                Global.UpdateStatistics("21," + idArrayList.get(position) + "," + Global.GetTimeStamp());
                Intent i = new Intent();
                // ArticleActivity receives the article to show through the "id" extra.
                i.putExtra("id", idArrayList.get(position));
                i.setClassName("com.soltara.bandera", "com.soltara.bandera.ArticleActivity");
                startActivity(i);

                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Paging here fires only when scrolling enters the fling state, not on slow
                    // drags.
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        int LastVisibleItemPosition = view.getLastVisiblePosition();

                        // For example, with 20 titles the load starts only when row 19 is the last
                        // visible one during a fling.
                        if (LastVisibleItemPosition == titleArrayList.size()-1) {

                            arraySize = idArrayList.size();
                            // The cursor is the id of the last loaded row, and "b" selects the
                            // direction segment used by AppendJson's URL.
                            aidStr = idArrayList.get(arraySize-1).toString();
                            dirStr = "b";

                            new AppendData().execute();
                        }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });

    }


    /**
     * Rebuilds the menu and header-ad lists in Global from a synchronous menu request.
     */
    public void LoadMenu() {

        Global.menuNameArrayList = new ArrayList<>();
        Global.menuLinkArrayList = new ArrayList<>();

        Global.menuAdsImageArrayList = new ArrayList<>();
        Global.menuAdsLinkArrayList = new ArrayList<>();

        // Five empty slots are filled first so that set(0..4) can place each header ad by index;
        // an ad missing from the response leaves its slot as "".
        Global.menuAdsImageArrayList.add("");
        Global.menuAdsImageArrayList.add("");
        Global.menuAdsImageArrayList.add("");
        Global.menuAdsImageArrayList.add("");
        Global.menuAdsImageArrayList.add("");

        Global.menuAdsLinkArrayList.add("");
        Global.menuAdsLinkArrayList.add("");
        Global.menuAdsLinkArrayList.add("");
        Global.menuAdsLinkArrayList.add("");
        Global.menuAdsLinkArrayList.add("");

        // This is the same endpoint fetchMenu calls asynchronously.
        String json = Global.GetUrl("http://api.example/bandera/fetch/menu?id=" + Global.androidId + "&key=" + hashKey);

        Log.d("R E S U L T ", json);

        // An empty response skips parsing, leaving the menu lists empty and all five ad slots as
        // "".
        if(json.length() > 0){

            try {
                JSONObject jsonObj = new JSONObject(json);
                JSONArray jsonArray = jsonObj.getJSONArray("menu");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Log.d("N A M E ", jsonObject.getString("name"));
                    Log.d("L I N K ", jsonObject.getString("link"));
                    Global.menuNameArrayList.add(jsonObject.getString("name"));
                    Global.menuLinkArrayList.add(jsonObject.getString("link"));
                    // The third menu entry (index 2) carries "cont", the featured article id that
                    // the shake gesture and menu item 2 open.
                    if (i == 2) {
                        Global.featureId = jsonObject.getString("cont");
                    }
                }

                // The header is an object keyed "0" to "4", and each key is optional; for example,
                // a header with only "1" and "3" fills those two slots and leaves the rest "".
                JSONObject headerObject = jsonObj.getJSONObject("header");
                JSONObject jsonObject;

                if (headerObject.has("0")) {
                    Log.d("N O D E ", "0");
                    jsonObject = headerObject.getJSONObject("0");
                    jsonObject = jsonObject.getJSONObject("ads");
                    Log.d("I M A G E ", jsonObject.getString("image"));
                    Log.d("L I N K ", jsonObject.getString("link"));
                    Global.menuAdsImageArrayList.set(0, jsonObject.getString("image"));
                    Global.menuAdsLinkArrayList.set(0, jsonObject.getString("link"));
                }

                if (headerObject.has("1")) {
                    Log.d("N O D E ", "1");
                    jsonObject = headerObject.getJSONObject("1");
                    jsonObject = jsonObject.getJSONObject("ads");
                    Log.d("I M A G E ", jsonObject.getString("image"));
                    Log.d("L I N K ", jsonObject.getString("link"));
                    Global.menuAdsImageArrayList.set(1, jsonObject.getString("image"));
                    Global.menuAdsLinkArrayList.set(1, jsonObject.getString("link"));
                }

                if (headerObject.has("2")) {
                    Log.d("N O D E ", "2");
                    jsonObject = headerObject.getJSONObject("2");
                    jsonObject = jsonObject.getJSONObject("ads");
                    Log.d("I M A G E ", jsonObject.getString("image"));
                    Log.d("L I N K ", jsonObject.getString("link"));
                    Global.menuAdsImageArrayList.set(2, jsonObject.getString("image"));
                    Global.menuAdsLinkArrayList.set(2, jsonObject.getString("link"));
                }

                if (headerObject.has("3")) {
                    Log.d("N O D E ", "3");
                    jsonObject = headerObject.getJSONObject("3");
                    jsonObject = jsonObject.getJSONObject("ads");
                    Log.d("I M A G E ", jsonObject.getString("image"));
                    Log.d("L I N K ", jsonObject.getString("link"));
                    Global.menuAdsImageArrayList.set(3, jsonObject.getString("image"));
                    Global.menuAdsLinkArrayList.set(3, jsonObject.getString("link"));
                }

                if (headerObject.has("4")) {
                    Log.d("N O D E ", "4");
                    jsonObject = headerObject.getJSONObject("4");
                    jsonObject = jsonObject.getJSONObject("ads");
                    Log.d("I M A G E ", jsonObject.getString("image"));
                    Log.d("L I N K ", jsonObject.getString("link"));
                    Global.menuAdsImageArrayList.set(4, jsonObject.getString("image"));
                    Global.menuAdsLinkArrayList.set(4, jsonObject.getString("link"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "No internet connection!", Toast.LENGTH_LONG).show();
            }

        }

    }


    /**
     * Only prepares the drawer's RecyclerView and its progress bar; the adapter is attached later
     * in fetchMenu's response, which needs recyclerViewMenu already set, so this runs first from
     * LoadData.onPreExecute.
     */
    private void FillMenu() {

        progressMenu = (ProgressBar) findViewById(R.id.pbarmenu);

        recyclerViewMenu = (RecyclerView) findViewById(R.id.recyclermenu);
        recyclerViewMenu.setHasFixedSize(true);
        layoutManagerMenu = new SpanningLinearLayoutManager(this);
        recyclerViewMenu.setLayoutManager(layoutManagerMenu);

    }


    /**
     * Reads the activity's parallel lists directly: titleArrayList gives the count, and each
     * position indexes all four lists.
     */
    public class ImageAdapter extends BaseAdapter{
        private Context context;

        public ImageAdapter(Context c) {
            context = c;
        }

        @Override
        public int getCount() { return titleArrayList.size(); }

        @Override
        public Object getItem(int position) { return position; }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v;
            // Each call inflates a new row with no parent.
            v = getLayoutInflater().inflate(R.layout.balita_list_row, null);


            if (photoArrayList.get(position).indexOf("http://") > -1) {
                ImageView iv;
                iv = (ImageView)v.findViewById(R.id.imgIcon);
                Global.LoadImages(getApplicationContext(), photoArrayList.get(position), iv);
            }


            TextView tv;
            tv = (TextView)v.findViewById(R.id.txtTitle);
            tv.setText(titleArrayList.get(position));

            tv = (TextView)v.findViewById(R.id.txtDetails);
            tv.setText(pubdateArrayList.get(position));

            // Logs a statistics event with code 20 each time a row is built, so a row scrolled
            // back into view is counted again.
            Global.UpdateStatistics("20," + idArrayList.get(position) + "," + Global.GetTimeStamp());

            return v;

        }

    }


    private void HideKeyboard() {
        // Uses the focused view's window token; with nothing focused there is no keyboard to hide
        // and the call is skipped.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    // The shake listener is registered only while the screen is in front.
    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause so the sensor is not read while another screen is in front.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {}

    // A strong shake along the x axis opens the featured article once
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            ax = event.values[0];
            ay = event.values[1];
            az = event.values[2];

            // Only positive x acceleration above 10 m/s² counts; gravity alone gives at most about
            // 9.8 on one axis, so a tilt by itself does not trigger it.
            if (ax > 10) {
                // The latch makes the article open only once per activity instance; nothing in
                // this class sets shakeSw back to 0, and onPause does not reset it.
                if (shakeSw == 0) {
                    shakeSw = 1;
                    // Logs a statistics event with code 13 for the featured article.
                    Global.UpdateStatistics("13," + Global.featureId + "," + Global.GetTimeStamp());

                    Intent i = new Intent();
                    // Global.featureId comes from menu entry 2; before the menu response arrives,
                    // it holds whatever value Global had earlier.
                    i.putExtra("id", Global.featureId);
                    i.setClassName("com.soltara.bandera", "com.soltara.bandera.ArticleActivity");
                    startActivity(i);

                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            }
        }
    }


    /**
     * Queues a POST for the first page of news; Volley delivers the response or error on the main
     * thread, so the listener can touch views directly.
     */
    public void fetchNews() {

        final String BALITA_REQUEST = "http://api.example/bandera/fetch/bandera2/?id=" + Global.androidId + "&key=" + hashKey;

        StringRequest balitarequest = new StringRequest(Request.Method.POST, BALITA_REQUEST,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Hides the spinner as soon as any response arrives, before parsing.
                        progressBar.setVisibility(View.GONE);

                        try {

                            JSONObject jsonObj = new JSONObject(response);
                            // The config block sets Global thumbnail and default photo values
                            // before any item is parsed.
                            JSONObject jsonObject = jsonObj.getJSONObject("config");

                            Global.thumbPath = jsonObject.getString("thumbpath");
                            Global.thumbDef = jsonObject.getString("thumb_def");
                            Global.photoDef = jsonObject.getString("photo_def");


                            // Note the capital B in this key; the refresh responses use lowercase
                            // "bandera".
                            JSONArray jsonArray = jsonObj.getJSONArray("Bandera");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                BalitaModel balitamodel = new BalitaModel();
                                balitamodel.newsid = jsonObject.getString("id");
                                balitamodel.title = jsonObject.getString("title");
                                balitamodel.pubdate = jsonObject.getString("pubdate");

                                if (jsonObject.has("photo")) {
                                    balitamodel.photo = jsonObject.getString("photo");
                                } else {
                                    balitamodel.photo = "";
                                }

                                balitalist.add(balitamodel);
                                // A new adapter over the same list is built for every item, and
                                // the last one stays in the adapter field, which appendNews later
                                // notifies; so paging relies on this response having added at
                                // least one item.
                                adapter = new RVAdapterBalita(getApplicationContext(), balitalist);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                                Log.i("Inserted to array" + String.valueOf(balitalist), "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are only logged, so the list stays as it was.
                Log.e("error", "" + volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // The queue comes from Global, shared across requests.
        RequestQueue balitaqueue = Global.GetQueue(getApplicationContext());
        balitaqueue.add(balitarequest);
    }


    public void appendNews() {

        // For example, with aidStr "1234" the path is .../refresh2/1234/b/ followed by the id and
        // key query.
        final String APPEND_REQUEST = "http://api.example/bandera/fetch/refresh2/" + aidStr + "/b/?id=" + Global.androidId + "&key=" + hashKey;

        StringRequest appendrequest = new StringRequest(Request.Method.POST, APPEND_REQUEST,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressBar.setVisibility(View.GONE);

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray jsonArray = jsonObj.getJSONArray("bandera");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                BalitaModel balitamodel = new BalitaModel();
                                balitamodel.newsid = jsonObject.getString("id");
                                balitamodel.title = jsonObject.getString("title");
                                balitamodel.pubdate = jsonObject.getString("pubdate");

                                if (jsonObject.has("photo")) {
                                    balitamodel.photo = jsonObject.getString("photo");
                                } else {
                                    balitamodel.photo = "";
                                }

                                balitalist.add(balitamodel);
                                // Notifies the adapter set by fetchNews, which shares balitalist,
                                // so each new row appears at the end.
                                adapter.notifyDataSetChanged();

                                Log.i("Inserted to array" + String.valueOf(balitalist), "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error", "" + volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        RequestQueue appendqueue = Global.GetQueue(getApplicationContext());
        appendqueue.add(appendrequest);

    }


    /**
     * Queues a POST for the drawer menu; each entry becomes a MenuModel, and entry 2 also sets the
     * featured article id.
     */
    public void fetchMenu() {

        final String MENU_REQUEST = "http://api.example/bandera/fetch/menu?id=" + Global.androidId + "&key=" + hashKey;

        // The logged URL leaves out the key parameter.
        Log.d("R E S U L T ", "http://api.example/bandera/fetch/menu?id=" + Global.androidId);

        StringRequest menurequest = new StringRequest(Request.Method.POST, MENU_REQUEST,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // This hides the main list spinner; the menu spinner is hidden by
                        // LoadData.onPostExecute.
                        progressBar.setVisibility(View.GONE);

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray jsonArray = jsonObj.getJSONArray("menu");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                MenuModel menuModel = new MenuModel();
                                // The "link" field is stored as the menu image URL, which
                                // RVAdapterMenu loads.
                                menuModel.menuimg = jsonObject.getString("link");
                                menuModel.menutitle = jsonObject.getString("name");

                                menulist.add(menuModel);
                                adaptermenu = new RVAdapterMenu(getApplicationContext(), menulist);
                                recyclerViewMenu.setAdapter(adaptermenu);
                                adaptermenu.notifyDataSetChanged();

                                Log.i("Inserted to array" + String.valueOf(menulist), "");

                                // Same rule as LoadMenu: index 2 carries the featured article id
                                // in "cont".
                                if (i == 2) {
                                    Global.featureId = jsonObject.getString("cont");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error", "" + volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        RequestQueue menuqueue = Global.GetQueue(getApplicationContext());
        menuqueue.add(menurequest);
    }


    /**
     * Keeps a reference to the list it is given, so changes to balitalist show up after a notify
     * call.
     */
    public class RVAdapterBalita extends RecyclerView.Adapter<RVAdapterBalita.ViewHolder> {

        /**
         * Overwritten on every bind, so it holds the id of the most recently bound row, not a
         * selected one.
         */
        public String _id;
        public ArrayList<BalitaModel> balita;
        Context context;

        public RVAdapterBalita(Context context, ArrayList<BalitaModel> news) {
            this.balita = news;
            this.context = context;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView newstitle;
            public TextView newspubdate;
            public ImageView newsphoto;

            public ViewHolder(View itemView) {
                super(itemView);
                newstitle = (TextView) itemView.findViewById(R.id.txtTitle);
                newspubdate = (TextView) itemView.findViewById(R.id.txtDetails);
                newsphoto = (ImageView) itemView.findViewById(R.id.imgPhoto);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, so it matches the current data even
                        // after items are appended.
                        itemposition = getAdapterPosition();
                        Intent i = new Intent();
                        i.putExtra("id", balita.get(itemposition).newsid);
                        i.setClassName("com.soltara.bandera", "com.soltara.bandera.ArticleActivity");
                        startActivity(i);

                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                });
            }
        }

        @Override
        public RVAdapterBalita.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates against the parent for correct layout params without attaching, as
            // RecyclerView attaches the row itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.balita_list_row,viewGroup,false);
            RVAdapterBalita.ViewHolder viewHolder = new RVAdapterBalita.ViewHolder(v);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(RVAdapterBalita.ViewHolder viewHolder, int i) {
            _id = balita.get(i).newsid;
            viewHolder.newstitle.setText(balita.get(i).title);
            viewHolder.newspubdate.setText(balita.get(i).pubdate);
            // The photo may be "" when the response had none.
            Global.LoadImages(context, balita.get(i).photo, viewHolder.newsphoto);
        }

        @Override
        public int getItemCount() {
            return balita.size();
        }

    }

    /**
     * Shows the drawer menu; what each row does depends only on its position, so the server's menu
     * order decides which title sits on which action.
     */
    public class RVAdapterMenu extends RecyclerView.Adapter<RVAdapterMenu.ViewHolder> {
        public ArrayList<MenuModel> menu;
        Context context;

        public RVAdapterMenu(Context context, ArrayList<MenuModel> menus) {
            this.menu = menus;
            this.context = context;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView menutitle;
            public ImageView menuiv;

            public ViewHolder(View itemView) {
                super(itemView);
                menutitle = (TextView) itemView.findViewById(R.id.menuTitle);
                menuiv = (ImageView) itemView.findViewById(R.id.menuImage);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemposition = getAdapterPosition();
                        // Positions 0, 1, 3 and 4 replace this activity with another screen, and 0
                        // restarts this same one. Position 2 opens the featured article and keeps
                        // this activity beneath it. Any other position does nothing.
                        if (itemposition == 0) {
                            Intent i = new Intent();
                            i.setClassName("com.soltara.bandera", "com.soltara.bandera.BalitaActivity");
                            startActivity(i);
                            // Finishing removes this screen from the back stack, so Back from the
                            // new screen does not return here.
                            finish();
                        } else if (itemposition == 1) {
                            Intent i = new Intent();
                            i.setClassName("com.soltara.bandera", "com.soltara.bandera.LottoActivity");
                            startActivity(i);
                            finish();
                        } else if (itemposition == 2) {
                            Intent i = new Intent();
                            i.putExtra("id", Global.featureId);
                            i.setClassName("com.soltara.bandera", "com.soltara.bandera.ArticleActivity");
                            // There is no finish here, so Back from the article returns to this
                            // list.
                            startActivity(i);
                        } else if (itemposition == 3) {
                            Intent i = new Intent();
                            i.setClassName("com.soltara.bandera", "com.soltara.bandera.KareraActivity");
                            startActivity(i);
                            finish();
                        } else if (itemposition == 4) {
                            Intent i = new Intent();
                            i.setClassName("com.soltara.bandera", "com.soltara.bandera.HoroscopeActivity");
                            startActivity(i);
                            finish();
                        }
                    }
                });
            }
        }

        @Override
        public RVAdapterMenu.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Same inflate pattern as the news rows, using the menu row layout.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.menu_view_row,viewGroup,false);
            RVAdapterMenu.ViewHolder viewHolder = new RVAdapterMenu.ViewHolder(v);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(RVAdapterMenu.ViewHolder viewHolder, int i) {
            viewHolder.menutitle.setText(menu.get(i).menutitle);
            // menuimg holds the menu entry's "link" value.
            Global.LoadImages(context, menu.get(i).menuimg, viewHolder.menuiv);
        }

        @Override
        public int getItemCount() {
            return menu.size();
        }

    }


    /**
     * Holds one news item; photo is "" when the response has no photo field.
     */
    public class BalitaModel {
        String newsid;
        String title;
        String pubdate;
        String photo;

        BalitaModel() {}
    }


    /**
     * onPreExecute runs on the main thread and builds the menu list before any request is queued.
     * doInBackground only queues the two Volley requests, and add returns without waiting for
     * them. The response listeners therefore hide progressBar again when the data arrives.
     */
    private class LoadData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            FillMenu();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // News is queued before the menu; both share the queue from Global.GetQueue.
            fetchNews();
            fetchMenu();
            return null;
        }

        @Override
        protected void onPostExecute(Void dResult) {
            // Hides both spinners once queuing has finished.
            progressBar.setVisibility(View.GONE);
            progressMenu.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the spinner, then queues the next-page request built from the current aidStr;
     * appendNews's listener hides the spinner again on a response.
     */
    private class AppendData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // aidStr must already hold the last item's id, which the RecyclerView scroll listener
            // sets just before starting this task.
            appendNews();
            return null;
        }

        @Override
        protected void onPostExecute(Void dResult) {
            progressBar.setVisibility(View.GONE);
        }
    }

}
