/*
 * Shows a list of race entries fetched from a JSON endpoint, beside a side drawer whose menu comes
 * from a second, asynchronous request. onCreate wires the header buttons, the search box and the
 * accelerometer, then starts LoadData. Its background step runs LoadJson, which fills four
 * parallel lists, and queues fetchMenu on a Volley queue; onPostExecute then binds the lists to
 * the ListView through ImageAdapter. The menu response fills menulist, rebinds RVAdapterMenu and
 * stores the third entry's "cont" in Global.featureId, which a shake and the third menu item both
 * open as an article.
 */
package com.soltara.bandera;

import android.content.ActivityNotFoundException;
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
import android.provider.Settings;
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

public class KareraActivity extends AppCompatActivity implements SensorEventListener {

    /**
     * These four lists run in parallel: index i in each belongs to the same element of the
     * "Karera" array. LoadJson replaces them, and ImageAdapter and the item click handler read
     * them by list position.
     */
    private ArrayList<String> idArrayList;
    private ArrayList<String> titleArrayList;
    private ArrayList<String> pubdateArrayList;
    private ArrayList<String> thumbnailArrayList;
    private ListView listView;
    /**
     * Set from the response's "config" object by LoadJson; they stay empty until that parse
     * succeeds.
     */
    private String thumbPath = "";
    private String thumbDef = "";
    private String photoDef = "";
    private ProgressBar progressBar;
    private ImageView imageLogo;
    private ImageView imageMenu;
    private ImageView imageClose;
    private ImageView imageBookmark;
    private ImageView imageNotification;
    private ImageView imageSearch;
    private EditText editSearch;
    private ImageView imageAds;
    private TextView textAds;
    private SimpleSideDrawer sideDrawer;

    private SensorManager sensorManager;
    double ax, ay, az;   // these are the acceleration in x,y and z axis
    /**
     * Starts at 0 and becomes 1 on the first strong shake, so onSensorChanged opens the article at
     * most once per instance of this activity.
     */
    private int shakeSw;
    /**
     * Built in onCreate from the device id and sent as the "key" query parameter on both requests,
     * so it must be set before LoadData starts.
     */
    private String hashKey;
    /**
     * Adapter position of the last tapped menu row; the click handler uses it to pick a
     * destination.
     */
    private int itemposition;

    private ProgressBar progressMenu;

    private RecyclerView recyclerViewMenu;
    private RecyclerView.Adapter adaptermenu;
    private SpanningLinearLayoutManager layoutManagerMenu;


