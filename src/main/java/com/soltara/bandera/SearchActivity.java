/*
 * Shows search results for the term held in Global.searchStr, alongside a side-drawer menu fetched
 * from a feed. onCreate wires the header icons, the search box and the accelerometer, then starts
 * LoadData. On a worker thread, LoadData posts the search and parses the JSON array into four
 * parallel lists, then enqueues the menu request. onPostExecute binds those lists to the ListView
 * through ImageAdapter. The menu response arrives separately: it appends to menulist, rebinds
 * RVAdapterMenu and stores the third entry's "cont" value in Global.featureId, which the shake
 * handler and the third menu item open. Submitting a new search writes the term to Global and
 * starts another SearchActivity, which reads it back in LoadJson.
 */
package com.soltara.bandera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SensorEventListener so the activity itself receives accelerometer readings; it
 * registers in onCreate and onResume and unregisters in onPause.
 */
public class SearchActivity extends AppCompatActivity implements SensorEventListener {

    private ListView listView;
    private ProgressBar progressBar;
    private EditText editSearch;
    private ImageView imageLogo, imageSearch, imageNotification, imageBookmark, imageMenu, imageClose;
    private SensorManager sensorManager;
    /**
     * Latest accelerometer reading per axis; only ax is tested in onSensorChanged.
     */
    double ax, ay, az;
    private ImageView imageMenu1, imageMenu2, imageMenu3, imageMenu4, imageMenu5;
    private TextView textMenu1, textMenu2, textMenu3, textMenu4, textMenu5;
    /**
     * Parallel lists filled by LoadJson: index i of each list describes the same search result,
     * and ImageAdapter reads all four at the same position.
     */
    private  ArrayList<String> idArrayList, titleArrayList, pubdateArrayList, thumbnailArrayList;
    /**
     * Latch for the shake action: 0 until the first qualifying reading sets it to 1, and nothing
     * here sets it back, so one instance launches from a shake at most once.
     */
    private int shakeSw;

    /**
     * Shared by reference with every RVAdapterMenu built in fetchMenu, so entries appended here
     * show up in whichever adapter is attached.
     */
    private ArrayList<MenuModel> menulist = new ArrayList<>();
    private RecyclerView.Adapter adaptermenu;
    private SpanningLinearLayoutManager layoutManagerMenu;
    private ProgressBar progressMenu;
    /**
     * Computed once in onCreate from the device id and used to sign the menu request in fetchMenu.
     */
    private String hashKey;
    /**
     * Set from the clicked menu row's adapter position and used to choose the destination screen.
     */
    private int itemposition;
    private RecyclerView recyclerViewMenu;
    private SimpleSideDrawer sideDrawer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relax the strict mode thread policy through reflection
        try {
            // Init the Class without compile-time dependency on StrictMode
            Class<?> strictMode = Class.forName("android.os.StrictMode", true, Thread.currentThread().getContextClassLoader());

            // Nested classes are looked up by their binary names, with '$' separating the outer
            // class from the inner one.
            Class<?> threadPolicyType = Class.forName("android.os.StrictMode$ThreadPolicy", true, Thread.currentThread().getContextClassLoader());
            Class<?> threadPolicyBuilderType = Class.forName("android.os.StrictMode$ThreadPolicy$Builder", true, Thread.currentThread().getContextClassLoader());

            // Resolved with the ThreadPolicy type as its parameter so the invoke below can pass
            // the built policy object.
            Method setThreadPolicy = strictMode.getMethod("setThreadPolicy", threadPolicyType);

            Method Builder_detectAll = threadPolicyBuilderType.getMethod("detectAll");
            Method Builder_penaltyLog = threadPolicyBuilderType.getMethod("penaltyLog");
            Method Builder_build = threadPolicyBuilderType.getMethod("build");
            Constructor<?> threadPolicyBuilderConstructor = threadPolicyBuilderType.getConstructor();
            // The builder is created through its public no-argument constructor, and each
            // configuration call below runs on this instance.
            Object threadPolicyBuilderInstance = threadPolicyBuilderConstructor.newInstance();

            // Chain the method for the corresponding properties
            Object threadPolicyBuilderObject = Builder_detectAll.invoke(threadPolicyBuilderInstance);
            // Each builder call returns the builder, so the returned object is passed to the next
            // call in the chain.
            threadPolicyBuilderObject = Builder_penaltyLog.invoke(threadPolicyBuilderObject);

            // Only build once the options have been set
            Object threadPolicyObject = Builder_build.invoke(threadPolicyBuilderObject);

            // setThreadPolicy is static, so the receiver passed to invoke is ignored. Any lookup
            // or invocation failure lands in the empty catch below, which leaves the policy
            // unchanged and lets onCreate continue.
            setThreadPolicy.invoke(strictMode, threadPolicyObject);

        } catch (Exception ex){
        }

