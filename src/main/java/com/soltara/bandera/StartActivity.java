/*
 * Serves as the app's start screen: it shows a menu of sections that the server supplies, and it
 * opens an article when the device is shaken. onCreate requests any missing storage permissions
 * and derives the device id and request key. It then wires the toolbar buttons, registers the
 * accelerometer and starts LoadData. LoadData's background thread first fills the Global menu and
 * header-ad lists with a blocking request. It then queues a Volley request whose response fills
 * the RecyclerView menu and sets Global.featureId, the article that a shake or the third menu row
 * opens. Paging of the article list runs through AppendData, AppendJson and PopulateList. These
 * share four parallel lists that must stay the same length, because ImageAdapter reads all of them
 * by one position.
 */
package com.soltara.bandera;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity implements SensorEventListener {

    /**
     * Storage permissions checked on each creation; any missing ones are requested together with
     * request code 1.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ListView listView;
    private ProgressBar progressBarMenu;

    private ImageView imageClose;
    private ImageView imageSearch;
    private ImageView imageBookmark;
    private ImageView imageNotification;
    private EditText editSearch;

    private SensorManager sensorManager;
    /**
     * Latest accelerometer reading; only ax decides whether a shake happened.
     */
    double ax;
    double ay;
    double az;
    /**
     * Starts at 0 and becomes 1 on the first shake, so a shake opens the article once per
     * instance; nothing in this class resets it.
     */
    private int shakeSw;

    /**
     * Parallel lists: index i of each describes the same article, and AppendJson adds to all four
     * for every entry it reads.
     */
    private ArrayList<String> idArrayList;
    private ArrayList<String> photoArrayList;
    private ArrayList<String> titleArrayList;
    private ArrayList<String> pubdateArrayList;

    /**
     * Computed once in onCreate and sent as the key parameter, next to the device id, on every
     * request from this screen.
     */
    private String hashKey;
    /**
     * Path segments of the paging URL, set by the scroll listener just before AppendData runs: the
     * last loaded id and the direction "b".
     */
    private String aidStr;
    private String dirStr;

    /**
     * List size before a page is appended, kept so AppendData can scroll back to roughly where the
     * user was.
     */
    private int arraySize;

    private RecyclerView.Adapter adaptermenu;
    private RecyclerView recyclerViewMenu;
    private SpanningLinearLayoutManager layoutManagerMenu;
    /**
     * Filled by fetchMenu's response and shared by reference with RVAdapterMenu, so additions show
     * once the adapter is notified.
     */
    private ArrayList<MenuModel> menulist = new ArrayList<>();
    /**
     * Adapter position of the menu row tapped most recently.
     */
    private int itemposition;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_view2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // hasPermissions is true below Android M, so the request is made only on M and later. The
        // result isn't awaited, and onCreate carries on.
        if (!hasPermissions(getApplicationContext(), PERMISSIONS)) {
            ActivityCompat.requestPermissions(StartActivity.this, PERMISSIONS, 1);
        }
        // Must be set before the key is derived, since the hash input embeds it; the request URLs
        // also send it as id.
        Global.androidId = android.provider.Settings.Secure.
                getString(getBaseContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
        hashKey = Global.GenerateHashKey("mega-" + Global.androidId + "-bandera");

        progressBarMenu = (ProgressBar) findViewById(R.id.pbarmenu);

        recyclerViewMenu = (RecyclerView) findViewById(R.id.recyclermenu);
        recyclerViewMenu.setHasFixedSize(true);
        layoutManagerMenu = new SpanningLinearLayoutManager(this);

        recyclerViewMenu.setLayoutManager(layoutManagerMenu);

        imageClose = (ImageView) findViewById(R.id.imageClose);
        imageClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        imageBookmark = (ImageView) findViewById(R.id.imageBookmark);
        imageBookmark.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClassName("com.soltara.bandera",
                        "com.soltara.bandera.BookmarkActivity");
                startActivity(intent);
            }
        });

        imageNotification = (ImageView) findViewById(R.id.imageNotification);
        imageNotification.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClassName("com.soltara.bandera",
                        "com.soltara.bandera.NotificationActivity");
                startActivity(intent);
            }
        });

        imageSearch = (ImageView) findViewById(R.id.imageSearch);
        imageSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The icon only reveals the field; the search itself starts from the keyboard's
                // search action below.
                editSearch.setVisibility(View.VISIBLE);
            }
        });

        editSearch = (EditText) findViewById(R.id.editSearch);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Stays false for any other IME action, so the system still handles those keys.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only an exactly empty string is rejected. Spaces become +, as on the other
                    // screens, so "red flag" becomes "red+flag"; SearchActivity encodes the rest.
                    if (editSearch.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Search must not be blank!", Toast.LENGTH_SHORT).show();
                    } else {
                        Global.searchStr = editSearch.getText().toString().replace(" ", "+");
                        Intent intent = new Intent();
                        intent.setClassName("com.soltara.bandera",
                                "com.soltara.bandera.SearchActivity");
                        startActivity(intent);
                    }
                    // Runs on both branches, so the keyboard closes and the action counts as
                    // handled even after the blank-search toast.
                    HideKeyboard();
                    handled = true;
                }
                return handled;
            }
        });

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(
                Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

        // The field stays hidden until the search icon is tapped.
        editSearch.setVisibility(View.INVISIBLE);

        // Loading starts last, after every view field it touches has been looked up.
        new LoadData().execute();
    }

    /**
     * Returns false at the first permission not granted. It returns true below M, when context or
     * permissions is null, or when all are granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Blocks on Global.GetUrl, so it must run off the UI thread (AppendData does this). With
     * aidStr "1234" and dirStr "b" it requests .../refresh2/1234/b/?id=...&key=.... Each entry of
     * the "bandera" array adds id, title and pubdate, and a photo or "", so the lists grow
     * together. A parse error is printed and not rethrown.
     */
    public void AppendJson() {
        String ret = Global.GetUrl("http://mobilenews.example/bandera/fetch/refresh2/"
                + aidStr + "/" + dirStr + "/?id=" + Global.androidId + "&key=" + hashKey);

        try {
            JSONObject json = new JSONObject(ret);
            JSONArray jsonarray = json.getJSONArray("bandera");

            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);

                idArrayList.add(jsonobject.getString("id"));
                titleArrayList.add(jsonobject.getString("title"));
                pubdateArrayList.add(jsonobject.getString("pubdate"));

                if (jsonobject.has("photo")) {
                    photoArrayList.add(jsonobject.getString("photo"));
                } else {
                    photoArrayList.add("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress bar on the UI thread and runs the blocking LoadMenu on a worker thread.
     * It then calls fetchMenu, which only queues a request, so onPostExecute can hide the bar
     * before the menu response arrives; that response hides it again.
     */
    private class LoadData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressBarMenu.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... params) {
            LoadMenu();
            fetchMenu();
            return null;
        }

        @Override
        protected void onPostExecute(Void dResult) {
            // Keeps the search field hidden and the keyboard closed once loading ends.
            editSearch.setVisibility(View.INVISIBLE);
            HideKeyboard();
            progressBarMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the next page with no progress indicator: AppendJson runs on a worker thread, and
     * the list is rebuilt on the UI thread afterwards.
     */
    private class AppendData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... params) {
            AppendJson();
            return null;
        }

        @Override
        protected void onPostExecute(Void dResult) {
            // Empty lists after a fetch are reported as having no connection.
            if (idArrayList.size() > 0) {
                // PopulateList sets a new adapter, which resets the scroll to the top. Suppose 20
                // rows were loaded and rows 14–19 were visible. Then currentPosition is 5, and row
                // 15 is selected, near the old end of the list.
                int currentPosition = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
                PopulateList();
                listView.setSelection(arraySize - currentPosition);
            } else {
                Toast.makeText(getApplicationContext(), "No internet connection!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Looks up the list and gives it a fresh adapter over the parallel lists on each call,
     * reattaching the click and scroll listeners.
     */
    public void PopulateList() {
        listView = this.findViewById(R.id.listView);

        ImageAdapter adapter = new ImageAdapter(StartActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adpterView, final View view, final int position, long id) {
                // Sends a statistics record with code 21, the article id and a timestamp before
                // opening the article, which receives the id as the "id" extra.
                Global.UpdateStatistics("21," + idArrayList.get(position) + "," + Global.GetTimeStamp());
                Intent intent = new Intent();
                intent.putExtra("id", idArrayList.get(position));
                intent.setClassName("com.soltara.bandera",
                        "com.soltara.bandera.ArticleActivity");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a fling can trigger paging; slow drags and taps never reach the check.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        int LastVisibleItemPosition = view.getLastVisiblePosition();
                        // Flinging to the last item loads the next page after the last loaded id
                        if (LastVisibleItemPosition == titleArrayList.size() - 1) {
                            arraySize = idArrayList.size();
                            // The last loaded id becomes the cursor, so the server returns the
                            // articles that come after it.
                            aidStr = idArrayList.get(arraySize - 1).toString();
                            dirStr = "b";
                            new AppendData().execute();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Resets the Global menu lists, then pre-fills five empty ad slots so that header keys "0" to
     * "4" can use set() without going out of range. It blocks on Global.GetUrl and must run off
     * the UI thread. An empty response skips parsing and leaves names empty and slots blank, with
     * no toast.
     */
    public void LoadMenu() {
        Global.menuNameArrayList = new ArrayList<String>();
        Global.menuLinkArrayList = new ArrayList<String>();
        Global.menuAdsImageArrayList = new ArrayList<String>();
        Global.menuAdsLinkArrayList = new ArrayList<String>();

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

        String ret = Global.GetUrl("http://mobilenews.example/bandera/fetch/menu?" +
                "id=" + Global.androidId + "&key=" + hashKey);

        Log.d("R E S U L T ", ret);

        if (ret.length() > 0) {
            try {
                JSONObject json = new JSONObject(ret);
                JSONArray jsonarray = json.getJSONArray("menu");
                // Each menu entry adds its name and link, so both lists end up with the same
                // length.
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    Log.d("N A M E ", jsonobject.getString("name"));
                    Log.d("L I N K ", jsonobject.getString("link"));
                    Global.menuNameArrayList.add(jsonobject.getString("name"));
                    Global.menuLinkArrayList.add(jsonobject.getString("link"));
                }

                // Required: if "header" is missing, getJSONObject throws and the toast shows,
                // while the menu names already added stay.
                JSONObject json2 = json.getJSONObject("header");
                // Each numbered slot is optional; a missing key leaves that slot's image and link
                // as "".
                if (json2.has("0")) {
                    Log.d("N O D E ", "0");
                    JSONObject jsonobject2 = json2.getJSONObject("0").getJSONObject("ads");
                    Log.d("I M A G E ", jsonobject2.getString("image"));
                    Log.d("L I N K ", jsonobject2.getString("link"));
                    Global.menuAdsImageArrayList.set(0, jsonobject2.getString("image"));
                    Global.menuAdsLinkArrayList.set(0, jsonobject2.getString("link"));
                }
                if (json2.has("1")) {
                    Log.d("N O D E ", "1");
                    JSONObject jsonobject2 = json2.getJSONObject("1").getJSONObject("ads");
                    Log.d("I M A G E ", jsonobject2.getString("image"));
                    Log.d("L I N K ", jsonobject2.getString("link"));
                    Global.menuAdsImageArrayList.set(1, jsonobject2.getString("image"));
                    Global.menuAdsLinkArrayList.set(1, jsonobject2.getString("link"));
                }
                if (json2.has("2")) {
                    Log.d("N O D E ", "2");
                    JSONObject jsonobject2 = json2.getJSONObject("2").getJSONObject("ads");
                    Log.d("I M A G E ", jsonobject2.getString("image"));
                    Log.d("L I N K ", jsonobject2.getString("link"));
                    Global.menuAdsImageArrayList.set(2, jsonobject2.getString("image"));
                    Global.menuAdsLinkArrayList.set(2, jsonobject2.getString("link"));
                }
                if (json2.has("3")) {
                    Log.d("N O D E ", "3");
                    JSONObject jsonobject2 = json2.getJSONObject("3").getJSONObject("ads");
                    Log.d("I M A G E ", jsonobject2.getString("image"));
                    Log.d("L I N K ", jsonobject2.getString("link"));
                    Global.menuAdsImageArrayList.set(3, jsonobject2.getString("image"));
                    Global.menuAdsLinkArrayList.set(3, jsonobject2.getString("link"));
                }
                if (json2.has("4")) {
                    Log.d("N O D E ", "4");
                    JSONObject jsonobject2 = json2.getJSONObject("4").getJSONObject("ads");
                    Log.d("I M A G E ", jsonobject2.getString("image"));
                    Log.d("L I N K ", jsonobject2.getString("link"));
                    Global.menuAdsImageArrayList.set(4, jsonobject2.getString("image"));
                    Global.menuAdsLinkArrayList.set(4, jsonobject2.getString("link"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Called from a background thread, so the toast goes to the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "No internet connection!", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Row adapter for the article list; each position indexes all four parallel lists. The count
     * follows the title list, and getItem returns the position itself.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return titleArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates a new row on every call. The code-20 statistics record below is therefore
            // sent each time a row is drawn, including when it scrolls back into view.
            View v = getLayoutInflater().inflate(R.layout.balita_list_row, null);

            if (photoArrayList.get(position).indexOf("http://") > -1) {
                ImageView iv = (ImageView) v.findViewById(R.id.imgIcon);
                Global.LoadImages(getApplicationContext(), photoArrayList.get(position), iv);
            }

            TextView tv = (TextView) v.findViewById(R.id.txtTitle);
            tv.setText(titleArrayList.get(position));

            TextView tv2 = (TextView) v.findViewById(R.id.txtDetails);
            tv2.setText(pubdateArrayList.get(position));

            Global.UpdateStatistics("20," + idArrayList.get(position) + "," + Global.GetTimeStamp());

            return v;
        }
    }

    private void HideKeyboard() {
        // Does nothing when no view has focus.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
        // Stops sensor events while another screen is in front, so a shake there can't open an
        // article from here.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        // Only a positive x reading above 10 counts. A reading of 12 opens the article, while -12
        // does not, and neither does a device lying still on its side (about 9.8).
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            ax = event.values[0];
            ay = event.values[1];
            az = event.values[2];

            // A shake opens the featured article once
            if (ax > 10) {
                if (shakeSw == 0) {
                    shakeSw = 1;

                    // Global.featureId comes from the third entry of fetchMenu's response; a shake
                    // before that response arrives sends whatever Global holds.
                    Global.UpdateStatistics("13," + Global.featureId + "," + Global.GetTimeStamp());

                    Intent intent = new Intent();
                    intent.putExtra("id", Global.featureId);
                    intent.setClassName(
                            "com.soltara.bandera", "com.soltara.bandera.ArticleActivity");
                    startActivity(intent);

                    overridePendingTransition(R.anim.slide_in_left,
                            R.anim.slide_out_left);
                }
            }
        }
    }

    /**
     * Menu adapter over the MenuModel list. Each row shows a title and an image, and a tap routes
     * by row position, not by the entry's content.
     */
    public class RVAdapterMenu extends RecyclerView.Adapter<RVAdapterMenu.ViewHolder> {

        public ArrayList<MenuModel> menu;
        Context context;

        public RVAdapterMenu(Context context, ArrayList<MenuModel> menulist) {
            this.menu = menulist;
            this.context = context;
        }

        @Override
        public RVAdapterMenu.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_view_row, parent,
                    false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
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
                    public void onClick(View v) {
                        // Positions 0, 1, 3 and 4 open a section and finish this screen. Position
                        // 2 opens the featured article and keeps this screen. Any other position,
                        // including -1 (NO_POSITION) during a pending layout, does nothing.
                        itemposition = getAdapterPosition();
                        if(itemposition == 0){
                            Intent intent = new Intent();
                            intent.setClassName("com.soltara.bandera",
                                    "com.soltara.bandera.BalitaActivity");
                            startActivity(intent);
                            finish();
                        }else if(itemposition == 1){
                            Intent intent = new Intent();
                            intent.setClassName("com.soltara.bandera",
                                    "com.soltara.bandera.LottoActivity");
                            startActivity(intent);
                            finish();
                        }else if(itemposition == 2){
                            Intent intent = new Intent();
                            intent.putExtra("id", Global.featureId);
                            intent.setClassName(
                                    "com.soltara.bandera", "com.soltara.bandera.ArticleActivity");
                            startActivity(intent);
                        }else if(itemposition == 3){
                            Intent intent = new Intent();
                            intent.setClassName("com.soltara.bandera",
                                    "com.soltara.bandera.KareraActivity");
                            startActivity(intent);
                            finish();
                        }else if(itemposition == 4){
                            Intent intent = new Intent();
                            intent.setClassName("com.soltara.bandera",
                                    "com.soltara.bandera.HoroscopeActivity");
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        }


        @Override
        public void onBindViewHolder(RVAdapterMenu.ViewHolder holder, int position) {
            // An entry titled "Featured" shows no text, but its image still loads.
            if(menu.get(position).menutitle.equals("Featured")){
                holder.menutitle.setText("");
            }else{
                holder.menutitle.setText(menu.get(position).menutitle);
            }
            Global.LoadImages(context, menu.get(position).menuimg, holder.menuiv);
        }

        @Override
        public int getItemCount() {
            return menu.size();
        }

    }

    /**
     * Queues a POST to the same menu endpoint that LoadMenu reads, with id and key in the query
     * string. Each response entry becomes a MenuModel added to menulist. The adapter is recreated
     * and set on every iteration; as it shares menulist, the last one shows all entries.
     */
    public void fetchMenu(){
        String MENU_REQUEST = ("http://mobilenews.example/bandera/fetch/menu" + "?id=" + Global.androidId + "&key=" + hashKey);
        Log.d("R E S U L T ", "http://mobilenews.example/bandera/fetch/menu");

        StringRequest menurequest = new StringRequest(Request.Method.POST,MENU_REQUEST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBarMenu.setVisibility(View.GONE);
                try {
                    JSONObject menuobject = new JSONObject(response);
                    JSONArray jsonarray = menuobject.getJSONArray("menu");
                    for(int i = 0; i < jsonarray.length(); i++){
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        MenuModel menuModel = new MenuModel();
                        // The entry's "link" field is used as the image address, and "name" as the
                        // title.
                        menuModel.menuimg = jsonobject.getString("link");
                        menuModel.menutitle = jsonobject.getString("name");
                        menulist.add(menuModel);
                        adaptermenu = new RVAdapterMenu(getApplicationContext(),menulist);
                        recyclerViewMenu.setAdapter(adaptermenu);
                        adaptermenu.notifyDataSetChanged();
                        Log.i("Inserted to array"+String.valueOf(menulist), "");
                        // The third entry's "cont" becomes the featured id, matching menu position
                        // 2, which opens that article. With fewer than three entries the id is
                        // left unchanged.
                        if(i == 2){
                            Global.featureId = jsonobject.getString("cont");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged: the menu stays empty, and the progress bar was already
                // hidden by LoadData.
                Log.e("error", "" + error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                return params;
            }
        };

        RequestQueue menuqueue = Global.GetQueue(getApplicationContext());
        menuqueue.add(menurequest);
    }

}