    /**
     * Appended to by fetchMenu's response and handed to RVAdapterMenu as the same list object, so
     * the adapter sees every later append.
     */
    private ArrayList<MenuModel> menulist = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.karera_list_view);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // On normal-size screens the density is forced to xhigh, so dp values are later scaled by
        // 2.0 (320/160) whatever the real density is.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            metrics.densityDpi = DisplayMetrics.DENSITY_XHIGH;
            getResources().getDisplayMetrics().setTo(metrics);
        }

        // The device id is kept in Global because both request URLs and the key derivation below
        // need it.
        Global.androidId = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        hashKey = Global.GenerateHashKey("mega-" + Global.androidId + "-bandera");

        progressBar = (ProgressBar) findViewById(R.id.pbar);

        imageLogo = (ImageView) findViewById(R.id.imageLogo);
        imageLogo.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                    Intent intent= new Intent();
                    intent.setClassName("com.soltara.bandera", "com.soltara.bandera.AboutActivity");
                    startActivity(intent);
                }
        });

        imageAds = (ImageView) findViewById(R.id.imageAds);
        // Load Image Ads
        if(!Global.menuAdsImageArrayList.get(3).equals("")) {
            Global.LoadImages(getApplicationContext(), Global.menuAdsImageArrayList.get(3), imageAds);
            textAds = (TextView) findViewById(R.id.textAds);
            textAds.setVisibility(View.INVISIBLE);
        }else{
            if(!Global.menuLinkArrayList.get(3).equals("")) {
                Global.LoadImages(getApplicationContext(), Global.menuLinkArrayList.get(3), imageAds);
            }
        }

        imageAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty ad link falls back to the developer store page. Only that fallback
                // catches ActivityNotFoundException; a bad ad link can still throw.
                if(!Global.menuAdsLinkArrayList.get(3).equals("")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Global.menuAdsLinkArrayList.get(3)));
                    startActivity(browserIntent);
                }else {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Publisher&hl=en"));
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException ex) {
                    }
                }
            }

        });

        imageMenu = (ImageView) findViewById(R.id.imageMenu);
        imageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the search box and keyboard first so they do not stay over the drawer
                // while it opens.
                editSearch.setVisibility(View.INVISIBLE);
                HideKeyboard();
                sideDrawer.toggleLeftDrawer();
            }
        });

        // Side drawer
        sideDrawer = new SimpleSideDrawer(this);
        sideDrawer.setLeftBehindContentView(R.layout.menu_view2);

        imageClose = (ImageView) findViewById(R.id.imageClose);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sideDrawer.toggleLeftDrawer();
            }
        });

        imageBookmark = (ImageView) findViewById(R.id.imageBookmark);
        imageBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent();
                intent.setClassName("com.soltara.bandera", "com.soltara.bandera.BookmarkActivity");
                startActivity(intent);
            }
        });

        imageNotification = (ImageView) findViewById(R.id.imageNotification);
        imageNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName("com.soltara.bandera", "com.soltara.bandera.NotificationActivity");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });


        imageSearch = (ImageView) findViewById(R.id.imageSearch);
        imageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSearch.setVisibility(View.VISIBLE);
            }
        });

        // The search and menu listeners above read editSearch only when clicked, after this
        // assignment has run.
        editSearch = (EditText) findViewById(R.id.editSearch);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is handled. Blank text shows a toast; otherwise spaces
                // become '+' (for example "derby results" becomes "derby+results") in
                // Global.searchStr before SearchActivity starts. Returning true consumes the
                // action, and false leaves other actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(editSearch.getText().toString().equals("")){
                        Toast.makeText(getApplicationContext(), "Search must not be blank!", Toast.LENGTH_SHORT).show();
                    }else{
                        Global.searchStr = editSearch.getText().toString().replace(" ","+");
                        Intent intent = new Intent();
                        intent.setClassName("com.soltara.bandera", "com.soltara.bandera.SearchActivity");
                        startActivity(intent);
                    }
                    HideKeyboard();
                    handled = true;
                }
                return handled;
            }
        });

        // ShakeEventListener to Sensor Feature
        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        // onResume runs right after onCreate and registers the listener again; onPause removes it.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);

        editSearch.setVisibility(View.INVISIBLE);

        // Logs a statistics record in the comma-separated "code,id,timestamp" form used throughout
        // this class.
        Global.UpdateStatistics( "14,0,"+ Global.GetTimeStamp());

        // Started last, so every view that onPreExecute and onPostExecute touch has already been
        // looked up.
        new LoadData().execute();
    }

    /**
     * Runs on LoadData's background thread and blocks on the fetch. The lists are recreated before
     * parsing, so a response that fails to parse leaves them empty and the list shows no rows.
     */
    public void LoadJson(){
        String result = Global.GetUrl("http://api.example/bandera/fetch/Karera/?id=" + Global.androidId + "&key=" + hashKey);
        idArrayList = new ArrayList<String>();
        titleArrayList = new ArrayList<String>();
        pubdateArrayList = new ArrayList<String>();
        thumbnailArrayList = new ArrayList<String>();

        try {
            JSONObject jsonObj = new JSONObject(result);
            JSONObject config = jsonObj.getJSONObject("config");

            thumbPath = config.getString("thumbpath");
            thumbDef = config.getString("thumb_def");
            photoDef = config.getString("photo_def");
            JSONArray jsonArray = jsonObj.getJSONArray("Karera");

            // Each element needs "id", "title", "pubdate" and "thumbnail". A missing key throws,
            // which ends the loop and keeps earlier entries. Lists filled before the failing key
            // can then be one item longer than the others; getCount follows the titles.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                idArrayList.add(obj.getString("id"));
                titleArrayList.add(obj.getString("title"));
                pubdateArrayList.add(obj.getString("pubdate"));
                thumbnailArrayList.add(obj.getString("thumbnail"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares only the view and layout manager; the adapter is attached later by fetchMenu's
     * response. It runs from onPreExecute on the UI thread, before the response can arrive.
     */
    private void FillMenu() {

        progressMenu = (ProgressBar) findViewById(R.id.pbarmenu);
        recyclerViewMenu = (RecyclerView) findViewById(R.id.recyclermenu);

        recyclerViewMenu.setHasFixedSize(true);

        layoutManagerMenu = new SpanningLinearLayoutManager(KareraActivity.this);
        recyclerViewMenu.setLayoutManager(layoutManagerMenu);

    }


    /**
     * Called on the UI thread once LoadJson has filled the lists. A tap logs a "23" event for that
     * entry and opens the results screen with the entry id as the "id" extra.
     */
    public void PopulateList(){
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ImageAdapter(this));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Global.UpdateStatistics( "23," + idArrayList.get(position) + "," + Global.GetTimeStamp());
                Intent intent = new Intent();
                intent.putExtra("id", idArrayList.get(position));
                intent.setClassName("com.soltara.bandera", "com.soltara.bandera.KareraResultsActivity");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
    }

    private class LoadData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            FillMenu();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // fetchMenu only enqueues the request, so this step can finish before the menu
            // arrives. Volley delivers the response on the main thread later, and onPostExecute
            // hides the menu spinner either way.
            LoadJson();
            fetchMenu();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Set Data
            PopulateList();
            editSearch.setVisibility(View.INVISIBLE);
            HideKeyboard();
            progressBar.setVisibility(View.GONE);
            progressMenu.setVisibility(View.GONE);
        }
    }

    // Custom Adapter: Image and Text
    public class ImageAdapter extends BaseAdapter {
        private Context context;
        public ImageAdapter(Context c) {
            context = c;
        }

        /**
         * Row count comes from the title list, so the other lists need at least as many items.
         */
        public int getCount() {
            return titleArrayList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a fresh row is inflated on every call. Each call logs a
            // "22" event for that row, so a row scrolled back into view is logged again.
            View v = getLayoutInflater().inflate(R.layout.karera_list_row, null);
            ImageView imageView = (ImageView) v.findViewById(R.id.imgIcon);
            // Every row shows the bundled drawable; the thumbnail list is not read here.
            imageView.setImageResource(R.drawable.karera);
            TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            txtTitle.setText(titleArrayList.get(position));
            TextView txtDetails = (TextView) v.findViewById(R.id.txtDetails);
            txtDetails.setText(pubdateArrayList.get(position));
            Global.UpdateStatistics( "22," + idArrayList.get(position) + "," + Global.GetTimeStamp());
            return v;
        }
    }


    /**
     * Does nothing when no view has focus, since there is no window token to hide the keyboard
     * from.
     */
    private void HideKeyboard(){
        View view = KareraActivity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // The shake listener is registered only while the screen is in front.
    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means no shake is detected while another
        // screen is in front.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Accelerometer values are in m/s² and include gravity. Only a positive x reading above 10
        // triggers: a device lying on its side reads about 9.81 and does not, while a sideways
        // jolt reading 12.3 does. Negative x jolts are ignored. The article opened is whatever
        // Global.featureId holds at that moment.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            ax=event.values[0];
            ay=event.values[1];
            az=event.values[2];
            if(ax > 10){
                if(shakeSw == 0){
                    shakeSw = 1;
                    Global.UpdateStatistics( "13," + Global.featureId + "," + Global.GetTimeStamp());
                    Intent intent = new Intent();
                    intent.putExtra("id", Global.featureId);
                    intent.setClassName("com.soltara.bandera", "com.soltara.bandera.ArticleActivity");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            }
        }
    }

    public void fetchMenu(){
        // The id and key travel in the query string; getParams below sends no body fields.
        String MENU_REQUEST = "http://api.example/bandera/fetch/menu?id=" + Global.androidId + "&key=" + this.hashKey;
        Log.d("R E S U L T ", "http://api.example/bandera/fetch/menu?id=" + Global.androidId);

        StringRequest menurequest = new StringRequest(Request.Method.POST, MENU_REQUEST,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        JSONArray jreply = null;
                        MenuModel menuModel;

                        try {
                            JSONObject output = new JSONObject(response);
                            jreply = output.getJSONArray("menu");

                            // Each element needs "link" and "name". The adapter is rebuilt over
                            // the shared list after every append, so the drawer fills in step. The
                            // third element (x == 2) also needs "cont"; if it is missing, the
                            // JSONException stops the loop and later entries are not added.
                            for(int x = 0; x < jreply.length(); x++){
                                JSONObject object = jreply.getJSONObject(x);
                                menuModel = new MenuModel();
                                menuModel.menuimg = object.getString("link");
                                menuModel.menutitle = object.getString("name");
                                menulist.add(menuModel);

                                adaptermenu = new RVAdapterMenu(getApplicationContext(), menulist);
                                recyclerViewMenu.setAdapter(adaptermenu);
                                adaptermenu.notifyDataSetChanged();

                                Log.i("Inserted to array" + String.valueOf(menulist),"");

                                if(x == 2){
                                    Global.featureId = object.getString("cont");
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
                        // Failures are only logged, so the drawer stays empty and Global.featureId
                        // keeps its earlier value.
                        Log.e("error", "" + volleyError.getMessage());
                    }
                })
        {
            // Pass parameters to server
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // An empty map means the POST is sent with no form fields.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // Uses the queue returned by Global.GetQueue instead of creating one per request.
        RequestQueue menuqueue = Global.GetQueue(getApplicationContext());
        menuqueue.add(menurequest);
    }

    /**
     * Binds menulist to the drawer's RecyclerView. The destination of a tap depends only on row
     * position, so it follows the order the server returns, not the titles.
     */
    public class RVAdapterMenu extends RecyclerView.Adapter<RVAdapterMenu.ViewHolder> {

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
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
                        // Positions 0 to 4 map to fixed screens, and any other position, including
                        // NO_POSITION (-1) during a layout change, does nothing. Position 3 starts
                        // this activity again and finishes the current one. Position 2 opens the
                        // featured article without finishing, so Back returns here.
                        itemposition = getAdapterPosition();
                        if(itemposition == 0){
                            Intent intent = new Intent();
                            intent.setClassName("com.soltara.bandera", "com.soltara.bandera.BalitaActivity");
                            startActivity(intent);
                            finish();
                        }
                        else if(itemposition ==1){
                            Intent intent = new Intent();
                            intent.setClassName("com.soltara.bandera", "com.soltara.bandera.LottoActivity");
                            startActivity(intent);
                            finish();
                        }
                        else if(itemposition ==2){
                            Intent intent = new Intent();
                            intent.putExtra("id", Global.featureId);
                            intent.setClassName("com.soltara.bandera", "com.soltara.bandera.ArticleActivity");
                            startActivity(intent);

                        } else if(itemposition ==3){
                            Intent intent = new Intent();
                            intent.setClassName("com.soltara.bandera", "com.soltara.bandera.KareraActivity");
                            startActivity(intent);
                            finish();
                        }
                        else if(itemposition ==4){
                            Intent intent = new Intent();
                            intent.setClassName("com.soltara.bandera", "com.soltara.bandera.HoroscopeActivity");
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        }

        /**
         * Holds the same list object as menulist, so appends made by fetchMenu show up here.
         */
        public ArrayList<MenuModel> menu;
        Context context;
        // Provide a suitable constructor (depends on the kind of dataset)
        public RVAdapterMenu(Context context, ArrayList<MenuModel> mnu) {

            menu = mnu;
            this.context = context;

        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.menu_view_row, parent, false);

            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            holder.menutitle.setText(menu.get(position).menutitle);
            // The row image is loaded from the element's "link" field, which fetchMenu stores as
            // menuimg.
            Global.LoadImages(context, menu.get(position).menuimg, holder.menuiv);

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Reads the shared list's current size, which grows as the menu response is parsed.
            return menu.size();
        }
    }
}