        // The layout must be inflated before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.search_list_view);

        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Only for screens in the normal size bucket, the density in the resources' display
        // metrics is overwritten with the xhigh value. Later density-based conversions through
        // these resources then use that value, while other size buckets keep the device's own
        // density.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            dm.densityDpi = DisplayMetrics.DENSITY_XHIGH;
            getResources().getDisplayMetrics().setTo(dm);
        }

        // Stored globally before any request is built, because PostSearch and fetchMenu both put
        // this id in their URLs and hash inputs.
        Global.androidId = Secure.getString(getBaseContext().getContentResolver(),
                Secure.ANDROID_ID);

        hashKey = Global.GenerateHashKey("mega-"+Global.androidId+"-bandera");

        progressBar = (ProgressBar)findViewById(R.id.pbar);

        imageLogo = (ImageView)findViewById(R.id.imageLogo);
        imageLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClassName("com.soltara.bandera", "com.soltara.bandera.AboutActivity");
                startActivity(intent);
            }
        });

        imageMenu = (ImageView) findViewById(R.id.imageMenu);
        // The listener reads sideDrawer only when clicked, and by then it has been assigned below.
        // Hiding the search box and keyboard first keeps them from staying over the drawer.
        imageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editSearch.setVisibility(View.INVISIBLE);
                HideKeyboard();
                sideDrawer.toggleLeftDrawer();
            }
        });
        // Side menu drawer
        sideDrawer = new SimpleSideDrawer(this);
        // The drawer content comes from menu_view2. The close icon below toggles the same drawer,
        // so it also reopens the drawer when it is shut.
        sideDrawer.setLeftBehindContentView(R.layout.menu_view2);

        imageClose = (ImageView) findViewById(R.id.imageClose);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sideDrawer.toggleLeftDrawer();
            }
        });

        imageBookmark = (ImageView)findViewById(R.id.imageBookmark);
        imageBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClassName("com.soltara.bandera", "com.soltara.bandera.BookmarkActivity");
                startActivity(intent);
            }
        });
        imageNotification = (ImageView)findViewById(R.id.imageNotification);
        imageNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClassName("com.soltara.bandera", "com.soltara.bandera.NotificationActivity");
                startActivity(intent);
                // Called right after startActivity so the slide animation replaces the default
                // transition into the notification screen.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left ) ;
            }
        });
        imageSearch = (ImageView)findViewById(R.id.imageSearch);
        imageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reveals the box; the search itself is submitted from the editor action
                // handler below.
                editSearch.setVisibility(View.VISIBLE);
            }
        });
        editSearch = (EditText)findViewById(R.id.editSearch);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the keyboard's search action is handled and consumed by returning true. Any
                // other action returns false so default handling proceeds.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only a completely empty box is rejected. A box of spaces passes and becomes
                    // a string of '+' characters. For example, "lotto results" is stored as
                    // "lotto+results".
                    if(editSearch.getText().toString().equals("")){
                        Toast.makeText(getApplicationContext(), "Search must not be blank!",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Global.searchStr = editSearch.getText().toString().replace(" ", "+");

                        Intent intent = new Intent();
                        // Starts a fresh instance of this same activity, whose LoadJson reads the
                        // Global.searchStr just set. This instance does not finish itself.
                        intent.setClassName("com.soltara.bandera", "com.soltara.bandera.SearchActivity");
                        startActivity(intent);
                    }
                    // Runs for both the blank and the submitted case, so the keyboard closes
                    // either way.
                    HideKeyboard();
                    result = true;
                }
                return result;
            }
        });
        // Shake handler
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);

        // The box starts hidden and appears only after the search icon is tapped.
        editSearch.setVisibility(View.INVISIBLE);

        // Update statistics
        Global.UpdateStatistics("18,0,"+Global.GetTimeStamp());

        // Load data in the background
        new LoadData().execute();
    }

    /**
     * onPreExecute runs on the UI thread, so FillMenu can safely touch views there. doInBackground
     * blocks on the search POST. fetchMenu only enqueues its request and returns at once, so
     * onPostExecute may hide the menu progress bar before any menu entries arrive.
     */
    private class LoadData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Assigns recyclerViewMenu and progressMenu, which the menu response callback and
            // onPostExecute both dereference, so it must run before either of them.
            FillMenu();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Must finish before onPostExecute, because PopulateList's adapter reads the lists
            // this call rebuilds.
            LoadJson();
            fetchMenu();
            return null;
        }

        @Override
        protected void onPostExecute(Void dResult) {
            PopulateList();

            progressBar.setVisibility(ProgressBar.GONE);
            // progressMenu was assigned in FillMenu during onPreExecute.
            progressMenu.setVisibility(ProgressBar.GONE);
        }
    }

    /**
     * Replaces all four lists with empty ones before parsing, so they are never null when the
     * adapter reads them. When PostSearch returns "" after a network error, new JSONArray("")
     * throws, the exception is caught and the lists stay empty. A response such as
     * [{"id":"7","title":"A","pubdate":"P","thumbnail":"Y"}] yields one entry in each list.
     */
    public void LoadJson(){

        String JSONData = PostSearch(Global.searchStr);
        Log.d("Result", JSONData);

        idArrayList = new ArrayList<String>();
        titleArrayList = new ArrayList<String>();
        pubdateArrayList = new ArrayList<String>();
        thumbnailArrayList = new ArrayList<String>();
        try {
            JSONArray jsonarray = new JSONArray(JSONData);

            // getString throws when a key is missing, which ends the loop and keeps only the
            // elements parsed before that point.
            for(int i=0; i<jsonarray.length(); i++){
                JSONObject jsonobject = jsonarray.getJSONObject(i);

                idArrayList.add(jsonobject.getString("id"));
                titleArrayList.add(jsonobject.getString("title"));
                pubdateArrayList.add(jsonobject.getString("pubdate"));
                thumbnailArrayList.add(jsonobject.getString("thumbnail"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call attaches a new adapter over the current lists; rows are built on demand from
     * idArrayList, titleArrayList, pubdateArrayList and thumbnailArrayList.
     */
    public void PopulateList(){
        listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(new ImageAdapter(this));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Send statistics
                Global.UpdateStatistics("31,"+idArrayList.get(position)+","+Global.GetTimeStamp());

                // The click position indexes idArrayList directly, which matches the adapter
                // because no header views are added and rows follow list order.
                Intent intent = new Intent();
                intent.putExtra("id", idArrayList.get(position));
                intent.setClassName("com.soltara.bandera", "com.soltara.bandera.ArticleActivity");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left ) ;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The logo is hidden while the list moves, by touch or by fling, and is shown
                // again once scrolling is idle.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        imageLogo.setVisibility(View.INVISIBLE);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        imageLogo.setVisibility(View.VISIBLE);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        imageLogo.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * Expects Global.menuNameArrayList and Global.menuLinkArrayList to hold at least five entries
     * each; get throws for a missing index. An entry that is "" leaves the layout's default text
     * or image in place.
     */
    public void PopulateMenu() {

        imageMenu1 = (ImageView)findViewById(R.id.imageMenu1);
        imageMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName("com.soltara.bandera", "com.soltara.bandera.BalitaActivity");
                startActivity(intent);
                // finish() removes this screen after launching the section. The third image,
                // below, opens the article without finishing.
                finish();
            }
        });
        imageMenu2 = (ImageView)findViewById(R.id.imageMenu2);
        imageMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName("com.soltara.bandera", "com.soltara.bandera.LottoActivity");
                startActivity(intent);
                finish();
            }
        });

        imageMenu3 = (ImageView)findViewById(R.id.imageMenu3);
        imageMenu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the same comma-joined code, id and timestamp record that the shake
                // handler sends before opening Global.featureId.
                Global.UpdateStatistics("13,"+Global.featureId+","+Global.GetTimeStamp());

                Intent intent = new Intent();
                intent.putExtra("id", Global.featureId);
                intent.setClassName("com.soltara.bandera", "com.soltara.bandera.ArticleActivity");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left ) ;

            }
        });
        imageMenu4 = (ImageView)findViewById(R.id.imageMenu4);
        imageMenu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName("com.soltara.bandera", "com.soltara.bandera.KareraActivity");
                startActivity(intent);
                finish();
            }
        });
        imageMenu5 = (ImageView)findViewById(R.id.imageMenu5);
        imageMenu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName("com.soltara.bandera", "com.soltara.bandera.HoroscopeActivity");
                startActivity(intent);
                finish();
            }
        });

        textMenu1 = (TextView)findViewById(R.id.textMenu1);
        if(!Global.menuNameArrayList.get(0).equals("")) {
            textMenu1.setText(Global.menuNameArrayList.get(0));
        }
        if(!Global.menuLinkArrayList.get(0).equals("")) {
            Global.LoadImages(getApplicationContext(), Global.menuLinkArrayList.get(0),
                    imageMenu1);
        }
        textMenu2 = (TextView)findViewById(R.id.textMenu2);
        if(!Global.menuNameArrayList.get(1).equals("")) {
            textMenu2.setText(Global.menuNameArrayList.get(1));
        }
        if(!Global.menuLinkArrayList.get(1).equals("")) {
            Global.LoadImages(getApplicationContext(), Global.menuLinkArrayList.get(1),
                    imageMenu2);
        }
        // The third slot only loads an image; no text view is set for it.
        if(!Global.menuLinkArrayList.get(2).equals("")) {
            Global.LoadImages(getApplicationContext(), Global.menuLinkArrayList.get(2),
                    imageMenu3);
        }
        textMenu4 = (TextView)findViewById(R.id.textMenu4);
        if(!Global.menuNameArrayList.get(3).equals("")) {
            textMenu4.setText(Global.menuNameArrayList.get(3));
        }
        if(!Global.menuLinkArrayList.get(3).equals("")) {
            Global.LoadImages(getApplicationContext(), Global.menuLinkArrayList.get(3),
                    imageMenu4);
        }
        textMenu5 = (TextView)findViewById(R.id.textMenu5);
        if(!Global.menuNameArrayList.get(4).equals("")) {
            textMenu5.setText(Global.menuNameArrayList.get(4));
        }
        if(!Global.menuLinkArrayList.get(4).equals("")) {
            Global.LoadImages(getApplicationContext(), Global.menuLinkArrayList.get(4),
                    imageMenu5);
        }
    }

    /**
     * Uses the focused view's window token; with no focused view there is no token, and the
     * keyboard is left as is.
     */
    private void HideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns the response body with lines concatenated and terminators dropped. After an
     * IOException it returns whatever was read before the failure, possibly "". The key hashes the
     * term with spaces turned into '+', so "a b" and "a+b" produce the same key.
     */
    private String PostSearch(String search){
        // Create a new HttpClient and Post Header
        String result = "";
        String hashSearch = Global.GenerateHashKey("mega-"+Global.androidId+"-bandera-"+search.replace(" ", "+"));

        HttpClient httpclient = new DefaultHttpClient();
        // The term is percent-encoded as one path segment; '+' stays, as the server reads it as a space.
        HttpPost httppost = new HttpPost("https://api.example/fetch/search/"+
                Uri.encode(search, "+") + "?id="+Global.androidId+"&key="+hashSearch);
        Log.d("URL", "https://api.example/fetch/search/"+Uri.encode(search, "+") + "?id="+Global.androidId+"&key="+hashSearch);
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("id", Global.androidId));
            nameValuePairs.add(new BasicNameValuePair("key", hashSearch));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            BufferedReader rd = new BufferedReader
                    (new InputStreamReader(response.getEntity().getContent()));

            String line = "";
            while ((line = rd.readLine()) != null) {
                result=result+line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike, releasing the client's connections before the
            // result is returned.
            httpclient.getConnectionManager().shutdown();
        }

        return result;
    }

    /**
     * The count comes from titleArrayList, and getView reads all four lists at the same index, so
     * they must stay equal in length. LoadJson keeps them equal for every fully parsed element.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context c) {
            context = c;
        }

        //---returns the number of items---
        public int getCount() {
            return titleArrayList.size();
        }

        //---returns the ID of an item---
        public Object getItem(int position) {
            // Returns the boxed position rather than row data; the click handler reads idArrayList
            // instead.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        //---returns the row view of an item---
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call. Each call also sends a row statistic, so a row
            // scrolled away and back is counted again.
            View v = getLayoutInflater().inflate(R.layout.search_list_row, null);
            ImageView iv = (ImageView) v.findViewById(R.id.imgIcon);
            // A thumbnail is loaded only when the flag equals "Y" exactly. Its path is thumbPath
            // plus the id plus ".png", so id "42" gives thumbPath + "42.png".
            if(thumbnailArrayList.get(position).equals("Y")) {
                Global.LoadImages(getApplicationContext(),
                        Global.thumbPath+idArrayList.get(position)+".png", iv);
            }
            TextView tv = (TextView) v.findViewById(R.id.txtTitle);
            tv.setText(titleArrayList.get(position));
            TextView tv2 = (TextView) v.findViewById(R.id.txtDetails);
            tv2.setText(pubdateArrayList.get(position));

            // Send statistics
            Global.UpdateStatistics("30,"+idArrayList.get(position)+","+Global.GetTimeStamp());
            return v;
        }
    }

    // The shake listener is registered only while the screen is in front.
    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes this listener from every sensor it was registered for, so no readings arrive
        // while the screen is paused.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are in m/s² along the device's x axis, and only the positive direction counts:
        // ax = 12.3 passes the test, while ax = -12.3 or a hard push along y or z does not.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            ax=event.values[0];
            ay=event.values[1];
            az=event.values[2];
            if (ax>10){
                if(shakeSw==0){
                    shakeSw=1;
                    // Sends the same statistic and opens the same article as the third menu image,
                    // using whatever Global.featureId holds at that moment.
                    Global.UpdateStatistics("13,"+Global.featureId+","+Global.GetTimeStamp());

                    Intent intent = new Intent();
                    intent.putExtra("id", Global.featureId);
                    intent.setClassName("com.soltara.bandera", "com.soltara.bandera.ArticleActivity");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left ) ;
                }
            }
        }
    }

    /**
     * Must run on the UI thread because it looks up and configures views. setHasFixedSize tells
     * the RecyclerView that adapter changes do not alter its own size.
     */
    private void FillMenu() {
        progressMenu = (ProgressBar) findViewById(R.id.pbarmenu);
        recyclerViewMenu = (RecyclerView) findViewById(R.id.recyclermenu);
        recyclerViewMenu.setHasFixedSize(true);
        layoutManagerMenu = new SpanningLinearLayoutManager(this);
        recyclerViewMenu.setLayoutManager(layoutManagerMenu);
    }

    /**
     * Only builds the request and adds it to the shared queue; the listener runs later when the
     * response arrives. hashKey and Global.androidId must already be set, which onCreate does
     * before starting LoadData.
     */
    public void fetchMenu(){

        String MENU_REQUEST = "https://feed.example/app/fetch/menu?id="+Global.androidId+"&key="+hashKey;
        Log.d("R E S U L T ", MENU_REQUEST);

        StringRequest menurequest = new StringRequest(Request.Method.POST, MENU_REQUEST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects an object with a "menu" array whose elements carry "link" and
                    // "name", plus "cont" on the third element. A missing key throws and stops the
                    // loop at that element.
                    JSONObject jsonobj = new JSONObject(response);
                    JSONArray jsonarray = jsonobj.getJSONArray("menu");

                    for(int i=0; i<jsonarray.length(); i++){
                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        // Entries are appended without clearing menulist, so a second call on the
                        // same instance would add them again after the first set.
                        MenuModel menuModel = new MenuModel();
                        menuModel.menuimg = jsonobject.getString("link");
                        menuModel.menutitle = jsonobject.getString("name");
                        menulist.add(menuModel);

                        // A new adapter is attached for each element, but every one shares
                        // menulist, so the one left after the loop shows all appended entries.
                        adaptermenu = new RVAdapterMenu(getApplicationContext(), menulist);
                        recyclerViewMenu.setAdapter(adaptermenu);
                        adaptermenu.notifyDataSetChanged();
                        Log.i("Inserted to array" + String.valueOf(menulist), "");

                        // Index 2 becomes the featured article. With fewer than three elements,
                        // Global.featureId keeps its previous value.
                        if(i==2){
                            Global.featureId = jsonobject.getString("cont");
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Errors are only logged, leaving menulist and the recycler as they were.
                        Log.e("error", ""+volleyError.getMessage());
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        // The queue comes from Global, so requests from other screens may share it.
        RequestQueue menuqueue = Global.GetQueue(getApplicationContext());
        menuqueue.add(menurequest);
    }

    /*
    MENU RECYCLER VIEW
     */
    public class RVAdapterMenu extends RecyclerView.Adapter<RVAdapterMenu.ViewHolder> {


        /**
         * Holds the same list object the activity appends to, not a copy made here.
         */
        public ArrayList<MenuModel> menu;
        Context context;

        public RVAdapterMenu(Context context, ArrayList<MenuModel> menus) {
            this.menu = menus;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself; the parent is
            // still passed so the row's layout parameters are resolved against it.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.menu_view_row, parent, false);
            RVAdapterMenu.ViewHolder viewHolder = new RVAdapterMenu.ViewHolder(v);
            return viewHolder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView menutitle;
            public ImageView menuiv;

            public ViewHolder(final View itemView) {
                super(itemView);

                menutitle = (TextView)itemView.findViewById(R.id.menuTitle);
                menuiv = (ImageView)itemView.findViewById(R.id.menuImage);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Destinations depend on position alone, not on the entry's content.
                        // Position 2 opens the featured article without finishing; the others
                        // finish this screen. A position of -1 (no adapter position) or of 5 and
                        // above matches no branch, so the click does nothing.
                        itemposition = getAdapterPosition();
                        if(itemposition==0){
                            Intent intent = new Intent();
                            intent.setClassName("com.soltara.bandera", "com.soltara.bandera.BalitaActivity");
                            startActivity(intent);
                            finish();
                        } else if(itemposition==1){
                            Intent intent = new Intent();
                            intent.setClassName("com.soltara.bandera", "com.soltara.bandera.LottoActivity");
                            startActivity(intent);
                            finish();
                        } else if(itemposition==2){
                            Intent intent = new Intent();
                            intent.putExtra("id", Global.featureId);
                            intent.setClassName("com.soltara.bandera", "com.soltara.bandera.ArticleActivity");
                            startActivity(intent);
                        } else if(itemposition==3){
                            Intent intent = new Intent();
                            intent.setClassName("com.soltara.bandera", "com.soltara.bandera.KareraActivity");
                            startActivity(intent);
                            finish();
                        } else if(itemposition==4){
                            Intent intent = new Intent();
                            intent.setClassName("com.soltara.bandera", "com.soltara.bandera.HoroscopeActivity");
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Title and image come from the menu entry at this position; the image is loaded with
            // the context given to the constructor.
            holder.menutitle.setText(menu.get(position).menutitle);
            Global.LoadImages(context, menu.get(position).menuimg, holder.menuiv);
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so the count includes every entry appended so far.
            return menu.size();
        }

    }

}
