/*
 * Shows a list of horoscope entries fetched from a server, along with a side-drawer menu, an ad
 * image, a search box and header buttons that open other screens. onCreate wires the views and
 * listeners, then runs LoadData, whose pre-step prepares the menu list and whose background step
 * queues two Volley POST requests. Their responses fill horoscopelist and menulist, rebuild the
 * adapters, keep the date that row clicks pass on, and store the featured article id in
 * Global.featureId. That id is used by the menu's third entry and by the accelerometer listener,
 * which opens the featured article on the first strong shake.
 */
package com.soltara.bandera;

import android.annotation.SuppressLint;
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

@SuppressWarnings("deprecation")
public class HoroscopeActivity extends AppCompatActivity implements SensorEventListener{
	private ListView listView;
	private ProgressBar progressBar,progressMenu;
	private SimpleSideDrawer sideDrawer;
	private ImageView imageLogo,imageMenu,imageNotification,imageClose,imageBookmark,imageSearch,imageAds;
	private EditText editSearch;
	private SensorManager sensorManager;
	/**
	 * Written by the click handlers of both adapters, so it holds whichever row was clicked last
	 * in either list.
	 */
	private int itemposition;
	private TextView textAds;
	/**
	 * dateStr starts empty and is set from the horoscope response before any row is added, so
	 * every clickable row sends a date.
	 */
	private String hashKey,dateStr="";
	double ax,ay,az;
	/**
	 * Latch for the shake handler: 0 until the first strong shake, then 1, and it is never reset
	 * in this class.
	 */
	private int shakeSw;
	/**
	 * Both lists are only appended to by the response handlers and never cleared here.
	 */
	private ArrayList<MenuModel> menulist = new ArrayList<MenuModel>();
	private ArrayList<HoroscopeModel> horoscopelist = new ArrayList<HoroscopeModel>();
	private RecyclerView.Adapter adapter,adaptermenu;
	private RecyclerView recyclerView,recyclerViewMenu;
	private LinearLayoutManager layoutManager;
	private SpanningLinearLayoutManager layoutManagerMenu;
	private ArrayList<String> contentArrayList;
	private ArrayList<String> typeArrayList;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.horoscope_list_view);
		
		// Keeps the screen in portrait whatever the device orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Force a 320 dpi density on normal-size screens
    	if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {

    		final DisplayMetrics metrics = new DisplayMetrics();
    		
    		getWindowManager().getDefaultDisplay().getMetrics(metrics);

    			metrics.densityDpi = DisplayMetrics.DENSITY_XHIGH;
    		
    		// setTo copies every field of the local metrics into the resources' metrics, but only
    		// densityDpi was changed; the density scale factor read from the display stays as it
    		// was.
    		getResources().getDisplayMetrics().setTo(metrics);
    	}			
		
    	// Computed once here, before LoadData runs, because both fetch methods add it as the key
    	// query parameter.
    	hashKey = Global.GenerateHashKey("mega-"+Global.androidId+"-bandera");
    	
		// Retrieve data/instances from xml layout
		progressBar = (ProgressBar)findViewById(R.id.pbar);
		
		imageLogo = (ImageView)findViewById(R.id.imageLogo);
			// Each header button starts its screen by explicit class name in this package instead
			// of an intent action.
			imageLogo.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
			        intent.setClassName("com.soltara.bandera", "com.soltara.bandera.AboutActivity");
			        startActivity(intent);				
				}
			});
			
		imageAds = (ImageView) findViewById(R.id.imageAds);

			// Slot 4 of the shared ad lists is used here; position 4 is also the side-menu entry
			// that opens this activity.
			if(!Global.menuAdsImageArrayList.get(4).equals("")){
				Global.LoadImages(getApplicationContext(), Global.menuAdsImageArrayList.get(4), imageAds);
				
				textAds = (TextView) findViewById(R.id.textAds);
				// The ad caption is hidden only when an ad image exists; otherwise it stays
				// visible over the fallback image.
				textAds.setVisibility(View.INVISIBLE);
				
			} else {
				// Falls back to the menu image for the same slot; when both entries are empty,
				// imageAds keeps its layout image.
				if (!Global.menuLinkArrayList.get(4).equals("")) {
					Global.LoadImages(getApplicationContext(), Global.menuLinkArrayList.get(4), imageAds);
				}
			}
		imageAds.setOnClickListener(new OnClickListener() {
			 @Override
			  public void onClick(View arg0) {

			  	 // A non-empty ad link opens in whatever app handles the view intent; only the
			  	 // fallback branch below catches ActivityNotFoundException.
			  	 if (!Global.menuAdsLinkArrayList.get(4).equals("")) {
					 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Global.menuAdsLinkArrayList.get(4)));
					 startActivity(intent);					 
				 } else {
					 try
				      {
						 // When no app can handle the fallback view intent, the exception is
						 // swallowed and the click does nothing.
						 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Publisher&hl=en"));
						 startActivity(intent);
				      }
				      catch (ActivityNotFoundException anfe) {
				      }
				 }

			  }
		});
		
		imageMenu = (ImageView) findViewById(R.id.imageMenu);
			// editSearch and sideDrawer are assigned further down in onCreate; the click can only
			// come after onCreate ends, so both are set by then.
			imageMenu.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View arg0) {
					// The search box and keyboard are hidden before toggling so neither stays over
					// the drawer.
					editSearch.setVisibility(View.INVISIBLE);
					HideKeyboard();					
					sideDrawer.toggleLeftDrawer();
				}
			});
			
		sideDrawer = new SimpleSideDrawer(this);
			sideDrawer.setLeftBehindContentView(R.layout.menu_view2);
			
		imageClose = (ImageView) findViewById(R.id.imageClose);
		imageClose.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
					sideDrawer.toggleLeftDrawer();
			}
			
		});
		
		imageBookmark = (ImageView) findViewById(R.id.imageBookmark);
			imageBookmark.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClassName("com.soltara.bandera", "com.soltara.bandera.BookmarkActivity");
					startActivity(intent);
				}
				
			});
		
		imageNotification = (ImageView) findViewById(R.id.imageNotification);
			imageNotification.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClassName("com.soltara.bandera", "com.soltara.bandera.NotificationActivity");
					startActivity(intent);
					// Only this button and the shake handler slide the new screen in with a custom
					// animation.
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);			  
				}
				
			});
			
		imageSearch = (ImageView) findViewById(R.id.imageSearch);
			imageSearch.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// Shows the box only; the search itself starts from the keyboard's search
					// action.
					editSearch.setVisibility(View.VISIBLE);
				}
				
			});
			
		editSearch = (EditText) findViewById(R.id.editSearch);
			editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Other editor actions fall through and return false, leaving them to the
                    // default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (editSearch.getText().toString().equals("")) {
        	   		    	 Toast.makeText(getApplicationContext(),
        	   		    			 "Search must not be blank!", Toast.LENGTH_SHORT).show();        	   		    	 
        		   		} else {
        		   			// Spaces become plus signs, e.g. "lotto result" gives "lotto+result"
        		   			// in Global.searchStr, which SearchActivity is started after; text of
        		   			// only spaces is not empty, so it passes the check as plus signs.
        		   			Global.searchStr = editSearch.getText().toString().replace(" ", "+");
        		   			
        		   			Intent intent = new Intent();
        		   		    intent.setClassName("com.soltara.bandera", "com.soltara.bandera.SearchActivity");  
        		   		    startActivity(intent);
        		   		}
           			 // The keyboard is hidden in both branches, and returning true marks the
           			 // search action as consumed.
           			 HideKeyboard();
                		handled = true;
                    }
                    return handled;
                }
            });
			
		// Listen to the accelerometer to detect a shake
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);        	

		// The box starts hidden and only appears after the search icon is tapped.
		editSearch.setVisibility(View.INVISIBLE);
		
		
		// Retrieve data/instances from xml layout
		progressBar = (ProgressBar)findViewById(R.id.pbar);

			   // Fixed size tells the RecyclerView that adapter changes do not resize the list
			   // view itself.
			   recyclerView = (RecyclerView) findViewById(R.id.recyclerhoroscope);
				recyclerView.setHasFixedSize(true);
			    layoutManager = new LinearLayoutManager(this);
			    recyclerView.setLayoutManager(layoutManager);

			// Starts loading; FillMenu, both requests and the progress bars are all driven from
			// LoadData.
			new LoadData().execute();
	}
	
	/**
	 * Must run before the menu response arrives, because that response sets its adapter on
	 * recyclerViewMenu; LoadData calls it in onPreExecute, ahead of fetchMenu.
	 */
	private void FillMenu(){
		progressMenu = (ProgressBar)findViewById(R.id.pbarmenu);
		   recyclerViewMenu = (RecyclerView) findViewById(R.id.recyclermenu);
			recyclerViewMenu.setHasFixedSize(true);
		    layoutManagerMenu = new SpanningLinearLayoutManager(this);
		    recyclerViewMenu.setLayoutManager(layoutManagerMenu);
	}
	
	/**
	 * With no focused view there is no window token to use, so nothing is hidden.
	 */
	private void HideKeyboard(){
		View view = this.getCurrentFocus();
	   	if (view != null) {
	   		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	   		inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
		// Unregistering here pairs with onResume, so no shake events arrive while another screen
		// is in front.
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Other sensor types are ignored, though only the accelerometer is registered.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// get accelerometer values
			ax = event.values[0];
			ay = event.values[1];
			az = event.values[2];	
			
			// A strong shake opens the featured article, only once
			if (ax > 10 && shakeSw == 0) {
				// The latch is set before starting the article, so later events, e.g. values[0] of
				// 12 and then 15, open it only once per activity instance.
				shakeSw = 1;
				// Statistics record: a fixed code, the featured id and a timestamp joined by
				// commas.
				Global.UpdateStatistics("13," + Global.featureId + "," + Global.GetTimeStamp());
				Intent intent = new Intent();
		        // featureId comes from the menu response; before that response arrives it holds
		        // whatever Global already had.
		        intent.putExtra("id", Global.featureId);
		        intent.setClassName("com.soltara.bandera", "com.soltara.bandera.ArticleActivity");                   
		        startActivity(intent);
		        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);	
			}       				
		}
	}
	
	// calls the volley and fetch the data from the URL(HOROSCOPE_REQUEST)
	public void fetchHoroscope() {

		// The device id and hash key travel in the query string; the POST body stays empty because
		// getParams returns no entries.
		String HOROSCOPE_REQUEST = "http://news-api.example/bandera/fetch/horoscope/?id=" + Global.androidId+ "&key=" + hashKey;

		StringRequest horoscoperequest = new StringRequest(Request.Method.POST,HOROSCOPE_REQUEST, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Volley delivers responses on the main thread, so views can be changed
						// here; the bar is hidden even if parsing then fails.
						progressBar.setVisibility(View.GONE);
						// Get todays horoscope
						try {
							final JSONObject jsonObj = new JSONObject(
									response);
							// The date is read first; if it is missing, JSONException skips all
							// rows and dateStr keeps its old value.
							dateStr = jsonObj.getString("date");
							
							// Getting JSON Array node
							JSONArray jsonArray = jsonObj.getJSONArray("zodiacs");
								
							// looping through all zodiacs
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject item = jsonArray.getJSONObject(i);
		
								HoroscopeModel horoscopeModel = new HoroscopeModel();
								horoscopeModel.type = item.getString("type");
								horoscopeModel.content = item.getString("content");
								// Rows are appended, so a second call would add the same signs
								// again.
								horoscopelist.add(horoscopeModel);
								
				                // A new adapter is built and set on every pass; after the last
				                // pass it wraps the full list.
				                adapter = new RVAdapterHoroscope(getApplicationContext(), horoscopelist);
				                recyclerView.setAdapter(adapter);
				                adapter.notifyDataSetChanged();							
									Log.i("Inserted to array" + String.valueOf(horoscopelist), "");							
							}								
						} catch (final JSONException e) {
							// Rows parsed before the failing element stay in the list and on
							// screen.
							e.printStackTrace();
						}
			
					}
				}, new Response.ErrorListener() {
					

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// handle your error
						Log.e("error", volleyError.getMessage() + "");
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// An empty map means the POST is sent with no form fields.
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}
		};

		// Both fetch methods add their requests to the queue that Global.GetQueue returns for the
		// application context.
		RequestQueue horoscopequeue = Global.GetQueue(getApplicationContext());
		horoscopequeue.add(horoscoperequest);
	}
	
	// calls the volley and fetch the data from the URL(MENU)
	public void fetchMenu() {

		String MENU_REQUEST = "http://news-api.example/bandera/fetch/menu?id=" + Global.androidId
				+ "&key=" + hashKey;

		// The logged URL leaves out the key parameter.
		Log.d("R E S U L T ", "http://news-api.example/bandera/fetch/menu?id=" + Global.androidId);
		StringRequest menurequest = new StringRequest(Request.Method.POST,
				MENU_REQUEST, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							final JSONObject jsonObj = new JSONObject(
									response);

							// Getting JSON Array node
							JSONArray jsonArray = jsonObj.getJSONArray("menu");
								
							// looping through all menu items
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject item = jsonArray.getJSONObject(i);
								
								MenuModel menuModel = new MenuModel();
								// The link field supplies the image URL that onBindViewHolder
								// loads into the row.
								menuModel.menuimg = item.getString("link");
								menuModel.menutitle = item.getString("name");
								menulist.add(menuModel);
								
				                // Same pattern as the horoscope list: the adapter is rebuilt per
				                // item over the growing menulist.
				                adaptermenu = new RVAdapterMenu(getApplicationContext(), menulist);
				                recyclerViewMenu.setAdapter(adaptermenu);
				                adaptermenu.notifyDataSetChanged();							
									Log.i("Inserted to array" + String.valueOf(menulist), "");	
									
							 // Only the third menu element carries the featured article id; with
							 // fewer than three elements Global.featureId is left unchanged.
							 if (i == 2) {
									Global.featureId = item.getString("cont");
						 }
												
							}								
						} catch (final JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// handle your error
						Log.e("error", volleyError.getMessage() + "");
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
     * Maps each clicked menu row to a screen by its position, not by the row's data, so the
     * server's menu order must match these branches.
     */
    public class RVAdapterMenu extends RecyclerView.Adapter<RVAdapterMenu.ViewHolder> {
        public ArrayList<MenuModel> menu;
        Context context;
        public RVAdapterMenu(Context context, ArrayList<MenuModel> menu){
            this.menu = menu;
            this.context = context;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public TextView menutitle;
            public ImageView menuiv;
            public ViewHolder(View itemView) {
                super(itemView);
                menutitle = (TextView) itemView.findViewById(R.id.menuTitle);
                menuiv = (ImageView) itemView.findViewById(R.id.menuImage);
                itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// getAdapterPosition can be NO_POSITION (-1), and positions above 4 match no
					// branch, so those clicks do nothing.
					itemposition = getAdapterPosition();
					 if (itemposition == 0) {
				      	 Intent intent = new Intent();
				         intent.setClassName("com.soltara.bandera", "com.soltara.bandera.BalitaActivity");
				         startActivity(intent);
				         // Positions 0, 1, 3 and 4 finish this activity, so going back does not
				         // return here.
				         finish();
				       } else if (itemposition == 1) {
				      	 Intent intent = new Intent();
				         intent.setClassName("com.soltara.bandera", "com.soltara.bandera.LottoActivity");
				         startActivity(intent);
				         finish();
				       } else if (itemposition == 2) {
				         Intent intent = new Intent();
				         intent.putExtra("id", Global.featureId);
				         intent.setClassName("com.soltara.bandera", "com.soltara.bandera.ArticleActivity");
				         
				         // The featured article opens on top without finishing, so back returns to
				         // this list.
				         startActivity(intent);
				       } else if (itemposition == 3) {
				      	 Intent intent = new Intent();
				         intent.setClassName("com.soltara.bandera", "com.soltara.bandera.KareraActivity");
				         startActivity(intent);
				         finish();
				       } else if (itemposition == 4) {
				      	 Intent intent = new Intent();
				         // Position 4 starts a new instance of this same activity and finishes the
				         // current one, which reloads the data.
				         intent.setClassName("com.soltara.bandera", "com.soltara.bandera.HoroscopeActivity");
				         startActivity(intent);
				         finish();
				       }
					
				}
			});
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.menu_view_row, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(v);

            return  viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        	// Row text and image come straight from the parsed menu item; the image is loaded from
        	// its URL by Global.LoadImages.
        	viewHolder.menutitle.setText(menu.get(i).menutitle);
        	Global.LoadImages(context,menu.get(i).menuimg,viewHolder.menuiv);
        }
        
        @Override
        public int getItemCount() { return menu.size(); }

    }
    
	/**
	 * Inner data holder for one horoscope row: the sign or category name and its text.
	 */
	public class HoroscopeModel {
		String type;
		String content;

	}
    /**
     * Binds horoscope rows and opens the detail screen for the clicked sign together with the
     * response date.
     */
    public class RVAdapterHoroscope extends RecyclerView.Adapter<RVAdapterHoroscope.ViewHolder> {
        public ArrayList<HoroscopeModel> horoscope;
        Context context;
        public RVAdapterHoroscope(Context context, ArrayList<HoroscopeModel> horo){
            this.horoscope = horo;
            this.context = context;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public TextView type;
            public TextView content;
            public ImageView icon;
            public ViewHolder(View itemView) {
                super(itemView);
                type = (TextView) itemView.findViewById(R.id.txtTitle);
                content = (TextView) itemView.findViewById(R.id.txtDetails);
                icon = (ImageView) itemView.findViewById(R.id.imgIcon);
                itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					itemposition = getAdapterPosition();

			          Intent intent = new Intent();
			          // The type string from the response identifies the sign to
			          // HoroscopeResultsActivity.
			          intent.putExtra("type", horoscope.get(itemposition).type);
			          // dateStr is the single date from the response, shared by all rows.
			          intent.putExtra("date", dateStr);
			          intent.setClassName("com.soltara.bandera", "com.soltara.bandera.HoroscopeResultsActivity");
			          startActivity(intent);
			          overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
				}
			});
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horoscope_list_row, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(v);

            return  viewHolder;
        }

        @SuppressWarnings("deprecation")
		@Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        	viewHolder.type.setText(horoscope.get(i).type);
        	viewHolder.content.setText(horoscope.get(i).content);
        	// Matching ignores case: a type of "Leo" becomes "LEO" and loads the leo drawable.
        	if (horoscope.get(i).type.toUpperCase().equals("BIRTHDAY")) {
        		Global.LoadDrawable(getApplicationContext(),R.drawable.birthday,viewHolder.icon);
        		} else if (horoscope.get(i).type.toUpperCase().equals("AQUARIUS")) {
            		Global.LoadDrawable(getApplicationContext(),R.drawable.aquarius,viewHolder.icon);
        		} else if (horoscope.get(i).type.toUpperCase().equals("ARIES")) {
            		Global.LoadDrawable(getApplicationContext(),R.drawable.aries,viewHolder.icon);
        		} else if (horoscope.get(i).type.toUpperCase().equals("CANCER")) {
            		Global.LoadDrawable(getApplicationContext(),R.drawable.cancer,viewHolder.icon);
        		} else if (horoscope.get(i).type.toUpperCase().equals("CAPRICORN")) {
            		Global.LoadDrawable(getApplicationContext(),R.drawable.capricorn,viewHolder.icon);
        		} else if (horoscope.get(i).type.toUpperCase().equals("GEMINI")) {
            		Global.LoadDrawable(getApplicationContext(),R.drawable.gemini,viewHolder.icon);
        		} else if (horoscope.get(i).type.toUpperCase().equals("LEO")) {
            		Global.LoadDrawable(getApplicationContext(),R.drawable.leo,viewHolder.icon);
        		} else if (horoscope.get(i).type.toUpperCase().equals("LIBRA")) {
            		Global.LoadDrawable(getApplicationContext(),R.drawable.libra,viewHolder.icon);
        		} else if (horoscope.get(i).type.toUpperCase().equals("PISCES")) {
            		Global.LoadDrawable(getApplicationContext(),R.drawable.pisces,viewHolder.icon);
        		} else if (horoscope.get(i).type.toUpperCase().equals("SAGITTARIUS")) {
            		Global.LoadDrawable(getApplicationContext(),R.drawable.sagittarius,viewHolder.icon);
        		} else if (horoscope.get(i).type.toUpperCase().equals("SCORPIO")) {
            		Global.LoadDrawable(getApplicationContext(),R.drawable.scorpio,viewHolder.icon);
        		} else if (horoscope.get(i).type.toUpperCase().equals("TAURUS")) {
            		Global.LoadDrawable(getApplicationContext(),R.drawable.taurus,viewHolder.icon);
        		} else if (horoscope.get(i).type.toUpperCase().equals("VIRGO")) {
            		// A type matching none of these names loads no drawable, so the icon keeps
            		// whatever the view already held.
            		Global.LoadDrawable(getApplicationContext(),R.drawable.virgo,viewHolder.icon);
        	} 	
        }
        
        @Override
        public int getItemCount() { return horoscope.size(); }

    }
	/**
	 * Coordinates loading: menu setup and progress on the UI thread before, request queuing in the
	 * background, hiding views after.
	 */
	private class LoadData extends AsyncTask<Void, Void, Void> {
		   @Override
		   protected void onPreExecute() {
		      progressBar.setVisibility(View.VISIBLE);
		      // FillMenu runs here so recyclerViewMenu exists before fetchMenu queues its request.
		      FillMenu();
		   }
		   @Override
		   protected Void doInBackground(Void... params) {
			   // Both methods only add requests to a Volley queue and return at once; the
			   // responses come later on the main thread.
			   fetchHoroscope();
			   fetchMenu();
			   return null;
		   }
		   @Override
		   protected void onPostExecute(Void dResult) {
			   // Because doInBackground returns without waiting, this usually runs before the
			   // responses arrive, so both bars are hidden while data may still be loading.
			   editSearch.setVisibility(View.INVISIBLE);		   
			   HideKeyboard();
			   progressBar.setVisibility(View.GONE);
			   progressMenu.setVisibility(View.GONE);
		   }
		}
}
