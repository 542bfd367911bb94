/*
 * Shows a list of lottery result types fetched from a server, with a side drawer of section links
 * and header shortcuts to the about, bookmark, notification and search screens. onCreate wires the
 * views and listeners, registers the accelerometer and starts LoadData, whose onPreExecute binds
 * the menu list through FillMenu before fetchMenu can fill it. Both fetch methods queue Volley
 * POST requests whose callbacks parse JSON into lottolist and menulist and attach adapters. The
 * hashKey built in onCreate goes into both request URLs. The third menu entry sets
 * Global.featureId, which the menu's third item and a sideways shake both use to open an article.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

public class LottoActivity extends AppCompatActivity implements SensorEventListener {

    private ArrayList<String> typeArrayList,resultArrayList;
    private SimpleSideDrawer sideDrawer;
    private ListView listView;
    private RecyclerView recyclerView,recyclerViewMenu;
    private LinearLayoutManager layoutManager;
    private SpanningLinearLayoutManager layoutManagerMenu;
    private RecyclerView.Adapter adapter,adaptermenu;
    private ProgressBar progressBar,progressMenu;
    private ImageView imageLogo,imageAds,imageClose,imageMenu, imageNotification,imageSearch,imageBookmark;
    private TextView textAds;
    private EditText editSearch;
    /**
     * Computed once in onCreate and sent as the key query parameter on both the lotto and the menu
     * request.
     */
    private String hashKey;
    /**
     * Both lists only grow as response rows arrive, and the adapters hold these same list objects.
     */
    private ArrayList<MenuModel> menulist = new ArrayList<>();
    private ArrayList<LottoModel> lottolist = new ArrayList<>();
    /**
     * Last tapped adapter position, written by the click handlers of both the lotto rows and the
     * menu rows.
     */
    private int itemposition;
    private SensorManager sensorManager;
    /**
     * Shake latch: 0 lets a strong sideways reading open the feature article, and 1 blocks any
     * further opening from this activity instance.
     */
    private int shakeSw;
    /**
     * Latest accelerometer readings on the x, y and z axes. Only ax is tested.
     */
    double ax,ay,az;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lotto_list_view);

        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // On normal-size screens, the real display metrics are copied into the app resources with
        // only densityDpi forced to DENSITY_XHIGH. Other screen sizes keep their own metrics.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
        {
            DisplayMetrics mainMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(mainMetrics);
            mainMetrics.densityDpi=DisplayMetrics.DENSITY_XHIGH;
            getResources().getDisplayMetrics().setTo(mainMetrics);
        }

        // Must run before LoadData starts, since both fetch URLs read hashKey.
        hashKey=Global.GenerateHashKey("mega-"+Global.androidId+"-bandera");

        progressBar=(ProgressBar)findViewById(R.id.pbar);

        imageLogo = (ImageView) findViewById(R.id.imageLogo);
        imageLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent j = new Intent();
                j.setClassName("com.soltara.bandera","com.soltara.bandera.AboutActivity");
                startActivity(j);
            }
        });
        imageAds= (ImageView)findViewById(R.id.imageAds);
        // Index 1 of the Global ad lists belongs to this screen. If an ad image is set, it is
        // loaded and the text placeholder is hidden. Otherwise the menu link image at the same
        // index is loaded if present, and textAds stays visible.
        if(!Global.menuAdsImageArrayList.get(1).equals("")){
            Global.LoadImages(getApplicationContext(), Global.menuAdsImageArrayList.get(1), imageAds);
            textAds= (TextView)findViewById(R.id.textAds);
            textAds.setVisibility(View.INVISIBLE);
        }else{
            if(!Global.menuLinkArrayList.get(1).equals("")){
                Global.LoadImages(getApplicationContext(), Global.menuLinkArrayList.get(1), imageAds);
            }

        }
        imageAds.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A non-empty ad link opens in a viewer app. Otherwise a fixed store page is
                // opened, and ActivityNotFoundException is swallowed so the tap does nothing when
                // no app can show it.
                if(!Global.menuAdsLinkArrayList.get(1).equals("")){
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Global.menuAdsLinkArrayList.get(1)));
                    startActivity(browserIntent);
                }else{
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Publisher&hl=en"));
                        startActivity(browserIntent);
                    }catch (ActivityNotFoundException anfe){
                    }
                }
            }
        });
        imageMenu=(ImageView)findViewById(R.id.imageMenu);
        imageMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The search box and keyboard are put away first so they are not left showing
                // beside the open drawer.
                editSearch.setVisibility(View.INVISIBLE);
                HideKeyboard();
                sideDrawer.toggleLeftDrawer();
            }
        });

        // left drawer : side menu
        sideDrawer = new SimpleSideDrawer(this);
        // The views found below, such as imageClose, and the menu list in FillMenu are looked up
        // only after this drawer layout is attached.
        sideDrawer.setLeftBehindContentView(R.layout.menu_view2);

        imageClose = (ImageView) findViewById(R.id.imageClose);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sideDrawer.toggleLeftDrawer();
            }
        });

        imageBookmark= (ImageView)findViewById(R.id.imageBookmark);
        imageBookmark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClassName("com.soltara.bandera", "com.soltara.bandera.BookmarkActivity");
                startActivity(i);
            }
        });

        imageNotification= (ImageView)findViewById(R.id.imageNotification);
        imageNotification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClassName("com.soltara.bandera", "com.soltara.bandera.NotificationActivity");
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        imageSearch= (ImageView)findViewById(R.id.imageSearch);
        imageSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editSearch.setVisibility(View.VISIBLE);
            }
        });

        editSearch=(EditText)findViewById(R.id.editSearch);
        // Only the IME search action is handled. Blank input shows a toast. Otherwise spaces
        // become plus signs in Global.searchStr, so "grand lotto" becomes "grand+lotto", and
        // SearchActivity opens. The keyboard is hidden in both cases.
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,  KeyEvent event) {
                // Identifier of the action. This will be either the identifier you supplied,
                // or EditorInfo.IME_NULL if being called due to the enter key being pressed.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(editSearch.getText().toString().equals("")){
                        Toast.makeText(getApplicationContext(),"Search must not be blank!",Toast.LENGTH_SHORT).show();
                    }else{
                        Global.searchStr = editSearch.getText().toString().replace(" ", "+");
                        Intent i = new Intent();
                        i.setClassName("com.soltara.bandera", "com.soltara.bandera.SearchActivity");
                        startActivity(i);
                    }
                    HideKeyboard();
                    // Returning true consumes the search action. Other actions return false and
                    // get the default editor handling.
                    handled = true;
                }
                return handled;

            }
        });
        //SHAKE SENSOR
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        // Starts delivering accelerometer readings to onSensorChanged.
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        // The search box stays hidden until imageSearch is tapped.
        editSearch.setVisibility(View.INVISIBLE);


        progressBar=(ProgressBar)findViewById(R.id.pbar);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerlotto);
        // Fixed size tells RecyclerView that adapter changes never resize the list view itself,
        // which saves layout passes.
        recyclerView.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // new AsyncTask
        new LoadData().execute();
    }

    /**
     * Binds the menu progress bar and the menu RecyclerView. It runs from LoadData.onPreExecute on
     * the UI thread, so recyclerViewMenu is set before the fetchMenu callback calls setAdapter on
     * it.
     */
    private void FillMenu(){
        //Menu
        progressMenu=(ProgressBar)findViewById(R.id.pbarmenu);
        recyclerViewMenu=(RecyclerView)findViewById(R.id.recyclermenu);
        recyclerViewMenu.setHasFixedSize(true);
        layoutManagerMenu=new SpanningLinearLayoutManager(this);
        recyclerViewMenu.setLayoutManager(layoutManagerMenu);
    }

    //HIDE KEYBOARD
    private void HideKeyboard() {
        // Only when a view has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard using the focused view's window token. HIDE_NOT_ALWAYS leaves it
            // open if the user explicitly forced it up.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //SHAKE SENSOR

    // The shake listener is registered only while the screen is in front.
    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor callbacks while another screen is in front, so a shake elsewhere cannot
        // trigger this activity.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        // The shake trigger is x-axis acceleration above 10 m/s², slightly more than gravity
        // alone. For example, ax=12.3 with shakeSw=0 sets the latch, records a statistics entry of
        // 13, featureId and timestamp, and opens ArticleActivity with the feature id.
        if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
            ax=event.values[0];
            ay=event.values[1];
            az=event.values[2];
            if(ax>10 && shakeSw==0){
                shakeSw=1;
                Global.UpdateStatistics("13,"+Global.featureId+","+Global.GetTimeStamp());
                Intent i = new Intent();
                i.putExtra("id", Global.featureId);
                i.setClassName("com.soltara.bandera", "com.soltara.bandera.ArticleActivity");
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        }
    }

    //MAIN ASYNC
    private class LoadData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Shows the main spinner and binds the menu views before the background step queues
            // the requests.
            progressBar.setVisibility(View.VISIBLE);
            FillMenu();
        }

        @Override
        protected void onProgressUpdate(Void... v) {
            super.onProgressUpdate(v);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each fetch only queues a Volley request and returns at once. The parsing happens
            // later in the response listeners on the main thread.
            fetchLotto();
            fetchMenu();
            return null;
        }

        @Override
        protected void onPostExecute(Void dResult) {
            // Runs once both requests are queued, not when their responses arrive. The lotto
            // response listener hides progressBar again itself.
            editSearch.setVisibility(View.INVISIBLE);
            HideKeyboard();

            progressBar.setVisibility(View.GONE);
            progressMenu.setVisibility(View.GONE);
        }
    }

    public void fetchLotto() {
        // The device id and hashKey travel in the query string. The POST body params from
        // getParams are empty.
        String LOTTO_REQUEST = "https://news-service.example/bandera/fetch/lotto/?id="+Global.androidId+"&key="+hashKey;

        final StringRequest lottorequest = new StringRequest(Request.Method.POST, LOTTO_REQUEST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden as soon as any response arrives, even one that
                        // then fails to parse.
                        progressBar.setVisibility(View.GONE);
                        try {
                            // Expects a JSON array of objects with "type" and "result" strings. A
                            // missing key throws JSONException, which ends the loop. Rows already
                            // added stay in the list.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject arrayobjects = jsonArray.getJSONObject(i);
                                LottoModel lottoModel = new LottoModel();
                                lottoModel.type = arrayobjects.getString("type");
                                lottoModel.result = arrayobjects.getString("result");
                                lottolist.add(lottoModel);
                                adapter = new RVAdapterLotto(getApplicationContext(), lottolist);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                                Log.i("Inserted to array" + String.valueOf(lottolist), "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A failed request is only logged, so the list stays empty and no retry is
                        // made.
                        Log.e("error", "" + volleyError.getMessage());

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        RequestQueue lottoqueue = Global.GetQueue(getApplicationContext());
        lottoqueue.add(lottorequest);
    }

    /**
     * One result row: the draw type label, which also selects the icon, and its result text.
     */
    public class LottoModel{
        String type;
        String result;

        LottoModel() {}
    }
    //RECYCLERVIEW
    public class RVAdapterLotto extends RecyclerView.Adapter<RVAdapterLotto.ViewHolder>{
        /**
         * Holds the caller's list itself rather than a copy, so rows added to lottolist later show
         * after notifyDataSetChanged.
         */
        public ArrayList<LottoModel> lotto;
        Context context;

        public RVAdapterLotto( Context context,ArrayList<LottoModel> lot ) {
            lotto = lot;
            this.context=context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lotto_list_row, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.type.setText(lotto.get(position).type);
            holder.result.setText(lotto.get(position).result);
            // The icon is chosen by exact, case-sensitive type text. For example, "6D" loads d6
            // and "649 LOTTO" loads lotto649. Any other type loads no icon.
            if(lotto.get(position).type.equals("4D")){
                Global.LoadDrawable(getApplicationContext(),R.drawable.d4,holder.icon);
            }else if(lotto.get(position).type.equals("6D")){
                Global.LoadDrawable(getApplicationContext(),R.drawable.d6,holder.icon);
            }else if(lotto.get(position).type.equals("EZ2")){
                Global.LoadDrawable(getApplicationContext(),R.drawable.ez2,holder.icon);
            }else if(lotto.get(position).type.equals("SWERTRES")){
                Global.LoadDrawable(getApplicationContext(),R.drawable.swertres,holder.icon);
            }else if(lotto.get(position).type.equals("642 LOTTO")){
                Global.LoadDrawable(getApplicationContext(),R.drawable.lotto642,holder.icon);
            }else if(lotto.get(position).type.equals("645 LOTTO")){
                Global.LoadDrawable(getApplicationContext(),R.drawable.lotto645,holder.icon);
            }else if(lotto.get(position).type.equals("649 LOTTO")){
                Global.LoadDrawable(getApplicationContext(),R.drawable.lotto649,holder.icon);
            }else if(lotto.get(position).type.equals("655 LOTTO")){
                Global.LoadDrawable(getApplicationContext(),R.drawable.lotto655,holder.icon);
            }else if(lotto.get(position).type.equals("658 LOTTO")){
                Global.LoadDrawable(getApplicationContext(),R.drawable.lotto658,holder.icon);
            }else if(lotto.get(position).type.equals("MAGIC 12 ROYAL RUMBLE")){
                Global.LoadDrawable(getApplicationContext(),R.drawable.magic12,holder.icon);
            }
        }

        @Override
        public int getItemCount() {
            return lotto.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView type,result;
            public ImageView icon;

            public ViewHolder(View itemView) {
                super(itemView);
                type = (TextView)itemView.findViewById(R.id.txtTitle);
                result = (TextView)itemView.findViewById(R.id.txtDetails);
                icon=(ImageView)itemView.findViewById(R.id.imgIcon);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The clicked row's type goes to LottoResultsActivity as the "type" extra,
                        // and this activity stays on the back stack.
                        itemposition = getAdapterPosition();
                        Intent i = new Intent();
                        i.putExtra("type", lotto.get(itemposition).type);
                        i.setClassName("com.soltara.bandera", "com.soltara.bandera.LottoResultsActivity");
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                });

            }
        }
    }

    public void fetchMenu(){
        // The URL is signed with the same device id and hashKey as the lotto request.
        String MENU_REQUEST = "https://news-service.example/bandera/fetch/menu?id="+Global.androidId+"&key="+hashKey;
        Log.d("R E S U L T ",MENU_REQUEST);

        final StringRequest menurequest = new StringRequest(Request.Method.POST, MENU_REQUEST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            // Expects an object whose "menu" array holds entries with "link", the
                            // icon image URL, and "name", the title.
                            JSONArray jsonArray = mainObject.getJSONArray("menu");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject arrayobjects = jsonArray.getJSONObject(i);
                                MenuModel menuModel = new MenuModel();
                                menuModel.menuimg = arrayobjects.getString("link");
                                menuModel.menutitle = arrayobjects.getString("name");
                                menulist.add(menuModel);
                                adaptermenu = new RVAdapterMenu(getApplicationContext(), menulist);
                                recyclerViewMenu.setAdapter(adaptermenu);
                                adaptermenu.notifyDataSetChanged();
                                Log.i("Inserted to array" + String.valueOf(menulist), "");
                                // Only the third entry's "cont" is read. It becomes
                                // Global.featureId for the shake handler and for menu item 2. A
                                // missing "cont" there throws and stops parsing.
                                if(i==2){
                                    Global.featureId = arrayobjects.getString("cont");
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
                        // Errors are only logged, leaving the drawer menu empty.
                        Log.e("error", "" + volleyError.getMessage());

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        RequestQueue menuqueue = Global.GetQueue(getApplicationContext());
        menuqueue.add(menurequest);
    }

    public class RVAdapterMenu extends RecyclerView.Adapter<RVAdapterMenu.ViewHolder>{
        public ArrayList<MenuModel> menu;
        Context context;

        /**
         * Keeps menulist itself, so entries added by later loop passes appear on the next notify.
         */
        public RVAdapterMenu( Context context,ArrayList<MenuModel> menus ) {
            menu = menus;
            this.context=context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_view_row, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.menutitle.setText(menu.get(position).menutitle);
            // The icon is loaded from the entry's "link" URL using the context passed to this
            // adapter.
            Global.LoadImages(context, menu.get(position).menuimg, holder.menuiv);
        }

        @Override
        public int getItemCount() {
            return menu.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView menutitle;
            public ImageView menuiv;

            public ViewHolder(View itemView) {
                super(itemView);
                menutitle = (TextView)itemView.findViewById(R.id.menuTitle);
                menuiv=(ImageView)itemView.findViewById(R.id.menuImage);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Positions 0 to 4 map to fixed screens by their order in the server's
                        // menu. Position 1 restarts this screen. Position 2 opens the feature
                        // article and keeps this activity. The others finish it. Any other
                        // position does nothing.
                        itemposition=getAdapterPosition();
                        if(itemposition==0){
                            Intent i = new Intent();
                            i.setClassName("com.soltara.bandera","com.soltara.bandera.BalitaActivity");
                            startActivity(i);
                            finish();
                        }else if(itemposition==1){
                            Intent i = new Intent();
                            i.setClassName("com.soltara.bandera", "com.soltara.bandera.LottoActivity");
                            startActivity(i);
                            finish();
                        }else if(itemposition==2) {
                            Intent i = new Intent();
                            i.putExtra("id",Global.featureId);
                            i.setClassName("com.soltara.bandera", "com.soltara.bandera.ArticleActivity");
                            startActivity(i);
                        }else if(itemposition==3) {
                            Intent i = new Intent();
                            i.setClassName("com.soltara.bandera", "com.soltara.bandera.KareraActivity");
                            startActivity(i);
                            finish();
                        }else if(itemposition==4) {
                            Intent i = new Intent();
                            i.setClassName("com.soltara.bandera", "com.soltara.bandera.HoroscopeActivity");
                            startActivity(i);
                            finish();
                        }
                    }
                });

            }
        }
    }
}
