/*
 * Runs the main browsing screen, which has four modes kept in the static statusFlag: 1 for home
 * categories, 2 for live channels, 3 for video on demand and 4 for favourites. Lists are read from
 * the local database through MainScreen.dbHandler into static lists on Channel_Package_Parser.
 * When a list is missing, it is fetched from the server and stored, as for VOD assets and the
 * program guide. One vertical list drives the selection: item clicks and scroll stops store the
 * row in index and seletedIndex, then post runnables on handler that refill the detail pane for
 * the current mode. The play buttons run channelPlay, vodPlay or homeCatPlay on worker threads.
 * Each checks the first package's price and the customer status before playVideoCall asks for a
 * stream URL and starts the player. init must run after setContentView, and it runs in the first
 * onResume and again after each rotation.
 */
package com.zalmevex.pockettv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.StrictMode;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.pockettv.database.DbHandler;
import com.zalmevex.pockettv.facebook.AsyncFacebookRunner;
import com.zalmevex.pockettv.facebook.BaseRequestListener;
import com.zalmevex.pockettv.facebook.DialogError;
import com.zalmevex.pockettv.facebook.Facebook;
import com.zalmevex.pockettv.facebook.FacebookError;
import com.zalmevex.pockettv.facebook.FbDialog;
import com.zalmevex.pockettv.lazylist.CategoryGridAdapter;
import com.zalmevex.pockettv.lazylist.ClipListAdapter;
import com.zalmevex.pockettv.lazylist.GViewVerticalAdapter;
import com.zalmevex.pockettv.lazylist.ImageLoader;
import com.zalmevex.pockettv.metadata.ChannelMetadata;
import com.zalmevex.pockettv.metadata.CommanVideoData;
import com.zalmevex.pockettv.metadata.HomeCateAssetMetadata;
import com.zalmevex.pockettv.metadata.HomeCategoryMetaData;
import com.zalmevex.pockettv.metadata.ProgramList;
import com.zalmevex.pockettv.metadata.SecureURLMetaData;
import com.zalmevex.pockettv.metadata.VODCategoryMetadata;
import com.zalmevex.pockettv.metadata.VODMetaData;
import com.zalmevex.pockettv.metadata.VodSubCateMetadata;
import com.zalmevex.pockettv.networkcheck.NetWorkCheck;
import com.zalmevex.pockettv.parser.AlertParser;
import com.zalmevex.pockettv.parser.Channel_Package_Parser;
import com.zalmevex.pockettv.parser.JSONParserClass;
import com.zalmevex.pockettv.utils.CategoryDialog;
import com.zalmevex.pockettv.utils.JSONParser;
import com.zalmevex.pockettv.utils.OptionDialog;
import com.zalmevex.pockettv.utils.Utils;
import com.appsflyer.AppsFlyerLib;
import com.google.analytics.tracking.android.EasyTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * HomeActivity show all the categories.
 * 
 */
public class HomeActivity extends Activity implements OnScrollListener {

	/**
	 * Pattern shared by DateTime() and the reminder click. It yields text such as "dd/MM/yyyy
	 * 21:30", with a two-digit 24-hour clock.
	 */
	public static final String DATE_FORMAT_NOW = "dd/MM/yyyy HH:mm";

	private SharedPreferences.Editor toEdit;

	/** This will be context for this activity. */
	public static Activity homeContext = null;

	/** varrible using to show the categories. */
	private CategoryAdapter categoryAdapter;

	private GViewVerticalAdapter gViewAdapter;

	static ClipListAdapter clipListAdapter;

	static boolean channelBool = false;

	/** variable for facebook. */
	public static SharedPreferences mPrefs;

	/**
	 * The VOD picked from the list. Click handlers set it on the UI thread before vodPlay reads it
	 * on a worker thread.
	 */
	public static VODMetaData vodObj = new VODMetaData();

	/**
	 * Reset to false at the start of every play request from this screen.
	 */
	public static boolean pendingPack = false;

	/**
	 * Backs VodListAdapter and the player gallery. getVODs and GetAssets replace it, and GetAssets
	 * writes it from a background thread before posting vodListHandler.
	 */
	public static ArrayList<VODMetaData> vodsdata = null;

	/**
	 * Position of vodObj within vodsdata. It is sent to the player as "pos".
	 */
	public static int selectedVod = 0;

	/**
	 * Bearer type sent with every stream request. onCreate sets it to "wifi", "2g" or "3g" when
	 * the device is online; otherwise it keeps its previous static value.
	 */
	public static String streamType = "3g";

	// global class (HomeActivity) context, so we can reuse later !
	public static HomeActivity context = null;

	/** Variable for flag(HomeCate, Livetv etc). */
	static int statusFlag = 1;

	/**
	 * The launch alert is shown only while this is 0. The exit confirmation sets it back to 0.
	 */
	static int test = 0;

	/**
	 * Set to true when the launch alert is dismissed with OK.
	 */
	static boolean popUpflag = false;

	/** Variable for category. */
	public static String selected_catogory = "";

	/** Array List. */
	public static ArrayList<CommanVideoData> commanDataArrayList = null;

	/**
	 * Separator that getVersionCodeValue places between the columns of one row.
	 */
	private static final String splitter = "splitter";

	/**
	 * Device name with its spaces removed, so "A B" becomes "AB". playVideoCall uses it to choose
	 * the player activity and passes it with the stream request.
	 */
	public static String deviceName = "";

	/**
	 * Short screen code sent with stream requests. The code uses "HS" for home, "LS" for live,
	 * "VS" or "VD" for on-demand and "FS" for favourites.
	 */
	public static String className = "";

	public static boolean MSISDNFlag = false;

	private ImageView RmvFavButton;

	private ImageView AddFavButton;

	/**
	 * When true, the back key reloads the live channel list instead of handling the guide or exit.
	 */
	private boolean backFlag;

	private ChannelMetadata channel;

	/** Instance of VODMetaData class. */
	private VODMetaData vodData;

	private ImageView favourtyButton;

	private LinearLayout.LayoutParams contentParams;

	/**
	 * Instance of program date,day,channel preview image etc. Its mean of
	 * program view.
	 */
	private TextView homeChannelTitle, homeCateChannelName,
			homeCateChannelDetail, emptylisttext, programsDate, programDay,
			vodTitleText, channelName;

	private TextView centerdivider;

	private ImageView sliderButton, catesliderButton;

	private ImageView channelimage, homePlayButton;

	private ImageView homeChannelPreviewImage;

	private ImageView homeCateButton;

	private ImageView searchButton;

	private ImageView liveButton;

	private ImageView ondemandButton;

	private ImageView settingButton;

	private ImageView vodbackbutton;

	private ImageView vodbackbuttonDump;

	private LinearLayout homeCatePage;

	private LinearLayout vodpage;

	private LinearLayout liveChannelPage;

	private ProgressBar progressBar;

	private ImageView FacebookButton, MSGButton;

	private ImageView HCFacebookButton, HCMSGButton;

	/** Instance of HomeCategoryMetaData class. */
	private ArrayList<HomeCateAssetMetadata> homeCateAssets;

	/** Instance of HomeCategoryMetaData class. */
	private HomeCateAssetMetadata homeCatechannel;

	/** Instance of ListAdapter class. */
	private ListAdapter listAdapter;

	/**
	 * Instance of for gallery view. Its mean of gallery view. Its mean of
	 * gallery view.
	 */
	private GridView gridView;

	/** Instance of horizontal view. */
	private ListView horizontalListView;
	private ListView vodList;
	private ListView subVodCatList;
	private ListView channellist;

	public ImageLoader imageLoader;
	private ImageView channelPlayImage;

	/** Instance of Vod list adapter class. */
	private VodListAdapter vodAdapter;
	private SubVodCatListAdapter subCatAdapter;

	/** Instance of Vod category list adapter class. */
	private VodCateListAdapter vodViewAdapter;

	/**
	 * Category that was active before the favourites button cleared it. favClickListener restores
	 * it when no favourites are found.
	 */
	private String temp_selected_catogory = "";

	/**
	 * Set by vodClickListener and cleared by the other modes. The search button reads it to choose
	 * between the VOD search and the channel search dialog.
	 */
	private boolean fromVod = false;
	private boolean fromSearch = false;

	/**
	 * Channel name used as the sid key in every program guide query. updateClipListAdapter sets
	 * it.
	 */
	private String serviceid = "";

	/**
	 * Guards the play buttons against a second tap while a play thread is running. It is cleared
	 * when the thread ends, on failures and in onResume.
	 */
	boolean flag;

	boolean calBool = false;

	private String toastText = null;

	public Handler handler = new Handler();

	private SimpleDateFormat simpleDate;
	private SimpleDateFormat simpleDay;
	private Date date;

	/** Date and day. Its mean of program row. */
	private String updateDate = "";
	private String updateDay = "";

	/**
	 * True while the full-day program guide replaces the channel preview. It changes what program
	 * row clicks and the back key do.
	 */
	boolean onPgListShow = false;
	boolean rotationChanged = false;

	/**
	 * Name of the channel last shown. epgListData falls back to the first channel when this is
	 * empty.
	 */
	private String tempChannelName = "";
	public ArrayList<VodSubCateMetadata> vodsubCateArr = null;

	/** Instance of ProgressDialog class. */
	private ProgressDialog dialog = null;
	private ProgressDialog Progdialog = null;

	/**
	 * Row position of the current selection in the vertical list. It indexes homeCatedata,
	 * channelsdata or vodCatedata depending on statusFlag.
	 */
	private int index = 0;
	/**
	 * Copy of index that survives layout rebuilds. callMeForRotation and the adapters' first-bind
	 * highlight read it.
	 */
	private int seletedIndex;
	/**
	 * Set by every onScroll callback. When the list then goes idle, onScrollStateChanged treats
	 * the first visible row as the new selection.
	 */
	boolean isScrollStopped = false;
	/**
	 * First visible row from the latest onScroll callback.
	 */
	private int firstVisible = 0;

	/** View select. */
	public View lastSelectedView = null;
	/**
	 * Channel category names read by getCategory and passed to CategoryDialog. CategoryAdapter
	 * also reads this field directly.
	 */
	public Vector<String> vectorCategory = new Vector<String>();

	private String vodCategoryName = "";
	private VodSubCateMetadata vodsubCatData;
	private String searchtext = "";
	private String CH_Name = "";

	/**
	 * Makes onResume run init and the initial mode load only once per instance.
	 */
	private boolean firstLaunch = true;

	/**
	 * Helper that supplies toasts, alerts, price lookups and the secure URL request.
	 */
	private GetChannelVodSubscribed cVS = new GetChannelVodSubscribed();
	private NetWorkCheck checkNetwork = new NetWorkCheck();
	/**
	 * Validity string from the package details. It is filled only for free packages and sent with
	 * the stream request.
	 */
	private String packagesValidity = "";
	private String type = "";
	private AlertDialog.Builder alertbox = null;
	private String channelStr = null;
	private String ChannelNameForMsg = null;

	/**
	 * Set when the settings dialog opens. The next onResume restores the current mode's views and
	 * then clears it.
	 */
	private boolean settingFlag = false;
	/**
	 * When true and no guide rows exist locally for a day, updateProgramList downloads that day
	 * from the server. EpgFromServer clears it again.
	 */
	private boolean fromdate = false;

	/** Home category asset position. */
	private int selectedHomeAssetPosition = 0;

	/**
	 * Holds "categoriesButton" after a category slider tap. onResume then filters channels by the
	 * category chosen in CategoryDialog.
	 */
	private String fromTarget = "";
	/**
	 * Channel id from the launch extras. updateGallery selects the matching row, and initPlay
	 * clears it after the first use.
	 */
	private String channelCode = "";
	private String channelType = "";
	/**
	 * Launch action from the "action" extra, or -1 when absent. A value of 2 makes the screen open
	 * the live list and play a channel directly.
	 */
	private int channelAction = -1;

	private InputMethodManager imm;

	private Bundle bundle = null;

	public Facebook mFacebook;

	public AsyncFacebookRunner mAsyncRunner;

	private TelephonyManager telMgr;

	boolean isLandscape = false;

	private LinearLayout ll;

	private RelativeLayout mTVheaderLayout;

	private LinearLayout vodHeader, channelHeader;

	private RelativeLayout livePreviewChannelView;

	private RelativeLayout homePreviewChannelView;

	private Cursor cursor = null;

	/**
	 * True while a VOD subcategory's list is shown with its back button.
	 */
	private boolean vodBackFlag = false;

	private SharedPreferences sharedPref = null;
	private String sp_currentDate = "";
	private boolean oriantatonFlag = false;

	private String vod_cat_id = null;

	private String vod_sub_cat_id = null;

	private RelativeLayout livetv_Layout;

	/** called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs the launch steps in order: window setup, reading the launch extras, choosing the
		// stream type, restoring the Facebook session, then an optional pop-up alert fetch. Views
		// are bound later, in the first onResume.
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main_frame_screen);

		// Static handles to this instance let other screens and helpers reach it.
		homeContext = this;

		EasyTracker.getInstance().setContext(getApplicationContext());
		EasyTracker.getTracker();

		// Above API level 9, this lifts all StrictMode thread checks, so disk and network work on
		// the main thread is neither reported nor stopped.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Removes every space from the device name before it is stored.
		deviceName = new Utils().getDeviceName().replaceAll(" ", "");
		System.out.println("deviceName is ==========" + deviceName);
		// extras passed with the launching intent
		if ((getIntent().getExtras()) != null) {
			bundle = getIntent().getExtras();
		}

		// The extra is a string parsed as an int. A non-numeric value throws NumberFormatException
		// here, during onCreate.
		if (bundle != null && bundle.containsKey("action")) {
			channelAction = Integer.parseInt(bundle.getString("action"));
		}

		// Reaching this branch means the bundle was non-null, since action came from it. For ctype
		// "NB" the category and subcategory ids are read along with the value; for other types
		// only the value is read, as a channel id.
		if (channelAction == 2) {
			if (bundle.containsKey("ctype")) {
				channelType = bundle.getString("ctype");
			}
			if ("NB".equals(channelType)) {
				if (bundle.containsKey("cat_id")) {
					vod_cat_id = bundle.getString("cat_id");
				}
				if (bundle.containsKey("scat_id")) {
					vod_sub_cat_id = bundle.getString("scat_id");
				}
				if (bundle.containsKey("value")) {
					channelCode = bundle.getString("value");
				}
			} else {
				if (bundle.containsKey("value")) {
					channelCode = bundle.getString("value");
				}
			}
		}

		// Keeps the display on while this screen is visible.
		getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// When online, Wi-Fi takes priority. If Wi-Fi is not connected, EDGE or GPRS maps to "2g"
		// and any other mobile type maps to "3g".
		if (checkNetwork.isOnline(this)) {
			if (mWifi != null && mWifi.isConnected()) {
				streamType = "wifi";
			} else if (new Utils().getNetworkType(telMgr).equalsIgnoreCase(
					"NETWORK_TYPE_EDGE")
					|| new Utils().getNetworkType(telMgr).equalsIgnoreCase(
							"NETWORK_TYPE_GPRS")) {
				streamType = "2g";
			} else {
				streamType = "3g";
			}
		}

		mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		/*
		 * Get existing access_token if any
		 */
		mPrefs = getPreferences(MODE_PRIVATE);
		// Restores the saved token and expiry from this activity's private preferences. A null
		// token or a 0 expiry means nothing was stored, so the session is left unset.
		String access_token = mPrefs.getString("access_token", null);
		long expires = mPrefs.getLong("access_expires", 0);
		if (access_token != null) {
			mFacebook.setAccessToken(access_token);
		}
		if (expires != 0) {
			mFacebook.setAccessExpires(expires);
		}
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);

		context = this;

		imageLoader = new ImageLoader(this);

		getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		// Resets the static mode, which can keep a value from an earlier instance, so every new
		// screen starts in home mode.
		statusFlag = 1;
		// The pop-up message is fetched only on a normal launch, not on a direct-play launch. The
		// fetch and parse run in doInBackground, and the result lands in the static
		// AlertParser.alertData.
		if (channelAction != 2) {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					JSONParser parser2 = new JSONParser();
					String url2 = "http://api.example/AIRDTH/index.php?d=API&platform=Android&c=Authentication&format=json&m=PopUpMessage&&device_id="
							+ new Utils().getDeviceId(HomeActivity.this);
					String responseData = parser2.getJSONFromUrl(url2);
					AlertParser aparser = new AlertParser();
					aparser.JSONAlertParser(responseData);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// Shows the server alert at most once per server date. When the date differs
					// from the saved one and the code is 0, a non-empty message opens a dialog and
					// the date is saved. A non-zero code shows the message as a toast without
					// saving the date, so that toast appears again on every launch.
					if (AlertParser.alertData.getCurr_date() != "") {
						sp_currentDate = getAlertMySharedPrefernces();

						if (!AlertParser.alertData.getCurr_date().equalsIgnoreCase(
								sp_currentDate)) {
							if (AlertParser.alertData.getCode() == 0) {
								try {

									if (test == 0) {

										String alertText = AlertParser.alertData
												.getMessage();

										if ((alertText != null)
												&& !(alertText.equals("")))
											showAlertDiaLog(alertText);

										saveAlertSharedPrefernces(AlertParser.alertData
												.getCurr_date());
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(HomeActivity.this, AlertParser.alertData.getMessage(),
										Toast.LENGTH_LONG).show();
							}

						}
					}
				}
			}.execute();
		}

	}

	/**
	 * Replays the saved selection after the layout is rebuilt, doing what an item click would do
	 * in each mode. A bad index or a missing view is caught and logged.
	 */
	private void callMeForRotation() {

		index = seletedIndex;

		try {

			horizontalListView.setSelection(index);

			if (statusFlag == 1) {
				handler.post(gallaryClickListener(index));
				handler.post(imageHandler(0));
				homeChannelTitle.setText(Channel_Package_Parser.homeCatedata
						.get(index).getHome_Cat_Name());
			}

			if ((statusFlag == 2) || (statusFlag == 4)) {

				lastSelectedView
						.setBackgroundResource(R.drawable.selector);
				handler.post(updateClipListAdapter(
						Channel_Package_Parser.channelsArr.get(index), index));
			}

			if (statusFlag == 3) {
				handler.post(updateVodListAdapter(
						Channel_Package_Parser.vodCatedata.get(index), index));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the orientation constant from the current configuration.
	 */
	public int getScreenOrientation() {
		return getResources().getConfiguration().orientation;

	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();

		// Drops cached images when the system reports low memory.
		imageLoader.clearCache();
		System.gc();
	}

	@Override
	public void onConfigurationChanged(Configuration newconfig) {
		// The screen handles its own configuration change. It rebuilds the layout, binds views
		// again through init, restores the mode and the selection, and does not go through a new
		// onCreate.
		super.onConfigurationChanged(newconfig);

		// Drops the drawing caches of the two preview images from the old layout before the new
		// layout replaces them.
		clearAllBitmaps();

		setContentView(R.layout.main_frame_screen);

		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		// Screen size is published in Constants for other code to use.
		Constants.width = display.getWidth();
		Constants.height = display.getHeight();

		android.os.Process.setThreadPriority(12);
		init();
		// A Facebook dialog open during rotation belongs to the old window, so it is dismissed and
		// the login starts again.
		if (Constants.facebookFlag) {
			Constants.facebookFlag = false;
			FbDialog.FbD.dismiss();
			registerForFacebook();
		}

		if (statusFlag == 1) {
			className = "HS";
			homeCateButton.setBackgroundResource(R.drawable.home_focused);
			handler.post(homeClickListener());
			// Home mode starts again from the first asset after rotation.
			selectedHomeAssetPosition = 0;
			String query = "select * from " + Constants.homeCateTableName
					+ " order by home_cate_order";
			updateHomeCategory(query);
		}
		if (statusFlag == 2) {
			className = "LS";
			homeCateButton.setBackgroundResource(R.drawable.home);
			liveButton.setBackgroundResource(R.drawable.live_tv_focused);
			handler.post(liveClickListener());
		} else if (statusFlag == 3) {
			className = "VD";
			homeCateButton.setBackgroundResource(R.drawable.home);
			ondemandButton.setBackgroundResource(R.drawable.ondemand_focused);
			handler.post(vodClickListener());
		} else if (statusFlag == 4) {
			className = "FS";
			homeCateButton.setBackgroundResource(R.drawable.home);
			searchtext = "";
			favourtyButton.setBackgroundResource(R.drawable.favourite_focused);
			handler.post(favClickListener());
		}

		// Must run after the mode has been restored, because it reads statusFlag and the lists
		// that the mode loads filled.
		callMeForRotation();

	}

	/** Clear all the images from bit map. */
	private void clearAllBitmaps() {
		// Each image view's cache is destroyed and its field is set to null. init assigns both
		// fields again from the new layout.
		if (channelimage != null) {
			channelimage.destroyDrawingCache();
			channelimage.setDrawingCacheEnabled(true);
			channelimage = null;
		}
		if (homeChannelPreviewImage != null) {
			homeChannelPreviewImage.destroyDrawingCache();
			homeChannelPreviewImage.setDrawingCacheEnabled(true);
			homeChannelPreviewImage = null;
		}
	}

	/** Initialize the all instance. */
	private void init() {
		// Fallback top offset for the program list when it has no child rows yet.
		int defualtTop = 0;
		imageLoader = new ImageLoader(this);
		android.os.Process.setThreadPriority(12);
		// Header formats: "dd MMMM yyyy" gives the day, month name and year, and "EEEE" gives the
		// weekday name. The prev/next arrows parse the date text back with simpleDate, so both
		// must use the same pattern.
		simpleDate = new SimpleDateFormat("dd MMMM yyyy");
		simpleDay = new SimpleDateFormat("EEEE");
		date = new Date();
		updateDate = simpleDate.format(date);
		updateDay = simpleDay.format(date);

		// View lookups sit in one try block, so a failure logs and leaves the later fields
		// unbound.
		try {

			centerdivider = (TextView) findViewById(R.id.centerdivider);
			gridView = (GridView) findViewById(R.id.ChannelGridView);
			horizontalListView = (ListView) findViewById(R.id.gallery1);
			homeCateButton = (ImageView) findViewById(R.id.HomeCategories);
			searchButton = (ImageView) findViewById(R.id.SearchAndCate);
			liveButton = (ImageView) findViewById(R.id.LiveTV);
			ondemandButton = (ImageView) findViewById(R.id.On_Demand);
			favourtyButton = (ImageView) findViewById(R.id.Favourite);
			settingButton = (ImageView) findViewById(R.id.Setting);

			homeCatePage = (LinearLayout) findViewById(R.id.homeCateFrame);
			vodpage = (LinearLayout) findViewById(R.id.vodFrame);

			channelimage = (ImageView) findViewById(R.id.ChannelPreviewImage);

			progressBar = (ProgressBar) findViewById(R.id.progressBar1);

			mTVheaderLayout = (RelativeLayout) findViewById(R.id.MtvHeader);

			homePlayButton = (ImageView) findViewById(R.id.HomeCateChannelPlayImage);
			homeChannelPreviewImage = (ImageView) findViewById(R.id.HomeCateChannelPreviewImage);
			homeChannelTitle = (TextView) findViewById(R.id.ChannelCateName);
			homeCateChannelName = (TextView) findViewById(R.id.HomeCateChannelName);
			homeCateChannelDetail = (TextView) findViewById(R.id.ChannelDetail);
			HCMSGButton = (ImageView) findViewById(R.id.HCMSGButton);
			HCFacebookButton = (ImageView) findViewById(R.id.HCFacebookButton);

			vodHeader = (LinearLayout) findViewById(R.id.VodTitlelayout);

			channelHeader = (LinearLayout) findViewById(R.id.ChannelListHeader);

			programsDate = (TextView) findViewById(R.id.DateTime);
			programDay = (TextView) findViewById(R.id.DayText);

			homeCateChannelName = (TextView) findViewById(R.id.HomeCateChannelName);
			homeCateChannelDetail = (TextView) findViewById(R.id.ChannelDetail);

			liveChannelPage = (LinearLayout) findViewById(R.id.homePageFrame);

			channelName = (TextView) findViewById(R.id.chennaltext);
			channelName.setEllipsize(TextUtils.TruncateAt.END);

			homePreviewChannelView = (RelativeLayout) findViewById(R.id.HomePreviewChannelLayout);

			livePreviewChannelView = (RelativeLayout) findViewById(R.id.LivePreviewChannelLayout);

			AddFavButton = (ImageView) findViewById(R.id.AddFavButton);
			RmvFavButton = (ImageView) findViewById(R.id.RmvFavButton);

			channelPlayImage = (ImageView) findViewById(R.id.ChannelPlayImage);
			FacebookButton = (ImageView) findViewById(R.id.FacebookButton);
			MSGButton = (ImageView) findViewById(R.id.MSGButton);

			vodTitleText = (TextView) findViewById(R.id.VodTextTitle);
			vodbackbutton = (ImageView) findViewById(R.id.BackButton);
			vodbackbuttonDump = (ImageView) findViewById(R.id.BackButtonDump);

			emptylisttext = (TextView) findViewById(R.id.emptylisttext);
			channellist = (ListView) findViewById(R.id.programlist);
			channellist.setClickable(false);
			channellist.setCacheColorHint(Color.TRANSPARENT);
			livetv_Layout = (RelativeLayout)findViewById(R.id.Livetv_layout);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both slider buttons clear the chosen category and mark fromTarget. onResume then filters
		// the channel list by the category picked in the dialog.
		sliderButton = (ImageView) findViewById(R.id.sliderButton);
		sliderButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CategoryDialog.selected_catogory = "";
				fromTarget = "categoriesButton";
				handler.post(getCategory());
			}
		});
		catesliderButton = (ImageView) findViewById(R.id.CatesliderButton);
		catesliderButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fromTarget = "categoriesButton";
				CategoryDialog.selected_catogory = "";
				handler.post(getCategory());
			}
		});

		// Home mode drops the cached home categories, so updateHomeCategory reads them from the
		// database again.
		if (statusFlag == 1) {
			className = "HS";
			if (Channel_Package_Parser.homeCatedata != null) {
				Channel_Package_Parser.homeCatedata.clear();
			}
			Channel_Package_Parser.homeCatedata = null;
			homeCateButton.setBackgroundResource(R.drawable.home_focused);
			String query = "select * from " + Constants.homeCateTableName
					+ " order by home_cate_order";
			updateHomeCategory(query);

		}
		horizontalListView.setOnScrollListener(this);
		horizontalListView.setCacheColorHint(Color.TRANSPARENT);
		horizontalListView.invalidate();
		horizontalListView.setSelector(R.layout.list_selector);
		horizontalListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						// Removes the highlight from the previous row before the clicked row
						// becomes the selection.
						if (lastSelectedView != null) {
							lastSelectedView.setBackgroundDrawable(null);

						}

						// index and seletedIndex both take the clicked position, so rotation and
						// rebinding restore the same row.
						index = position;
						seletedIndex = position;

						try {
							horizontalListView.setSelection(index);

							lastSelectedView = v;

							if (statusFlag == 1) {
								lastSelectedView
										.setBackgroundResource(R.drawable.selector);
								handler.post(gallaryClickListener(index));
								handler.post(imageHandler(0));
								homeChannelTitle
										.setText(Channel_Package_Parser.homeCatedata
												.get(index)
												.getHome_Cat_Name());
							}

							if ((statusFlag == 2) || (statusFlag == 4)) {

								lastSelectedView
										.setBackgroundResource(R.drawable.selector);
								handler.post(updateClipListAdapter(
										Channel_Package_Parser.channelsArr
												.get(index), index));
							}

							if (statusFlag == 3) {
								lastSelectedView
										.setBackgroundResource(R.drawable.selector);
								handler.post(updateVodListAdapter(
										Channel_Package_Parser.vodCatedata
												.get(index), index));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		// Play for the selected live channel. The gallery list is built from channelsdata on the
		// UI thread, a progress dialog is shown, and channelPlay runs on a new thread with the
		// channel at index. When offline, a toast is posted and the screen finishes.
		channelPlayImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				android.os.Process.setThreadPriority(
						android.os.Process.myTid(), -15);
				HomeActivity.pendingPack = false;
				if (checkNetwork.isOnline(HomeActivity.this)) {
					// flag stays true until the worker thread returns, so a second tap during the
					// request does nothing.
					if (!flag) {
						flag = true;
						setLiveChannelForVideoViewGallry(Channel_Package_Parser.channelsdata);
						try {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							dialog = ProgressDialog.show(HomeActivity.this, "",
									"Please wait...");
							new Thread(new Runnable() {
								@Override
								public void run() {

									channel = Channel_Package_Parser.channelsdata
											.get(index);
									channelPlay();
									flag = false;

								}

							}).start();
						} catch (Exception e) {
							flag = false;
							Log.d("Error is ", e.getMessage());
							e.printStackTrace();
						}
					}
				} else {
					handler.post(cVS.toastMsg(HomeActivity.this,
							"No internet access..."));
					finish();
				}
			}
		});

		// Play for the home asset picked in the grid. The gallery list is built from
		// homeCateAssets and homeCatPlay runs on a worker thread, with the same flag guard and
		// offline handling as the channel play button.
		homePlayButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				android.os.Process.setThreadPriority(
						android.os.Process.myTid(), -15);
				HomeActivity.pendingPack = false;
				if (checkNetwork.isOnline(HomeActivity.this)) {
					if (!flag) {
						flag = true;
						try {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							dialog = ProgressDialog.show(HomeActivity.this, "",
									"Please wait...");
							new Thread(new Runnable() {

								@Override
								public void run() {

									setHomeCateForVideoViewGallry(homeCateAssets);
									homeCatPlay();
									flag = false;
								}
							}).start();
						} catch (Exception e) {
							flag = false;
							Log.d("Error is ", e.getMessage());
							e.printStackTrace();
						}
					}
				} else {
					handler.post(cVS.toastMsg(HomeActivity.this,
							"No internet access..."));
					finish();
				}
			}
		});

		// A grid tap only selects and previews the asset. homePlayButton later plays the asset at
		// selectedHomeAssetPosition.
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				selectedHomeAssetPosition = position;
				handler.post(imageHandler(position));
			}
		});

		// Resets the selection, search and category state before posting the home mode load.
		homeCateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedHomeAssetPosition = 0;
				index = 0;
				seletedIndex = 0;
				HomeActivity.className = "HS";
				fromSearch = false;
				statusFlag = 1;
				fromTarget = "";
				vodBackFlag = false;
				searchtext = "";
				CategoryDialog.selected_catogory = "";
				handler.post(homeClickListener());
			}
		});

		// Same reset for live mode. liveClickListener builds its query from the cleared search
		// text and category.
		liveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				index = 0;
				seletedIndex = 0;
				HomeActivity.className = "LS";
				fromSearch = false;
				statusFlag = 2;
				fromTarget = "";
				searchtext = "";
				vodBackFlag = false;
				CategoryDialog.selected_catogory = "";
				handler.post(liveClickListener());

			}
		});

		// index is reset before vodClickListener reads vodCatedata at index. The mode changes to 3
		// only if VOD categories exist.
		ondemandButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				index = 0;
				seletedIndex = 0;
				HomeActivity.className = "VS";
				fromSearch = false;
				fromTarget = "";
				searchtext = "";
				handler.post(vodClickListener());
			}
		});

		vodbackbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.post(vobBackClick());

			}
		});

		// Saves the active category before clearing it, so favClickListener can restore it when
		// the favourites list turns out empty.
		favourtyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchtext = "";
				temp_selected_catogory = CategoryDialog.selected_catogory;
				CategoryDialog.selected_catogory = "";
				index = 0;
				seletedIndex = 0;
				className = "FS";
				fromTarget = "";
				handler.post(favClickListener());

			}
		});

		settingButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fromTarget = "";
				handler.post(settingClick());
			}
		});

		// Adds the selected channel to favourites. A count of exactly 1 for that id with
		// favourites='true' means it is already marked; otherwise the row is updated. The cursor
		// is closed in finally even when the lookup throws.
		AddFavButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Cursor mCursor = null;
				try {
					String query = "select * from channels  where id='"
							+ sqlText(Channel_Package_Parser.channelsdata.get(index)
									.getCh_id()) + "' and favourites='true'";
					mCursor = MainScreen.dbHandler.getData(query);

					if (mCursor.getCount() == 1) {
						toastText = "Channel already added to favourite list";
					} else {

						query = "Update channels set favourites='true' where id='"
								+ sqlText(Channel_Package_Parser.channelsdata.get(index)
										.getCh_id()) + "'";
						MainScreen.dbHandler.executeQuery(query);
						toastText = "Channel added to favourite list";

					}
					handler.post(cVS.toastMsg(HomeActivity.this, toastText));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (mCursor != null) {
						mCursor.close();
					}
				}

			}
		});
		// Clears the favourite mark, then reloads the favourites list. index goes back to 0 so the
		// shorter list has a valid selection. When no favourites remain, the live list is loaded
		// instead.
		RmvFavButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String query = "Update channels set favourites='false' where id='"
							+ sqlText(Channel_Package_Parser.channelsdata.get(index)
									.getCh_id()) + "'";
					MainScreen.dbHandler.executeQuery(query);
					handler.post(cVS.toastMsg(HomeActivity.this,
							"Channel removed from favourite list"));

					query = "SELECT * FROM channels where favourites='true' and flag='true' order by displayOrder";
					index = 0;

					if (MainScreen.dbHandler.getDataForChannels(query).size() > 0) {
						updateGallery(query);

						if ((Channel_Package_Parser.channelsArr == null)
								|| (Channel_Package_Parser.channelsArr.size() == 0)) {
							statusFlag = 1;
							RmvFavButton.setVisibility(View.GONE);
							AddFavButton.setVisibility(View.VISIBLE);
							handler.post(liveClickListener());
						}
					} else {
						handler.post(liveClickListener());
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		});
		// Both message buttons check the SIM first. getSIMState opens the SMS dialog only when the
		// SIM is ready.
		MSGButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getSIMState();
			}
		});
		HCMSGButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getSIMState();
			}
		});

		FacebookButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				registerForFacebook();

			}

		});

		HCFacebookButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				registerForFacebook();
			}
		});

		searchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// fromVod is true only in VOD mode. Otherwise the channel search dialog opens.
				if (fromVod) {
					VodSearchScreen.context = HomeActivity.this;
					handler.post(VodChannelSearch());
				} else {
					handler.post(liveChannelSearch());
					fromVod = false;
				}
			}
		});

		// Previous-day arrow. It parses the header date text, steps back one calendar day
		// (Calendar rolls across months and years), updates the header, and reloads the guide.
		// fromdate is set, so a day missing locally is downloaded.
		ImageView prevDate = (ImageView) findViewById(R.id.leftarrowid);
		prevDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					date = simpleDate.parse(programsDate.getText().toString());
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					cal.add(Calendar.DAY_OF_YEAR, -1);
					fromdate = true;
					programsDate.setText(simpleDate.format(cal.getTime()));
					programDay.setText(simpleDay.format(cal.getTime()));

					handler.post(getFullProgramList(cal));
				} catch (ParseException e) {
					Log.d("prevDate error ", e.getMessage());
					e.printStackTrace();
				}
			}
		});

		ImageView nextDate = (ImageView) findViewById(R.id.rightarrowid);
		nextDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					date = simpleDate.parse(programsDate.getText().toString());
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					cal.add(Calendar.DAY_OF_YEAR, 1);
					fromdate = true;
					programsDate.setText(simpleDate.format(cal.getTime()));
					programDay.setText(simpleDay.format(cal.getTime()));

					handler.post(getFullProgramList(cal));
				} catch (ParseException e) {
					Log.d("nextDate error ", e.getMessage());
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Reapplies the program list's selection and top offset. With no child rows yet, the
		// offset is defualtTop, which is 0.
		int selectedPosition = channellist.getSelectedItemPosition();
		View v = channellist.getChildAt(0);
		int top = (v == null) ? defualtTop : v.getTop();
		channellist.setSelectionFromTop(selectedPosition, top);

		// In full-guide mode, a row tap opens a calendar event editor for that program. Otherwise
		// the first tap switches to the full guide through epgListData.
		channellist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				if (onPgListShow) {
					try {
						calBool = true;
						Calendar cal = Calendar.getInstance();
						String tempDate = programsDate.getText().toString();
						SimpleDateFormat sdf = new SimpleDateFormat(
								DATE_FORMAT_NOW);
						// The header text is parsed with the deprecated Date(String) constructor,
						// formatted with DATE_FORMAT_NOW, and cut at the first space, leaving only
						// the dd/MM/yyyy part. The row's start or end time is then appended and
						// parsed back with the same pattern to get milliseconds for the event.
						String _date = sdf.format(new Date(tempDate));
						_date = _date.substring(0, _date.indexOf(" "));

						String end_date = _date + " "
								+ DbHandler.epgList.getEndtime().get(arg2);
						String st_date = _date + " "
								+ DbHandler.epgList.getStarttime().get(arg2);

						Intent l_intent = new Intent(Intent.ACTION_EDIT);
						l_intent.setType("vnd.android.cursor.item/event");

						l_intent.putExtra("title", "TV: "
								+ DbHandler.epgList.getPtitle().get(arg2));

						// Any parse or intent failure is caught below and reported as "Reminder
						// could not be set".
						cal.setTime(sdf.parse(st_date));
						l_intent.putExtra("beginTime", cal.getTimeInMillis());
						cal.setTime(sdf.parse(end_date));
						l_intent.putExtra("endTime", cal.getTimeInMillis());

						l_intent.putExtra("allDay", 0);

						l_intent.putExtra("eventStatus", 1);
						l_intent.putExtra("visibility", 0);
						l_intent.putExtra("transparency", 0);
						l_intent.putExtra("hasAlarm", 1);
						startActivity(l_intent);

					} catch (Exception e) {
						Toast.makeText(HomeActivity.this, "Reminder could not be set",
								Toast.LENGTH_LONG).show();
					}

				} else {

					// Marks the guide as shown before loading it, so the next row tap sets a
					// reminder instead.
					onPgListShow = true;

					epgListData();

				}

			}

		});

		// A subcategory tap loads its VODs locally or from the server, puts the subcategory name
		// in the title, and shows the back button that vobBackClick handles.
		subVodCatList = (ListView) findViewById(R.id.SubCatList);
		subVodCatList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				try {

					VodSubCateMetadata vodSubcat = vodsubCateArr.get(position);

					String query = "Select * from VodTable where sub_cat_id='"
							+ sqlText(vodSubcat.getScat_id()) + "'";

					getVODs(query, "subcat", vodSubcat.getCat_id(),
							vodSubcat.getScat_id());
					vodTitleText.setText(vodsubCateArr.get(position)
							.getScat_desc());
					subVodCatList.setVisibility(View.GONE);
					vodbackbutton.setVisibility(View.VISIBLE);
					vodbackbuttonDump.setVisibility(View.INVISIBLE);
					vodBackFlag = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// A VOD row tap sets selectedVod and vodObj on the UI thread, then runs vodPlay on a
		// worker thread behind the flag guard. When offline, only a toast is shown and the screen
		// stays open.
		vodList = (ListView) findViewById(R.id.VodList);
		vodList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				pendingPack = false;
				if (checkNetwork.isOnline(HomeActivity.this)) {
					if (!flag) {
						flag = true;
						setVodForVideoViewGallry(vodsdata);
						try {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							dialog = ProgressDialog.show(HomeActivity.this, "",
									"Please wait...");
							selectedVod = arg2;
							vodObj = vodsdata.get(selectedVod);
							new Thread(new Runnable() {
								@Override
								public void run() {
									vodPlay();
									flag = false;
								}
							}).start();
						} catch (Exception e) {
							flag = false;
							Log.d("Thumbnail Click Error is ", e.getMessage());
							e.printStackTrace();
						}
					}
				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					handler.post(cVS.toastMsg(HomeActivity.this,
							"No internet access..."));
				}
			}
		});

	}

	/**
	 * Fills the home preview pane with the asset at pos. The title comes from the category at
	 * index, while the image, name and detail come from homeCateAssets. channelStr keeps the asset
	 * name for the share and SMS actions. Before the assets are loaded, the get throws, and the
	 * exception is logged.
	 */
	public Runnable imageHandler(final int pos) {
		return new Runnable() {

			@Override
			public void run() {
				try {

					homeChannelTitle
							.setText(Channel_Package_Parser.homeCatedata.get(
									index).getHome_Cat_Name());
					// The image URL is the server icon path joined with the asset's icon file
					// name. The file name is also passed as the cache key.
					imageLoader.CateDisplayImage(
							JSONParserClass.exInfoData.getIcon_path()
							+ homeCateAssets.get(pos).getCa_icon(),
							homeChannelPreviewImage, HomeActivity.this, true,
							"preview", homeCateAssets.get(pos).getCa_icon());
					ChannelNameForMsg = homeCateAssets.get(pos).getCa_name();
					homeCateChannelName.setText(ChannelNameForMsg);
					homeCateChannelDetail.setText(homeCateAssets.get(pos)
							.getCa_des());

					channelStr = homeCateAssets.get(pos).getCa_name();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * This function used for facebook authentication and session.
	 */

	private void facebookimp() {
		mFacebook.authorize(this, new String[] {
				"email", "publish_stream", "offline_access",
				"read_friendlists", "user_about_me", "friends_about_me",
				"user_birthday,friends_birthday", " user_location",
				"friends_location" },
				new Facebook.DialogListener() {
					@Override
					public void onComplete(Bundle values) {
						Progdialog = ProgressDialog.show(HomeActivity.this,
								"Loading...", "Loading...", true, false);
						mAsyncRunner = new AsyncFacebookRunner(mFacebook);
						// The post names the channel by mode. Home and VOD modes use channelStr,
						// falling back to the first home asset. Live and favourites modes use the
						// channel name shown on screen.
						if ((statusFlag != 2) && (statusFlag != 4)) {

							if ((channelStr == null) || channelStr.equals("")) {
								channelStr = homeCateAssets.get(0).getCa_name();
							}
							CH_Name = channelStr.toString();

						} else {
							CH_Name = channelName.getText().toString();

						}

						// The wall post runs through the async runner with the progress dialog and
						// handler. facebookFlag is cleared so a later rotation does not reopen the
						// login.
						mAsyncRunner.postOnWall(
								"Watching " + CH_Name
										+ " channel on mobile via airtel pocket TV app for Android.",
								HomeActivity.this, Progdialog, handler);

						Constants.facebookFlag = false;
					}

					@Override
					public void onError(DialogError e) {
						e.printStackTrace();
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onFacebookError(FacebookError e) {
						e.printStackTrace();
					}

				});
	}

	private void updateGallery(String query) {
		// A new DbHandler replaces an existing one before the query. If the handler is null it
		// stays null, and the query below throws and is logged.
		try {
			if (MainScreen.dbHandler != null) {
				MainScreen.dbHandler = null;
				MainScreen.dbHandler = new DbHandler(HomeActivity.this,
						Constants.DB_NAME, 1);
				MainScreen.dbHandler.createDatabase();

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			// The query runs once to test for rows and again to fill the list. With no rows,
			// channelsArr keeps its earlier contents.
			if (MainScreen.dbHandler.getDataForChannels(query).size() > 0) {
				if (Channel_Package_Parser.channelsArr != null) {
					Channel_Package_Parser.channelsArr.clear();
					Channel_Package_Parser.channelsArr = null;
				}

				Channel_Package_Parser.channelsArr = new ArrayList<ChannelMetadata>();
				Channel_Package_Parser.channelsArr = MainScreen.dbHandler
						.getDataForChannels(query);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if ((Channel_Package_Parser.channelsArr != null) && (Channel_Package_Parser.channelsArr.size() > 0)) {

			if (Channel_Package_Parser.channelsdata != null) {

				Channel_Package_Parser.channelsdata.clear();
				Channel_Package_Parser.channelsdata = null;
			}

			Channel_Package_Parser.channelsdata = new ArrayList<ChannelMetadata>();

			// channelsdata is rebuilt as a copy of channelsArr, so list positions match between
			// the two.
			for (int i = 0; i < Channel_Package_Parser.channelsArr.size(); i++) {
				Channel_Package_Parser.channelsdata
						.add(Channel_Package_Parser.channelsArr
								.get(i));
				
				ChannelMetadata ch = Channel_Package_Parser.channelsArr
						.get(i);
				// When a launch channel id is pending, the matching row becomes the selection. For
				// example, a code matching the third row's id sets index to 2. If several rows
				// match, the last one wins.
				if (!channelCode.equals("") && ch.getCh_id().equals(channelCode)) {
					index = i;
				}

			}

			// Posts the list adapter, then refreshes the detail pane for the channel at index.
			// Failures here are swallowed.
			try {
				handler.post(galleryHandler());
				channel = Channel_Package_Parser.channelsdata.get(index);

				handler.post(updateClipListAdapter(
						channel, index));
				horizontalListView.setOnScrollListener(this);
				horizontalListView.invalidate();
			} catch (Exception e) {

			}

		} else {
			// This branch is reached only when channelsArr is null or empty. It shows "No Channels
			// Found" and clears the search text and category, so the next load uses the full list.
			if (!fromSearch
					&& !TextUtils.isEmpty(CategoryDialog.selected_catogory)) {
				if ((Channel_Package_Parser.channelsArr == null)
						|| (Channel_Package_Parser.channelsArr.size() < 1)) {

					Toast.makeText(this, "No Channels Found", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(this, "No Channels Found", Toast.LENGTH_LONG)
						.show();
			}
			fromSearch = false;
			searchtext = "";
			CategoryDialog.selected_catogory = "";
		}
	}

	/**
	 * Fetches Home categories from local DB.
	 * 
	 */
	private void updateHomeCategory(String query) {

		// The database is read only when the cached home categories are missing or empty. Callers
		// that need fresh data set the cache to null first, as init does.
		if ((Channel_Package_Parser.homeCatedata == null)
				|| (Channel_Package_Parser.homeCatedata.size() == 0)) {
			try {
				if (MainScreen.dbHandler != null) {
					MainScreen.dbHandler = null;

					MainScreen.dbHandler = new DbHandler(HomeActivity.this,
							Constants.DB_NAME, 1);
					MainScreen.dbHandler.createDatabase();

				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			if (Channel_Package_Parser.homeCatedata != null) {
				Channel_Package_Parser.homeCatedata.clear();
				Channel_Package_Parser.homeCatedata = null;
			}

			try {
				Channel_Package_Parser.homeCatedata = new ArrayList<HomeCategoryMetaData>();
				Channel_Package_Parser.homeCatedata = MainScreen.dbHandler
						.getDataForHomeCategory(query);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// With categories present, the assets of the category at index are posted and the list
		// adapter is set. With none, the screen falls back to live channels.
		if ((Channel_Package_Parser.homeCatedata != null)
				&& (Channel_Package_Parser.homeCatedata.size() > 0)) {
			handler.post(updateHomeCateListAdapter(index));
			horizontalListView.setAdapter(new HomeCateArrayAdapter(
					HomeActivity.this, R.layout.category_gallery_row,
					Channel_Package_Parser.homeCatedata));
			horizontalListView.setOnScrollListener(this);
			horizontalListView.setSelector(R.drawable.selector);
			horizontalListView.setSelection(index);
			horizontalListView.invalidate();

		} else {
			handler.post(liveClickListener());
		}

	}

	/** Loads the channel categories and shows the category dialog. */
	private Runnable getCategory() {
		return new Runnable() {

			@Override
			public void run() {
				// Rebuilds the category names from the first column of channelCategory, in the
				// order the database returns them.
				if (vectorCategory != null) {
					vectorCategory.clear();
					vectorCategory = null;
				}
				searchtext = "";
				vectorCategory = new Vector<String>();
				Cursor cur = null;
				try {
					String query = "Select `cat_name` from channelCategory";
					cur = MainScreen.dbHandler.getData(query);
					while (cur.moveToNext()) {
						String cat_name = cur.getString(0);
						vectorCategory.add(cat_name);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closing a null cursor throws, and that throw is caught here, so a failed
					// query still reaches the checks below.
					try {
						cur.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}

				// With at least one category, the selection is reset to the first row and the
				// dialog is shown. The dialog window takes this activity window's attributes with
				// the height set to fill the screen, is placed on the left and gets a translucent
				// background.
				if (vectorCategory != null && vectorCategory.size() > 0) {
					index = 0;
					seletedIndex = 0;
					CategoryDialog.showIntroTextIfNecessary(HomeActivity.this,
							channelName.getText().toString(), vectorCategory);
					WindowManager.LayoutParams params = getWindow()
							.getAttributes();
					params.height = WindowManager.LayoutParams.MATCH_PARENT;
					CategoryDialog.dialog.getWindow().setGravity(Gravity.LEFT);
					CategoryDialog.dialog.getWindow().setAttributes(params);
					CategoryDialog.dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(getResources().getColor(R.color.catetransparent)));
					CategoryDialog.dialog.show();
				} else {
					// No categories gives a toast, and the helper is recreated first if it is
					// missing.
					if (cVS == null) {
						cVS = new GetChannelVodSubscribed();
					}
					handler.post(cVS.toastMsg(HomeActivity.this,
							"No category found"));
				}
			}
		};
	}

	/**
	 * Installs a new GViewVerticalAdapter for the channel list and restores the selection at
	 * index.
	 */
	public Runnable galleryHandler() {
		return new Runnable() {

			@Override
			public void run() {

				gViewAdapter = new GViewVerticalAdapter(HomeActivity.this);
				gViewAdapter.notifyDataSetInvalidated();
				gViewAdapter.notifyDataSetChanged();

				try {
					horizontalListView.setAdapter(gViewAdapter);
					horizontalListView.setSelection(index);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Row adapter for the home categories in the vertical list. Each row shows the category icon
	 * loaded from the server icon path plus the icon file.
	 */
	private class HomeCateArrayAdapter extends
			ArrayAdapter<HomeCategoryMetaData> {

		int width_tmp = 0, height_tmp = 0;
		private LinearLayout galleryBackground = null;

		private ArrayList<LinearLayout> borderLayout = new ArrayList<LinearLayout>();

		private boolean firstTime = true;

		public HomeCateArrayAdapter(Context context, int textViewResourceId,
				ArrayList<HomeCategoryMetaData> categoryList) {

			super(context, textViewResourceId, categoryList);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			LayoutInflater inflater = getLayoutInflater();

			if (convertView == null) {
				vi = inflater.inflate(R.layout.vodgallery_row, parent, false);
			}

			ImageView imageView = (ImageView) vi.findViewById(R.id.imageView1);
			LinearLayout ll = (LinearLayout) vi.findViewById(R.id.iconlayout);

			// The row at seletedIndex is highlighted only on this adapter's first bind of it, and
			// becomes lastSelectedView. Later highlights come from clicks and scroll stops.
			if ((position == seletedIndex) && (firstTime)) {
				ll.setBackgroundResource(R.drawable.selector);
				lastSelectedView = ll;
				firstTime = false;
			}
			// Every bind appends the row's layout, so this list grows with each getView call.
			borderLayout.add(ll);
			try {

				imageLoader
						.DisplayImage(
								JSONParserClass.exInfoData
												.getIcon_path()
										+ Channel_Package_Parser.homeCatedata
												.get(position).getIcon(),
								imageView, HomeActivity.this,
								Channel_Package_Parser.homeCatedata
										.get(position).getIcon());

				notifyDataSetChanged();

			} catch (Exception e) {
				e.printStackTrace();
			}

			vi.invalidate();
			return vi;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the play guard so a play tap works after coming back from the player.
		flag = false;

		statusCheck();
		// On the first resume, views are bound and the first mode is loaded. A direct-play launch
		// posts the live list and then initPlay. Posts on one handler run in order, so
		// channelsdata is filled before initPlay reads it.
		if (firstLaunch) {
			init();
			firstLaunch = false;
			if (channelAction == 2) {
				handler.post(liveClickListener());
				handler.post(initPlay(channelType));
			} else {
				handler.post(homeClickListener());
			}

		} else if (settingFlag) {
			// Coming back from settings resets the selection and reapplies the current mode's
			// views and button states.
			seletedIndex = 0;
			settingButton.setBackgroundResource(R.drawable.settings);
			if (statusFlag == 1) {
				homeCateButton.setBackgroundResource(R.drawable.home_focused);
				handler.post(homeClickListener());
			}
			if (statusFlag == 2) {
				channelView();
				homeCateButton.setBackgroundResource(R.drawable.home);
				liveButton.setBackgroundResource(R.drawable.live_tv_focused);
				handler.post(liveClickListener());

			} else if (statusFlag == 3) {
				livePreviewChannelView.setVisibility(View.VISIBLE);
				homeCateButton.setBackgroundResource(R.drawable.home);
				ondemandButton.setBackgroundResource(R.drawable.ondemand_focused);
			} else if (statusFlag == 4) {
				onPgListShow = false;
				livePreviewChannelView.setVisibility(View.VISIBLE);
				centerdivider.setVisibility(View.VISIBLE);
				channelHeader.setVisibility(View.GONE);
				homeCateButton.setBackgroundResource(R.drawable.home);
				liveButton.setBackgroundResource(R.drawable.live_tv);
				RmvFavButton.setVisibility(View.VISIBLE);
				AddFavButton.setVisibility(View.GONE);

				String query = "SELECT * FROM channels where favourites='true' and flag='true' order by displayOrder";

				// Favourites mode keeps its focused button only if favourites still exist;
				// otherwise it switches to the live list. The favourites query is applied to the
				// list in both cases.
				if (MainScreen.dbHandler.getDataForChannels(query).size() > 0) {
					if (statusFlag == 4
							&& Channel_Package_Parser.channelsArr.size() > 0) {
						favourtyButton
								.setBackgroundResource(R.drawable.favourite_focused);
					}
				} else {
					liveButton.setBackgroundResource(R.drawable.live_tv_focused);
					handler.post(liveClickListener());
				}

				updateGallery(query);
			}
			horizontalListView.setSelection(index);
			horizontalListView.invalidate();
			VideoPlay.backBool = false;
			calBool = false;
			channelBool = false;
			rotationChanged = false;
			horizontalListView.setFocusable(true);
			settingFlag = false;
		}

		/* To get catogory */
		if (fromTarget.equals("categoriesButton")
				&& !TextUtils.isEmpty(CategoryDialog.selected_catogory)) {
			// Applies the category picked in CategoryDialog. The match is a contains match, so a
			// choice such as "News" also matches a category field like "News,Sports".
			if (statusFlag == 4) {
				AddFavButton.setVisibility(View.GONE);
				RmvFavButton.setVisibility(View.VISIBLE);
			}
			String channelsquery = "";
			if (!CategoryDialog.selected_catogory.equals("")) {
				channelsquery = "SELECT * FROM channels where category like '%"
						+ sqlText(CategoryDialog.selected_catogory)
						+ "%' and flag='true' order by displayOrder";
			} else {

				channelsquery = "SELECT * FROM channels where flag='true' order by displayOrder";
			}
			// With matches, live mode's buttons are shown. With none, the choice is dropped and a
			// toast is shown.
			if (MainScreen.dbHandler.getDataForChannels(channelsquery).size() > 0) {
				updateGallery(channelsquery);
				liveButton.setBackgroundResource(R.drawable.live_tv_focused);
				favourtyButton.setBackgroundResource(R.drawable.favourite);
				AddFavButton.setVisibility(View.VISIBLE);
				RmvFavButton.setVisibility(View.GONE);

			} else {
				CategoryDialog.selected_catogory = "";
				Toast.makeText(HomeActivity.this, "No Channels Found",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private void statusCheck() {

		try {
			// A null customer_status makes equals throw. The catch then relaunches the app's
			// launch activity with CLEAR_TOP. A non-null status does nothing here.
			if (Constants.customer_status.equals("")) {

			}

		} catch (Exception e) {
			e.printStackTrace();

			Intent i = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}

	/** Fetch Version code from DB. */
	public String getVersionCodeValue() {
		String column_Values = "";
		try {

			MainScreen.dbHandler.open();
			String query = "select * from version";
			cursor = MainScreen.dbHandler.getData(query);
			String temp = "";
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// Joins every column of every row. Columns within a row are separated by
					// splitter, and rows are joined with nothing between them. For example, rows
					// ("3","a") and ("4","b") give "3splittera4splitterb". A null column adds the
					// text "null".
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						temp = "";
						if (i < cursor.getColumnCount() - 1) {

							temp += cursor.getString(i) + splitter;
						} else {
							temp += cursor.getString(i);
						}
						column_Values += temp;
					}
					cursor.moveToNext();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
			}
		}
		return column_Values;
	}

	/**
	 * Current local time in DATE_FORMAT_NOW.
	 */
	public static String DateTime() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
		return sdf.format(cal.getTime());
	}

	/** Doubles single quotes so the value can be placed inside a quoted SQL string. */
	private static String sqlText(String value) {
		// A null value becomes the text "null". The doubling turns it's into it''s, which SQLite
		// reads back as one quote inside a quoted literal.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Builds the day's guide query for the current channel, with the date formatted as yyyy-MM-dd.
	 */
	private Runnable getFullProgramList(final Calendar cal) {

		return new Runnable() {

			@Override
			public void run() {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String query1 = "SELECT title,starttime,endtime,descrip from epgList where sid='"
							+ sqlText(serviceid)
							+ "' and pdate = '"
							+ sdf.format(cal.getTime()) + "'";
					updateProgramList(query1, cal);

				} catch (Exception ex) {
					ex.getMessage();
					ex.printStackTrace();
				}
			}
		};
	}

	/** Loads the program list for the query and shows it, or fetches the EPG from the server. */
	private void updateProgramList(String query, Calendar cal) {
		// The previous guide in DbHandler.epgList is dropped before reading. Columns are read by
		// position: 0 title, 1 start time, 2 end time.
		Cursor cur = null;
		try {
			cur = MainScreen.dbHandler.getData(query);
			ArrayList<String> title_list = new ArrayList<String>();
			ArrayList<String> et_list = new ArrayList<String>();
			ArrayList<String> st_list = new ArrayList<String>();
			if (DbHandler.epgList != null) {
				DbHandler.epgList.clear();
				DbHandler.epgList = null;
			}
			Log.d("airtel DTH", "cursor length is " + cur.getCount());
			// Rows found: the lists become the new guide, and epgListHandler is posted through
			// handler, so the adapter is set on the main thread. The channel name is shown.
			if (cur.getCount() > 0) {
				if (cur.moveToFirst()) {
					do {
						String temp = cur.getString(0);
						String end_temp = cur.getString(2);
						String st_temp = cur.getString(1);
						try {
							et_list.add(end_temp);
							title_list.add(temp);
							st_list.add(st_temp);
						} catch (Exception e) {
							Log.d("updateProgramList ", e.getMessage());
							e.printStackTrace();
						}
					} while (cur.moveToNext());
					emptylisttext.setVisibility(View.GONE);
					DbHandler.epgList = new ProgramList(title_list, st_list,
							et_list);
				} else {
					emptylisttext.setVisibility(View.VISIBLE);
					title_list.add("");
					et_list.add("");
					st_list.add("");
					DbHandler.epgList = new ProgramList(title_list, st_list,
							et_list);
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						handler.post(epgListHandler());
					}
				}).start();
				channelName.setVisibility(View.VISIBLE);
			} else if (fromdate) {
				String nextDate = new SimpleDateFormat("yyyy-MM-dd").format(cal
						.getTime());
				String url = "http://api.example/AIRDTH/index.php?d=API&platform=Android&c=Authentication&format=json&m=epg&device_id="
						+ new Utils().getDeviceId(context)
						+ "&epg_ver=-1&epg_date=" + nextDate;
				new EpgFromServer(cal).execute(url);
			} else {
				emptylisttext.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			ex.getMessage();
			ex.printStackTrace();
		} finally {
			if (cur != null && !cur.isClosed()) {
				cur.close();
			}
		}
	}

	/**
	 * Shows the VOD list over the subcategory list, with a new adapter over vodsdata.
	 */
	public Runnable vodListHandler() {

		return new Runnable() {

			@Override
			public void run() {

				vodList.setVisibility(View.VISIBLE);
				subVodCatList.setVisibility(View.GONE);
				vodList.setBackgroundColor(getResources().getColor(
						R.color.vod_list_color));
				vodList.setCacheColorHint(Color.TRANSPARENT);
				vodAdapter = new VodListAdapter(HomeActivity.this,
						R.layout.vod_row, vodsdata);
				try {
					vodList.setAdapter(vodAdapter);
					vodList.invalidate();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};
	}

	/**
	 * Puts the VOD categories into the vertical list and registers this activity for scroll events
	 * on it.
	 */
	public Runnable vodGalleryHandler() {
		return new Runnable() {
			@Override
			public void run() {

				vodViewAdapter = new VodCateListAdapter(HomeActivity.this,
						R.layout.vodgallery_row, Channel_Package_Parser.vodCatedata);

				try {
					horizontalListView.setAdapter(vodViewAdapter);
					horizontalListView.invalidate();
				} catch (Exception e) {
					e.printStackTrace();
				}
				vodViewAdapter.notifyDataSetChanged();
				vodViewAdapter.notifyDataSetInvalidated();
				horizontalListView.setOnScrollListener(HomeActivity.this);

			}
		};
	}

	/**
	 * Loads one VOD category into the right pane. If the category has subcategories they are
	 * shown; otherwise its VODs are loaded. It also registers as an idle handler, but queueIdle
	 * returns false, so the queue drops it after its first idle call and it does nothing there.
	 */
	private class VodListAdaptor implements Runnable, MessageQueue.IdleHandler {

		VODCategoryMetadata vodCate;
		VodListAdaptor(final VODCategoryMetadata vodCatedata) {
			vodCate = vodCatedata;
		}
		@Override
		public boolean queueIdle() {
			return false;
		}

		/**
		 * Hides both back buttons, since a category is shown at the top level of its list.
		 */
		@Override
		public void run() {
			vodbackbutton.setVisibility(View.GONE);
			vodbackbuttonDump.setVisibility(View.GONE);
			vodTitleText.setText(vodCate.getCat_desc());
			Looper.myQueue().addIdleHandler(this);
			
			try {

				String subCatQuery = "Select * from "
						+ Constants.vodSubCateTableName + " where cat_id='"
						+ sqlText(vodCate.getCat_id()) + "'";
				// getSubCategory posts subVodHandler even when it finds nothing. getVODs then
				// posts vodListHandler, which runs later and hides the empty subcategory list.
				boolean subCat = getSubCategory(subCatQuery);
				if (!subCat) {
					vodsubCateArr.clear();
					vodsubCateArr = new ArrayList<VodSubCateMetadata>();

					String query = "Select * from VodTable where cat_id='"
							+ sqlText(vodCate.getCat_id()) + "'";
					getVODs(query, "category", vodCate.getCat_id(), "");

				}
				horizontalListView.setFocusable(true);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		void RemoveView(){
			Looper.myQueue().removeIdleHandler(this);
		}
		void AddView(){
			Looper.myQueue().addIdleHandler(this);
		}
	}

	/**
	 * Runs VodListAdaptor at once on the calling thread. RemoveView followed by AddView leaves at
	 * most one registration of it in the idle queue.
	 */
	private Runnable updateVodListAdapter(VODCategoryMetadata vodCategory, int pos) {
		return new Runnable() {
			@Override
			public void run() {
				VodListAdaptor vodListAdaptor = new VodListAdaptor(vodCategory);
				vodListAdaptor.run();
				vodListAdaptor.RemoveView();
				vodListAdaptor.AddView();
				horizontalListView.setFocusable(true);
				horizontalListView.setSelection(index);
				
				
			}
		};
	}

	/** Loads the VOD sub categories for the query and shows them. */
	private boolean getSubCategory(String query) {
		// Rows map by column: 0 subcategory id, 1 description, 2 icon, 3 category id. The list is
		// replaced before the query, so a failed query leaves it empty and the method returns
		// false.
		Cursor cur = null;
		try {
			if (vodsubCateArr != null) {
				vodsubCateArr.clear();
				vodsubCateArr = null;
			}
			vodsubCateArr = new ArrayList<VodSubCateMetadata>();
			cur = MainScreen.dbHandler.getData(query);
			if (cur.moveToFirst()) {
				do {
					VodSubCateMetadata vod = new VodSubCateMetadata();
					vod.setScat_id(cur.getString(0));
					vod.setScat_desc(cur.getString(1));
					vod.setScat_icon(cur.getString(2));
					vod.setCat_id(cur.getString(3));
					vodsubCateArr.add(vod);
				} while (cur.moveToNext());
			}
			handler.post(subVodHandler());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cur != null && !cur.isClosed()) {
					cur.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// True when at least one subcategory was read.
		return vodsubCateArr.size() > 0;

	}

	/**
	 * VODs are read locally first. When none exist, GetAssets downloads them. A "category" request
	 * asks for the category's subcategories and may return plain VODs instead; any other type asks
	 * for one subcategory's assets.
	 */
	private void getVODs(String query, String type, String cat_id,
			String sub_cat_id) {
		try {
			if (vodsdata != null) {
				vodsdata.clear();
				vodsdata = null;
			}
			vodsdata = new ArrayList<VODMetaData>();
			vodsdata = MainScreen.dbHandler.getDataForVods(query);
			if ((vodsdata != null) && (vodsdata.size() > 0)) {

				handler.post(vodListHandler());
			} else {

				GetAssets assets = new GetAssets(cat_id, sub_cat_id);
				String url = null;
				if (type.equals("category")) {
					url = "http://api.example/AIRDTH/index.php?d=API&platform=Android&c=Authentication&format=json&m=Vods_subcat&device_id="
							+ new Utils().getDeviceId(getApplicationContext())
							+ "&cat_id=" + cat_id;
				} else {
					url = "http://api.example/AIRDTH/index.php?d=API&platform=Android&c=Authentication&format=json&m=Vods_subcat_assets&device_id="
							+ new Utils().getDeviceId(getApplicationContext())
							+ "&cat_id=" + cat_id + "&sub_cat_id="
							+ sub_cat_id;
				}
				assets.execute(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads VOD data off the UI thread behind a progress dialog that the back key can cancel
	 * but an outside touch cannot. Results are stored in the database and posted to the UI through
	 * handler.
	 */
	private class GetAssets extends AsyncTask<String, Progress, String> {

		String cat_id = "";
		String sub_cat_id = "";
		Dialog dialog = null;

		public GetAssets(String cat_id, String sub_cat_id) {
			this.cat_id = cat_id;
			this.sub_cat_id = sub_cat_id;
		}

		@Override
		protected String doInBackground(String... params) {
			JSONParser parser = new JSONParser();
			JSONParserClass jspclass = new JSONParserClass();

			// Without a subcategory id, the reply is read as a subcategory list. If that list is
			// empty, the VODs parsed from the same reply are stored and shown instead.
			if (sub_cat_id.equals("")) {
				jspclass.jsonVodSubCatParser(parser.getJSONFromUrl(params[0]),
						cat_id);
				if ((jspclass.vodsSubCatList != null)
						&& (jspclass.vodsSubCatList.size() > 0)) {
					vodsubCateArr = jspclass.vodsSubCatList;
					MainScreen.dbHandler.insertVodSubListData(
							Constants.vodSubCateTableName,
							Constants.vodSubCateAttribute, vodsubCateArr);
					handler.post(subVodHandler());
				} else {
					vodsdata = jspclass.vodsList;
					MainScreen.dbHandler.insertVodListData(
							Constants.vodTableName, Constants.vodAttribute,
							vodsdata);
					handler.post(vodListHandler());
				}
			} else {
				jspclass.jsonVodParser(parser.getJSONFromUrl(params[0]),
						cat_id, sub_cat_id);
				vodsdata = jspclass.vodsList;
				if (vodsdata != null && vodsdata.size() > 0) {
					MainScreen.dbHandler.insertVodListData(
							Constants.vodTableName, Constants.vodAttribute,
							vodsdata);
					handler.post(vodListHandler());
				} else {
					handler.post(cVS.toastMsg(HomeActivity.this,
							"No VODs Available"));
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog = new Progress(HomeActivity.this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			super.onCancelled();
		}
	}

	/** Fetches the EPG of a date from the server, stores it and reloads the program list. */
	class EpgFromServer extends AsyncTask<String, Void, String> {

		/**
		 * Progress dialog shown for the length of the download.
		 */
		ProgressDialog dialog;
		Calendar calendar = null;

		public EpgFromServer(Calendar cal) {
			calendar = cal;
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(HomeActivity.this, "", "Loading....");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				getEpgfromWebService(params[0]);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return "";
		}

		/**
		 * Parses the downloaded guide, inserts it, clears fromdate and reruns the query. Clearing
		 * fromdate first means a day that is still empty shows the empty text instead of starting
		 * another download.
		 */
		protected void getEpgfromWebService(String url) {
			try {
				JSONParser parser = new JSONParser();
				String response = parser.getJSONFromUrl(url);
				JSONParserClass par = new JSONParserClass();
				par.jsonEpgParser(response);
				MainScreen.dbHandler.open();
				MainScreen.dbHandler.insertEpgListData(Constants.epgTableName,
						Constants.epgAttribute, par.epgArrayList);
				fromdate = false;
				handler.post(getFullProgramList(calendar));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			fromdate = false;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/*
	 * Shows the VOD sub category list
	 */
	public Runnable subVodHandler() {

		// Shows the subcategory list in place of the VOD list, with a new adapter over
		// vodsubCateArr.
		return new Runnable() {

			@Override
			public void run() {

				vodList.setVisibility(View.GONE);
				subVodCatList.setVisibility(View.VISIBLE);
				subVodCatList.setCacheColorHint(Color.TRANSPARENT);
				subVodCatList.setBackgroundColor(getResources().getColor(
						R.color.vod_list_color));
				subCatAdapter = new SubVodCatListAdapter(HomeActivity.this,
						R.layout.vod_row, vodsubCateArr);
				subCatAdapter.notifyDataSetChanged();
				subCatAdapter.notifyDataSetInvalidated();

				try {
					subVodCatList.setAdapter(subCatAdapter);
					subVodCatList.invalidate();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};
	}

	/*
	 * Loads today's programs that have not ended yet
	 */
	public Runnable getPartialProgramList() {
		return new Runnable() {

			@Override
			public void run() {

				// Keeps programs that end after the current HH:mm, or that end at '00:00'. The
				// text comparison works because times are zero-padded; with the time 21:30,
				// '22:00' passes and '09:00' does not. A null calendar is passed, since fromdate
				// is not expected on this path.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String cdate = sdf.format(new Date());
				String time = cdate.split(" ")[1];
				String query = "SELECT title,starttime,endtime,descrip from epgList where (endtime ='00:00'or endtime >'"
						+ time
						+ "') and pdate = '"
						+ new SimpleDateFormat("yyyy-MM-dd")
								.format(new Date())
						+ "' and sid='" + sqlText(serviceid) + "'";
				updateProgramList(query, null);

			}
		};
	}

	/**
	 * Category row adapter. It reads the activity's vectorCategory field for both the count and
	 * the rows; the list passed to the constructor is not kept.
	 */
	class CategoryAdapter extends ArrayAdapter<String> {

		public CategoryAdapter(Context context, int textViewResourceId,
				Vector<String> vectorCategory2) {
			super(context, textViewResourceId);
		}

		@Override
		public int getCount() {
			return vectorCategory.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View row = convertView;
			if (convertView == null) {
				row = inflater.inflate(R.layout.category_row, parent, false);
			}
			TextView txtname = (TextView) row.findViewById(R.id.categoryName);
			txtname.setText(vectorCategory.get(position));
			return row;
		}
	}

	@Override
	protected void onPause() {
		// Dismisses the play progress dialog so it is not left attached to a window that is going
		// away.
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
		super.onPause();
	}

	/** Called when the activity is about to become visible. */
	@Override
	protected void onStart() {
		super.onStart();
		// Analytics start and stop calls are paired with onStart and onStop.
		EasyTracker.getInstance().activityStart(this);
	}

	/** Called when the activity is no longer visible. */
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	/** Handle hardware back click buttons. */
	@Override
	public void onBackPressed() {
		// The back key is handled in three steps: a pending live reload, then leaving the full
		// guide, then the exit confirmation.
		if (backFlag) {
			handler.post(liveClickListener());
			backFlag = false;

		} else if (onPgListShow) {

			// Leaving the full guide restores the preview layout and loads today's remaining
			// programs for the channel at index.
			onPgListShow = false;
			channelHeader.setVisibility(View.GONE);
			channelimage.invalidate();

			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			handler.post(getPartialProgramList());
			handler.post(updateClipListAdapter(
					Channel_Package_Parser.channelsdata.get(index), index));
			channellist.setDividerHeight(0);
			channellist.setClickable(false);
			mTVheaderLayout.setVisibility(View.VISIBLE);
			livePreviewChannelView.setVisibility(View.VISIBLE);
			centerdivider.setVisibility(View.VISIBLE);
			livetv_Layout.setVisibility(View.VISIBLE);
			channellist.invalidate();
		} else {
			showAlert("Do you really want to exit", "");
		}
	}

	/** Show alert message with yes or no options. */
	private void showAlert(String message, final String action) {
		// Yes clears the purchased packs table, closes and drops the shared database handler,
		// clears the shared channel and package lists, and finishes the screen. The same finish
		// runs if that cleanup throws.
		AlertDialog.Builder alertbox;
		alertbox = new AlertDialog.Builder(HomeActivity.this);
		alertbox.setMessage(message);
		alertbox.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						try {

							selectedHomeAssetPosition = 0;
							popUpflag = false;
							test = 0;
							index = 0;
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							try {

								MainScreen.dbHandler
										.deleteData(Constants.purchasedPacksTableName);
								DbHandler.epgList = null;
								if (MainScreen.dbHandler.isOpen()) {
									MainScreen.dbHandler.close();
								}

								MainScreen.dbHandler = null;

								if (Channel_Package_Parser.channelsArr != null) {
									Channel_Package_Parser.channelsArr.clear();
								}

								if (Channel_Package_Parser.packageArr != null) {

									Channel_Package_Parser.packageArr.clear();

								}
								if (Channel_Package_Parser.channelsdata != null) {
									Channel_Package_Parser.channelsdata.clear();
								}

								Channel_Package_Parser.channelsArr = null;

								Channel_Package_Parser.packageArr = null;
								Channel_Package_Parser.channelsdata = null;
								test = 0;
								Intent intentT = new Intent();
								intentT.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								finish();
							} catch (Exception e1) {
								Intent intentT = new Intent();
								intentT.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								finish();
								e1.printStackTrace();
							}
						}
					}
				});
		alertbox.setNeutralButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		alertbox.show();
	}

	/**
	 * The adapter is sized from the end-time list, or the title list when end times are null.
	 * getView reads the rows from DbHandler.epgList directly.
	 */
	public Runnable epgListHandler() {
		return new Runnable() {

			@Override
			public void run() {

				if (DbHandler.epgList.getEndtime() == null) {
					listAdapter = new ListAdapter(HomeActivity.this,
							R.layout.program_row, DbHandler.epgList.getPtitle());
				} else {
					listAdapter = new ListAdapter(HomeActivity.this,
							R.layout.program_row, DbHandler.epgList
									.getEndtime());
				}

				try {

					listAdapter.notifyDataSetChanged();
					listAdapter.notifyDataSetInvalidated();
					channellist.setAdapter(listAdapter);
					channellist.invalidate();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// In the full guide, the header and preview are hidden as well as the VOD lists.
				// Otherwise the header stays visible.
				if (onPgListShow) {
					vodList.setVisibility(View.GONE);
					subVodCatList.setVisibility(View.GONE);
					mTVheaderLayout.setVisibility(View.GONE);
					livePreviewChannelView.setVisibility(View.GONE);

				} else {
					vodList.setVisibility(View.GONE);
					subVodCatList.setVisibility(View.GONE);
					mTVheaderLayout.setVisibility(View.VISIBLE);

				}
			}
		};
	}

	/**
	 * Program row adapter. Rows reuse a ViewHolder stored in the view's tag.
	 */
	private class ListAdapter extends ArrayAdapter<String> {

		public ListAdapter(Context context, int textViewResourceId,
				ArrayList<String> programList) {
			super(context, textViewResourceId, programList);
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public View getView(int position, View res, ViewGroup parent) {
			try {
				if ((DbHandler.epgList != null)
						&& (DbHandler.epgList.getPtitle().get(position) != null)
						&& (DbHandler.epgList.getEndtime().get(position) != null)) {
					View row = res;
					LayoutInflater inflater = getLayoutInflater();
					ViewHolder holder;

					if (row == null) {
						row = inflater.inflate(R.layout.program_row, null);
						holder = new ViewHolder();
						row.setTag(holder);
					} else {
						holder = (ViewHolder) row.getTag();
					}

					holder.timeText = (TextView) row.findViewById(R.id.Time);

					holder.channelText = (TextView) row
							.findViewById(R.id.ProgrammName);

					if (DbHandler.epgList != null) {
						// Shows the start time after its first space, so "yyyy-MM-dd 21:30" shows
						// "21:30". Without a space, indexOf gives -1, the substring starts at 0,
						// and the whole value is shown.
						String timing = DbHandler.epgList.getStarttime().get(
								position);

						if (!timing.equals("")) {
							holder.timeText.setText(timing.substring(timing
									.indexOf(" ") + 1));
						}
						holder.channelText.setText(DbHandler.epgList.getPtitle()
								.get(position));
					}
					row.setTag(holder);
					return row;
				}
			} catch (Exception e) {
				Log.d("Error:: ", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}
	}

	/** Get variable for epg list view handler. */
	static class ViewHolder {
		/**
		 * Time and title views of one program row.
		 */
		TextView timeText;
		TextView channelText;
	}


	/** Get variable for Vod_Cate list view handler. */
	private class VodCateListAdapter extends ArrayAdapter<VODCategoryMetadata> {

		/**
		 * Gives the first-bind highlight of the row at seletedIndex, as in HomeCateArrayAdapter.
		 */
		private boolean firstTime = true;

		private ArrayList<LinearLayout> borderLayout = new ArrayList<LinearLayout>();

		LinearLayout galleryBackground = null;

		public VodCateListAdapter(Context context, int textViewResourceId,
				ArrayList<VODCategoryMetadata> programList) {
			super(context, textViewResourceId, programList);
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = convertView;
			LayoutInflater inflater = getLayoutInflater();

			if (convertView == null) {
				vi = inflater.inflate(R.layout.vodgallery_row, parent, false);
			}

			galleryBackground = (LinearLayout) vi
					.findViewById(R.id.iconboundary);

			ImageView image = (ImageView) vi.findViewById(R.id.imageView1);
			LinearLayout ll = (LinearLayout) vi.findViewById(R.id.iconlayout);

			if ((position == seletedIndex) && firstTime) {
				ll.setBackgroundResource(R.drawable.selector);
				lastSelectedView = ll;
				firstTime = false;
			}
			borderLayout.add(ll);

			try {

				if (Channel_Package_Parser.vodCatedata != null) {
					imageLoader
							.DisplayImage(
									JSONParserClass.exInfoData
													.getIcon_path()
											+ Channel_Package_Parser.vodCatedata
													.get(position)
													.getCat_icon(), image,
									HomeActivity.this,
									Channel_Package_Parser.vodCatedata
											.get(position).getCat_icon());
				}

				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return vi;
		}
	}

	private class VodListAdapter extends ArrayAdapter<VODMetaData> {

		public VodListAdapter(Context context, int textViewResourceId,
				ArrayList<VODMetaData> vodList) {
			super(context, textViewResourceId, vodList);
		}

		/**
		 * The count comes from the activity's vodsdata field, not from the list passed to the
		 * constructor.
		 */
		@Override
		public int getCount() {

			return vodsdata != null && vodsdata.size() > 0 ? vodsdata.size()
					: 0;
		}

		@Override
		public View getView(int position, View res, ViewGroup parent) {

			LayoutInflater inflater = getLayoutInflater();
			// Each call inflates a new row, and vodData is overwritten with the row's VOD.
			View row = inflater.inflate(R.layout.vod_row, parent, false);
			vodData = vodsdata.get(position);

			ImageView vodImage = (ImageView) row.findViewById(R.id.VodImage);
			TextView vodDes = (TextView) row.findViewById(R.id.VodDesc);
			ImageView vodDetailImage = (ImageView) row
					.findViewById(R.id.VodDetailImage);
			try {

				if (vodData != null) {
					imageLoader.DisplayImage(
							JSONParserClass.exInfoData.getIcon_path()
							+ vodData.getVod_icon(), vodImage,
							HomeActivity.this, vodData.getVod_icon());
				}

				vodDes.setText(vodData.getVod_desc());
				vodDes.invalidate();
				// The detail icon plays the VOD directly: vodPlay runs on the UI thread, without
				// the flag guard used by row taps.
				vodDetailImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						setVodForVideoViewGallry(vodsdata);
						selectedVod = position;
						vodObj = vodsdata.get(position);
						vodPlay();
					}
				});
				row.invalidate();
			} catch (Exception e) {
				Log.d("Error:: ", e.getMessage());
				e.printStackTrace();
				return null;
			}
			return row;
		}
	}

	/** Get variable for Sub_Cate Vod list view handler. */
	private class SubVodCatListAdapter extends ArrayAdapter<VodSubCateMetadata> {
		public SubVodCatListAdapter(Context context, int textViewResourceId,
				ArrayList<VodSubCateMetadata> vodList) {

			super(context, textViewResourceId, vodList);

		}

		@Override
		public int getCount() {

			// The count comes from vodsubCateArr, and 0 when it is null.
			return vodsubCateArr != null ? vodsubCateArr.size() : 0;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			LayoutInflater inflater = getLayoutInflater();

			if (convertView == null) {
				row = inflater.inflate(R.layout.vod_row, parent, false);
			}
			vodsubCatData = vodsubCateArr.get(position);

			ImageView vodImage = (ImageView) row.findViewById(R.id.VodImage);
			TextView vodDes = (TextView) row.findViewById(R.id.VodDesc);

			try {

				if (vodsubCatData != null) {
					imageLoader.DisplayImage(
							JSONParserClass.exInfoData.getIcon_path()
							+ vodsubCatData.getScat_icon(), vodImage,
							HomeActivity.this, vodsubCatData.getScat_icon());

				}

				vodDes.setText(vodsubCatData.getScat_desc());
				vodDes.invalidate();
				row.invalidate();
			} catch (Exception e) {
				Log.d("Error:: ", e.getMessage());
				e.printStackTrace();
				return null;
			}

			return row;
		}
	}

	/*
	 * To detect touch movements on horizontal listview
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// After any scroll that ends idle, the first visible row becomes the selection and its
		// content loads as on a click. Other scroll states remove the highlight.
		try {
			if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
					&& isScrollStopped) {

				isScrollStopped = false;
				index = firstVisible;
				seletedIndex = firstVisible;

				horizontalListView.setSelection(index);
				horizontalListView.invalidate();

				// findViewById on the list returns the first matching icon layout among its
				// children. That layout gets the highlight.
				ll = (LinearLayout) view.findViewById(R.id.iconlayout);
				lastSelectedView = ll;

				if (statusFlag == 1) {
					ll.setBackgroundResource(R.drawable.selector);
					handler.post(gallaryClickListener(index));
					handler.post(imageHandler(0));
					homeChannelTitle.setText(Channel_Package_Parser.homeCatedata
							.get(index).getHome_Cat_Name());
				}

				if ((statusFlag == 2) || (statusFlag == 4)) {

					ll.setBackgroundResource(R.drawable.selector);
					handler.post(updateClipListAdapter(
							Channel_Package_Parser.channelsdata
									.get(index), index));
				}

				if (statusFlag == 3) {
					ll.setBackgroundResource(R.drawable.selector);
					handler.post(updateVodListAdapter(
							Channel_Package_Parser.vodCatedata.get(index),
							index));
				}
			} else {
				if (lastSelectedView != null) {
					lastSelectedView.setBackgroundDrawable(null);
					lastSelectedView = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleitem,
			int visibleItemCount, int totalItemCount) {

		// Remembers the top row and marks that a scroll happened, for the next idle state.
		firstVisible = firstVisibleitem;
		isScrollStopped = true;
	}

	private Runnable updateClipListAdapter(final ChannelMetadata channeldata,
			final int pos) {
		return new Runnable() {

			@Override
			public void run() {
				// The channel name is stored as the guide's sid key.
				serviceid = channeldata.getCh_name();
				tempChannelName = serviceid;
				// In the full guide, the guide for the channel is reloaded on the date shown in
				// the header, or on today if the header is empty.
				if (onPgListShow) {
					try {
						Calendar cal;
						if (programsDate == null || programsDate.getText().equals("")) {
							cal = Calendar.getInstance();
							cal.setTime(new Date());
						} else {
							date = simpleDate.parse(programsDate.getText()
									.toString());
							cal = Calendar.getInstance();
							cal.setTime(date);
						}
						fromdate = true;
						handler.post(getFullProgramList(cal));
					} catch (ParseException e) {
						e.printStackTrace();
					}

				} else {
					// Otherwise one static ClipListAdapter is reused: it is re-pointed at this
					// channel and its views, then run on this thread.
					if (clipListAdapter == null) {
						clipListAdapter = new ClipListAdapter();
					}
				clipListAdapter.RemoveView();
				clipListAdapter.AddView();
				clipListAdapter.channel = channeldata;
				clipListAdapter.handler = handler;
				clipListAdapter.channelNameText = channelName;
				clipListAdapter.previewImage = channelimage;
				clipListAdapter.progressBar = progressBar;
				clipListAdapter.run();
				
				
				try {
					// Today's remaining programs are loaded from a new thread through
					// runOnUiThread, so the guide query runs on the UI thread after this runnable
					// ends.
					new Thread(new Runnable() {

						@Override
						public void run() {
							runOnUiThread(getPartialProgramList());
						}
					}).start();

				} catch (Exception e) {
					e.printStackTrace();
				}

				horizontalListView.setFocusable(true);

				}

			}
		};
	}

	/** Check internet connection (yes/no). */
	public boolean checkInternetConnection() {
		// True only when there is an active network that is both available and connected.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	private Runnable vodClickListener() {
		return new Runnable() {

			@Override
			public void run() {
				try {
					// VOD categories are read from the database on every entry to this mode. With
					// none, only a toast is shown and the mode stays unchanged.
					Channel_Package_Parser.vodCatedata = MainScreen.dbHandler
							.getDataForVodCates("Select * from vodcategory");
					if ((Channel_Package_Parser.vodCatedata != null)
							&& (Channel_Package_Parser.vodCatedata.size() > 0)) {
						sliderButton
								.setImageResource(R.drawable.options);
						statusFlag = 3;
						onPgListShow = false;
						fromVod = true;
						fromSearch = false;
						liveChannelPage.setVisibility(View.GONE);
						channelHeader.setVisibility(View.GONE);
						vodbackbutton.setVisibility(View.GONE);
						vodbackbuttonDump.setVisibility(View.GONE);
						homeCatePage.setVisibility(View.GONE);
						vodpage.setVisibility(View.VISIBLE);
						vodHeader.setVisibility(View.VISIBLE);
						searchButton.setVisibility(View.VISIBLE);
						catesliderButton.setVisibility(View.GONE);
						homeChannelTitle.setVisibility(View.INVISIBLE);
						ondemandButton
								.setBackgroundResource(R.drawable.ondemand_focused);
						favourtyButton
								.setBackgroundResource(R.drawable.favourite);
						liveButton.setBackgroundResource(R.drawable.live_tv);
						settingButton.setBackgroundResource(R.drawable.settings);
						homeCateButton.setBackgroundResource(R.drawable.home);

						// Posts the category list, then the content of the category at index,
						// which the on-demand button reset to 0.
						handler.post(vodGalleryHandler());
						handler.post(updateVodListAdapter(
								Channel_Package_Parser.vodCatedata.get(index),
								index));
						horizontalListView.setSelection(index);
						horizontalListView.invalidate();

					} else {
						handler.post(cVS.toastMsg(HomeActivity.this,
								"No vods found"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
	}

	/**
	 * Stores the position, then posts the asset load. The load therefore runs one message later.
	 */
	private Runnable gallaryClickListener(final int pos) {
		return new Runnable() {
			@Override
			public void run() {
				try {

					index = pos;
					handler.post(updateHomeCateListAdapter(index));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
	}

	/**
	 * Loads the assets of the home category at pos, ordered by ca_order. The database handler is
	 * replaced first, as in updateGallery. The assets fill the grid, and the first asset is
	 * previewed.
	 */
	private Runnable updateHomeCateListAdapter(final int pos) {
		return new Runnable() {

			@Override
			public void run() {
				String query = "Select * from "
						+ Constants.homeCateAssetTableName
						+ " where ca_cat_id='"
						+ sqlText(Channel_Package_Parser.homeCatedata.get(pos)
								.getHome_cat_id()) + "' order by ca_order";
				try {
					if (MainScreen.dbHandler != null) {
						MainScreen.dbHandler = null;

						MainScreen.dbHandler = new DbHandler(HomeActivity.this,
								Constants.DB_NAME, 1);
						MainScreen.dbHandler.createDatabase();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				try {
					homeCateAssets = new ArrayList<HomeCateAssetMetadata>();
					homeCateAssets = MainScreen.dbHandler
							.getDataForHomeCategoryAssets(query);

				} catch (Exception e) {
					e.printStackTrace();
				}

				gridView.setAdapter(new CategoryGridAdapter(HomeActivity.this,
						homeCateAssets));
				handler.post(imageHandler(0));

			}
		};
	}

	private Runnable favClickListener() {
		return new Runnable() {

			@Override
			public void run() {
				try {
					String query = "";
					// Plain favourites are listed when there is no search text and no category. A
					// category takes priority over search text.
					if (searchtext.equals("")
							&& TextUtils.isEmpty(CategoryDialog.selected_catogory)) {
						query = "SELECT * FROM channels where favourites='true' and flag='true' order by displayOrder";
					} else if (!TextUtils.isEmpty(CategoryDialog.selected_catogory)) {
						query = "SELECT * FROM channels where category like '%"
								+ sqlText(CategoryDialog.selected_catogory)
								+ "%' and flag='true' order by displayOrder";
					} else {
						// The name search here is a prefix match, 'text%', unlike the contains
						// match in live mode. "Sp" matches "Sports One" but not "One Sports".
						query = "SELECT * FROM channels where name like '"
								+ searchtext.replace("'", "''")
								+ "%' and flag='true' order by displayOrder";
					}
					if (MainScreen.dbHandler.getDataForChannels(query).size() > 0) {
						updateGallery(query);

						if (Channel_Package_Parser.channelsArr.size() > 0) {
							selectedHomeAssetPosition = 0;
							statusFlag = 4;
							fromVod = false;
							channelView();
							homeCateButton.setBackgroundResource(R.drawable.home);
							ondemandButton
									.setBackgroundResource(R.drawable.ondemand);
							settingButton
									.setBackgroundResource(R.drawable.settings);
							// Only the plain favourites list focuses the favourites button and
							// offers removal. Category and search results look like live mode,
							// with the add button shown.
							if (searchtext.equals("")
									&& TextUtils.isEmpty(CategoryDialog.selected_catogory)) {
								favourtyButton
										.setBackgroundResource(R.drawable.favourite_focused);
								liveButton
										.setBackgroundResource(R.drawable.live_tv);
								AddFavButton.setVisibility(View.GONE);
								RmvFavButton.setVisibility(View.VISIBLE);
							} else {
								favourtyButton
										.setBackgroundResource(R.drawable.favourite);
								liveButton
										.setBackgroundResource(R.drawable.live_tv_focused);
								AddFavButton.setVisibility(View.VISIBLE);
								RmvFavButton.setVisibility(View.GONE);
							}
						} else {
							handler.post(cVS.toastMsg(HomeActivity.this,
									"No favourites set"));
						}
					} else {
						handler.post(cVS.toastMsg(HomeActivity.this,
								"No favourites set"));
						CategoryDialog.selected_catogory = temp_selected_catogory;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
	}

	/** Load all home category. */
	private Runnable homeClickListener() {
		// Switches the panes to home mode and loads the home categories, from the cache when it is
		// filled.
		return new Runnable() {

			@Override
			public void run() {
				sliderButton.setImageResource(R.drawable.options);
				statusFlag = 1;
				fromSearch = false;
				fromVod = false;
				vodpage.setVisibility(View.GONE);
				liveChannelPage.setVisibility(View.GONE);
				homeCatePage.setVisibility(View.VISIBLE);
				homeChannelTitle.setVisibility(View.VISIBLE);
				searchButton.setVisibility(View.INVISIBLE);
				catesliderButton.setVisibility(View.INVISIBLE);
				homePreviewChannelView.setVisibility(View.VISIBLE);
				String query = "select * from " + Constants.homeCateTableName
						+ " order by home_cate_order";
				updateHomeCategory(query);
				liveButton.setBackgroundResource(R.drawable.live_tv);
				homeCateButton.setBackgroundResource(R.drawable.home_focused);
				ondemandButton.setBackgroundResource(R.drawable.ondemand);
				favourtyButton.setBackgroundResource(R.drawable.favourite);
				settingButton.setBackgroundResource(R.drawable.settings);
			}
		};
	}

	/** Load all the channels. */
	private Runnable liveClickListener() {
		
		// The progress dialog appears when this runnable is created and is dismissed in finally
		// when it runs. A created runnable therefore has to be posted, or the dialog stays up.
		final ProgressDialog dialogLive = ProgressDialog.show(HomeActivity.this,
				"", "Please wait...");
		return new Runnable() {

			@Override
			public void run() {
				try {
					String queryC = "";
					fromSearch = false;
					statusFlag = 2;
					fromVod = false;
					// A flag raised by ChannelList clears the category and resets the selection
					// before the query is built.
					if (ChannelList.managebackFlag) {
						CategoryDialog.selected_catogory = "";
						index = 0;
						ChannelList.managebackFlag = false;
					}
					// Query choice: all enabled channels when there is no search text and no
					// category, the category filter when one is set, else a contains match on the
					// name. Each is ordered by displayOrder.
					if (searchtext.equals("")
							&& TextUtils.isEmpty(CategoryDialog.selected_catogory)) {
						queryC = "Select * From channels  where flag='true' order by displayOrder";
					} else if (!TextUtils.isEmpty(CategoryDialog.selected_catogory)) {
						queryC = "SELECT * FROM channels where category like '%"
								+ sqlText(CategoryDialog.selected_catogory)
								+ "%' and flag='true' order by displayOrder";
					} else {
						queryC = "SELECT * FROM channels where name like '%"
								+ searchtext.replace("'", "''")
								+ "%' and flag='true' order by displayOrder";
					}
					if (MainScreen.dbHandler.getDataForChannels(queryC).size() > 0) {
						updateGallery(queryC);
						channelView();
						AddFavButton.setVisibility(View.VISIBLE);
						RmvFavButton.setVisibility(View.GONE);
						liveButton
								.setBackgroundResource(R.drawable.live_tv_focused);
						homeCateButton.setBackgroundResource(R.drawable.home);
						ondemandButton.setBackgroundResource(R.drawable.ondemand);
						favourtyButton.setBackgroundResource(R.drawable.favourite);
						settingButton.setBackgroundResource(R.drawable.settings);
					}
					// If no channels were loaded at all, the screen finishes.
					if (Channel_Package_Parser.channelsArr == null || Channel_Package_Parser.channelsArr.size() == 0) {
						finish();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					dialogLive.dismiss();
				}

			}
		};
	}

	/** Opens the settings options dialog. */
	private Runnable settingClick() {
		return new Runnable() {

			@Override
			public void run() {
				try {
					selectedHomeAssetPosition = 0;
					// Marks that settings were opened, so onResume restores the mode afterwards.
					settingFlag = true;
					homeCateButton.setBackgroundResource(R.drawable.home);
					favourtyButton.setBackgroundResource(R.drawable.favourite);
					ondemandButton.setBackgroundResource(R.drawable.ondemand);
					liveButton.setBackgroundResource(R.drawable.live_tv);
					settingButton
							.setBackgroundResource(R.drawable.settings_focused);
					if (statusFlag == 4) {
						RmvFavButton.setVisibility(View.VISIBLE);
						AddFavButton.setVisibility(View.GONE);
					}

					OptionDialog.showIntroTextIfNecessary(HomeActivity.this,
							channelName.getText().toString());

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
	}

	/**
	 * Returns from a subcategory's VOD list to the category at index. The title is restored and
	 * the category is loaded again.
	 */
	private Runnable vobBackClick() {
		return new Runnable() {

			@Override
			public void run() {
				try {
					vodbackbutton.setVisibility(View.GONE);
					vodbackbuttonDump.setVisibility(View.GONE);
					vodBackFlag = false;
					vodCategoryName = "";
					vodCategoryName = Channel_Package_Parser.vodCatedata
							.get(index).getCat_desc();
					vodTitleText.setText(vodCategoryName);
					vodTitleText.invalidate();
					android.os.Process.setThreadPriority(
							android.os.Process.myTid(), -15);
					handler.post(updateVodListAdapter(
							Channel_Package_Parser.vodCatedata.get(index),
							index));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
	}

	/** Show alert dialog once app launch. */
	private void showAlertDiaLog(String alert) {
		// The message is rendered as HTML, so tags in the server text format it.
		try {

			alertbox = new AlertDialog.Builder(HomeActivity.this);
			alertbox.setMessage(Html.fromHtml(alert));
			alertbox.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							popUpflag = true;
						}
					});
			alertbox.setCancelable(true);
			alertbox.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switches to the full-day guide for today. The channel list is hidden, and the header shows
	 * the date and weekday captured when init ran.
	 */
	private void epgListData() {
		if (tempChannelName.equals("")) {
			tempChannelName = Channel_Package_Parser.channelsdata.get(0)
					.getCh_name();
		}
		livePreviewChannelView.setVisibility(View.GONE);
		centerdivider.setVisibility(View.GONE);
		channelHeader.setVisibility(View.VISIBLE);
		mTVheaderLayout.setVisibility(View.GONE);
		vodList.setVisibility(View.GONE);
		subVodCatList.setVisibility(View.GONE);
		channellist.setDividerHeight(0xffffff00);
		channellist.setFocusableInTouchMode(true);
		channellist.setDividerHeight(1);
		// The header text is parsed later by the date arrows and the reminder click, so it must
		// stay in simpleDate's format.
		programsDate.setText(updateDate);
		programDay.setText(updateDay);
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		handler.post(getFullProgramList(cal));
	}

	/**
	 * Requests the secure stream URL and starts the player.
	 * 
	 * @param position
	 *            Current position.
	 * @param type
	 *            Category Type.
	 * @param channelCode
	 *            Channels ID.
	 * @param validity
	 *            Package validity.
	 */
	private void playVideoCall(int position, String type, String channelCode,
			String validity, String deviceName2, String className2,
			String customerID) {
		// Asks for the stream URL with the asset id, type, bearer, validity, device and screen
		// code. The playback threads call this on a worker thread.
		SecureURLMetaData url_parser = cVS.getSecureUrl(context, handler,
				channelCode, type, streamType, validity, deviceName2,
				className2, customerID);
		String channelUrl = url_parser.getChannelURL();
		try {
			// Code 0 with a non-empty URL starts the player. A zero code with an empty URL shows
			// the error description; a non-zero code shows the message. Both failures clear flag.
			if (url_parser.getCode() == 0) {
				if (!channelUrl.equals("")) {

					Intent in;

					if (deviceName2.contains("Micromax")) {
						in = new Intent(HomeActivity.this,
								VideoPlayMicroMax.class);
					} else {
						in = new Intent(HomeActivity.this, VideoPlay.class);
					}

					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

					// Type "B" is sent to the player as a channel. Every other type, including
					// "NB" and the home asset types, is sent as a VOD.
					if (type.equals("B")) {
						in.putExtra("type", "channel");
					} else {
						in.putExtra("type", "vod");
					}
					// The list built by the matching set...ForVideoViewGallry call goes with the
					// intent, and pos indexes into it.
					if (commanDataArrayList != null
							&& commanDataArrayList.size() > 0) {
						in.putParcelableArrayListExtra("commanDataArrayList",
								commanDataArrayList);
					}
					in.putExtra("channelID", channelCode);
					in.putExtra("url", channelUrl);
					in.putExtra("bearer", streamType);
					in.putExtra("vali", validity);
					in.putExtra("pos", position);
					startActivity(in);
				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					flag = false;
					handler.post(cVS.showAlert2(
							url_parser.getErrorDescription(), "action",
							HomeActivity.this));
				}
			} else {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				flag = false;
				handler.post(cVS.showAlert2(url_parser.getMessage(), "action",
						HomeActivity.this));
			}
		} catch (Exception e) {
			flag = false;
			Log.d("INTENT", "" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Maps home assets into the common player list, keeping each asset's own type, category and
	 * subcategory ids.
	 */
	private ArrayList<CommanVideoData> setHomeCateForVideoViewGallry(
			ArrayList<HomeCateAssetMetadata> datalist) {
		CommanVideoData data;
		commanDataArrayList = new ArrayList<CommanVideoData>();
		for (int i = 0; i < datalist.size(); i++) {
			data = new CommanVideoData();

			HomeCateAssetMetadata data1 = datalist.get(i);
			data.setName(data1.getCa_name());
			data.setIcon_Image(data1.getCa_icon());
			data.setPreView_Image(data1.getCa_previewImg());
			data.setPkg_Code(data1.getPack_code());
			data.setType(data1.getCa_type());
			data.setCat_ID(data1.getCa_cat_id());
			data.setSubCate_ID(data1.getCa_asset_sub_cat());
			data.setAssets_ID(data1.getCa_code());
			commanDataArrayList.add(data);
		}
		return commanDataArrayList;
	}

	/**
	 * Maps channels into the common player list with type "B", empty category ids, and the channel
	 * id as the asset id.
	 */
	private ArrayList<CommanVideoData> setLiveChannelForVideoViewGallry(
			ArrayList<ChannelMetadata> datalist) {
		CommanVideoData data;
		commanDataArrayList = new ArrayList<CommanVideoData>();
		for (int i = 0; i < datalist.size(); i++) {
			data = new CommanVideoData();

			ChannelMetadata data1 = datalist.get(i);
			data.setName(data1.getCh_name());
			data.setIcon_Image(data1.getCh_icon());
			data.setPreView_Image(data1.getCh_prevImg());
			data.setPkg_Code(data1.getCh_pkg_code());
			data.setType("B");
			data.setCat_ID("");
			data.setSubCate_ID("");
			data.setAssets_ID(data1.getCh_id());
			commanDataArrayList.add(data);
		}
		return commanDataArrayList;
	}

	/**
	 * Maps VODs into the common player list with type "NB". The description serves as the name.
	 */
	public static ArrayList<CommanVideoData> setVodForVideoViewGallry(
			ArrayList<VODMetaData> datalist) {
		CommanVideoData data;
		commanDataArrayList = new ArrayList<CommanVideoData>();
		for (int i = 0; i < datalist.size(); i++) {
			data = new CommanVideoData();

			VODMetaData data1 = datalist.get(i);
			data.setName(data1.getVod_desc());
			data.setIcon_Image(data1.getVod_icon());
			data.setPreView_Image(data1.getVod_prevImg());
			data.setPkg_Code(data1.getPkg_code());
			data.setType("NB");
			data.setCat_ID(data1.getCat_id());
			data.setSubCate_ID(data1.getSub_cat_id());
			data.setAssets_ID(data1.getVod_id());
			commanDataArrayList.add(data);
		}
		return commanDataArrayList;
	}

	/**
	 * Each non-ready state listed here shows the same no-SIM alert. A ready SIM opens the SMS
	 * dialog. A state not listed does nothing.
	 */
	private void getSIMState() {

		int simState = telMgr.getSimState();

		switch (simState) {
		case TelephonyManager.SIM_STATE_ABSENT:
			cVS.legalInfoTextAlert("No SIM found.", "Mobile Network!", this);
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			cVS.legalInfoTextAlert("No SIM found.", "Mobile Network!", this);
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			cVS.legalInfoTextAlert("No SIM found.", "Mobile Network!", this);
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			cVS.legalInfoTextAlert("No SIM found.", "Mobile Network!", this);
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			cVS.legalInfoTextAlert("No SIM found.", "Mobile Network!", this);
			break;
		case TelephonyManager.SIM_STATE_READY:
			// Home mode shares the previewed asset name; other modes share the name on screen.
			if (statusFlag != 1) {
				handler.post(msgDialog(channelName.getText().toString()));
			} else {
				handler.post(msgDialog(channelStr.toString()));
			}

			break;
		}
	}

	/**
	 * Without a valid session, facebookFlag is set and the login starts; the post happens in the
	 * login callback. With a session, the post runs on a new thread.
	 */
	private void registerForFacebook() {
		if (!mFacebook.isSessionValid()) {
			Constants.facebookFlag = true;
			facebookimp();
		} else {
			Progdialog = ProgressDialog.show(HomeActivity.this,
					"Please wait...", "Loading...", true, false);
			mAsyncRunner = new AsyncFacebookRunner(mFacebook);
			if ((statusFlag != 2) && (statusFlag != 4)) {

				if ((channelStr == null) || channelStr.equals("")) {
					channelStr = homeCateAssets.get(0).getCa_name();
				}
				CH_Name = channelStr.toString();

			} else {
				CH_Name = channelName.getText().toString();
			}

			// The channel name is fixed before the thread starts, so the thread posts what was on
			// screen at tap time.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String facebook_msg = "Watching " + CH_Name
							+ " channel on mobile via airtel pocket TV app for Android.";

					mAsyncRunner.postOnWall(facebook_msg, HomeActivity.this,
							Progdialog, handler);
				}
			}).start();

		}
	}

	/**
	 * VOD search dialog. The keyboard is forced open and hidden again by both buttons.
	 */
	public Runnable VodChannelSearch() {
		return new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						HomeActivity.this);
				LayoutInflater inflater = getLayoutInflater();
				final View view = inflater.inflate(R.layout.search_dialog, null);
				builder.setView(view);
				final EditText searchText = (EditText) view
						.findViewById(R.id.searchTxt);
				imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				builder.setPositiveButton("Search",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
								searchtext = searchText.getText().toString();
								String query;

								try {
									// Empty text and text shorter than three characters are
									// rejected, so "ab" fails and "abc" is searched. Quotes are
									// doubled for the query.
									if (TextUtils.isEmpty(searchtext)) {
										Toast.makeText(HomeActivity.this,
												"Please enter search keyword",
												Toast.LENGTH_LONG).show();
									} else if (searchtext.length() < 3) {
										searchtext = "";
										Toast.makeText(HomeActivity.this,
												"Please enter minimum three keyword",
												Toast.LENGTH_LONG).show();
									} else {
										fromSearch = false;
										query = "SELECT * FROM VodTable  where vod_desc like '%"
												+ searchtext.replace("'", "''")
												+ "%' order by d_order";

										// The database is queried here only to test for matches.
										// VodSearchScreen gets the text through a static field and
										// runs its own search.
										if (MainScreen.dbHandler
												.getDataForVods(query).size() > 0) {
											VodSearchScreen.serachText = searchtext;
											Intent searchIntent = new Intent(
													HomeActivity.this,
													VodSearchScreen.class);
											startActivity(searchIntent);
										} else {
											Toast.makeText(HomeActivity.this,
													"Not Found",
													Toast.LENGTH_LONG).show();
										}

									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
							}
						});
				builder.create().show();
				searchText.setFocusable(true);
			}
		};
	}

	/**
	 * Channel name search with a contains match. Matches replace the channel list and switch to
	 * live mode.
	 */
	public Runnable liveChannelSearch() {
		return new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						HomeActivity.this);
				LayoutInflater inflater = getLayoutInflater();
				final View view = inflater.inflate(R.layout.search_dialog, null);
				builder.setView(view);
				searchtext = "";
				final EditText searchText = (EditText) view
						.findViewById(R.id.searchTxt);

				imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

				builder.setPositiveButton("Search",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
								searchtext = searchText.getText().toString();
								String query;
								try {
									if (TextUtils.isEmpty(searchtext)) {
										Toast.makeText(HomeActivity.this,
												"Please enter search keyword",
												Toast.LENGTH_LONG).show();
									} else if (searchtext.length() < 3) {
										searchtext = "";
										Toast.makeText(HomeActivity.this,
												"Please enter minimum three keyword",
												Toast.LENGTH_LONG).show();
									} else {
										fromSearch = false;
										query = "SELECT * FROM channels where name like '%"
												+ searchtext.replace("'", "''")
												+ "%' and flag='true' order by displayOrder";

										// The selection is reset before the list is replaced, so
										// index is valid for the results.
										index = 0;
										seletedIndex = 0;

										if (MainScreen.dbHandler
												.getDataForChannels(query).size() > 0) {
											updateGallery(query);

											if (Channel_Package_Parser.channelsArr
													.size() > 0) {

												CategoryDialog.selected_catogory = "";
												statusFlag = 2;

												AddFavButton
														.setVisibility(View.VISIBLE);
												RmvFavButton
														.setVisibility(View.GONE);

												ondemandButton
														.setBackgroundResource(R.drawable.ondemand);
												settingButton
														.setBackgroundResource(R.drawable.settings);
												homeCateButton
														.setBackgroundResource(R.drawable.home);
												liveButton
														.setBackgroundResource(R.drawable.live_tv_focused);
												favourtyButton
														.setBackgroundResource(R.drawable.favourite);
											}
										} else {
											handler.post(cVS.toastMsg(
													HomeActivity.this,
													"No items found"));
											searchtext = "";
										}

									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
							}
						});
				builder.create().show();

				searchText.setFocusable(true);
			}
		};
	}

	/**
	 * SMS share dialog with a prefilled text naming the channel. The positive button is labelled
	 * Cancel, and the negative button sends.
	 */
	public Runnable msgDialog(final String channelName) {
		return new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						HomeActivity.this);
				LayoutInflater inflater = getLayoutInflater();
				final View view = inflater.inflate(R.layout.sms_dialog, null);

				builder.setView(view);

				final EditText SMSTextData = (EditText) view
						.findViewById(R.id.msg);
				final EditText Phone = (EditText) view.findViewById(R.id.phone);
				SMSTextData
						.setText("watching "
								+ channelName
								+ " on mobile via airtel pocket tv for Android.");
				builder.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									dialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						})
						.setNegativeButton(" Send ",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The number must be exactly 10 characters long; a 9- or
										// 11-character entry gets the invalid number alert.
										if (Phone.getText().toString().length() == 10) {
											sendSMS(Phone.getText().toString(),
													SMSTextData.getText()
															.toString());

										} else {
											legalInfoTextAlert(
													"Please enter 10 digit Number",
													"Invalid Number", "");
										}

									}
								});

				builder.show();
			}
		};
	}

	/**
	 * Listener for a completed wall request. It shows a confirmation on the UI thread through the
	 * activity's handler.
	 */
	public class PhotoUploadListener extends BaseRequestListener {

		@Override
		public void onComplete(final String response, final Object state) {

			HomeActivity.this.handler.post(new Runnable() {
				@Override
				public void run() {

					AlertDialog.Builder alertbox;
					alertbox = new AlertDialog.Builder(HomeActivity.this);
					alertbox.setMessage("Text has been posted on your wall");
					alertbox.setNeutralButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {

								}
							});

					alertbox.show();
				}
			});

		}

		/**
		 * Errors from the request are ignored.
		 */
		@Override
		public void onFacebookError(FacebookError e, final Object state) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Static dialog references are cleared only when this instance owns the dialog, so a
		// dialog held by a newer instance is kept.
		if (CategoryDialog.dialog != null && CategoryDialog.dialog.getOwnerActivity() == this) {
			CategoryDialog.dialog = null;
		}
		if (OptionDialog.dialog != null && OptionDialog.dialog.getOwnerActivity() == this) {
			OptionDialog.dialog = null;
		}
	}

	/**
	 * Runs on a worker thread. The first package code's price decides the path: free plays at once
	 * with that package's validity. Paid content depends on Constants.customer_status: "N" opens
	 * the number registration screen, "A" with pck_status "A" sends a tracking event and plays,
	 * "A" with "E" or plain "E" opens the deactivated screen, and any other status does nothing.
	 */
	private void channelPlay() {

		String vali[] = new Utils().getpackageDetail(
				channel.getCh_pkg_code()).split("splitter");

		float price = -1;
		// split always returns at least one element, so for a code like "P1,P2" only "P1" is
		// priced. An empty code prices the code ''.
		String temp[] = channel.getCh_pkg_code().split(",");
		// only the first package code is checked
		if (temp.length > 0) {
			String namesQuery = "Select price from packages where code ='"
					+ sqlText(temp[0]) + "'";
			price = cVS.getPrice(namesQuery);
			if (price == 0.0f) {
				GetChannelVodSubscribed.channelPackCode = temp[0];
				packagesValidity = vali[0];
			} else {
				GetChannelVodSubscribed.channelPackCode = temp[0];
			}
		}

		// price keeps its starting -1 only if the lookup is skipped, and -1 never equals 0.
		if (price == 0.0f) {
			playVideoCall(index, "B", channel.getCh_id(),
					packagesValidity, deviceName, className,
					JSONParserClass.exInfoData.getCustomer_id());
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} else {
			// The progress dialog is dismissed at the end whichever path ran.
			if (Constants.customer_status.equals("N")) {
				try {
					Intent deviceIntent = new Intent(HomeActivity.this,
							MSISDNScreen.class);
					startActivity(deviceIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Constants.customer_status.equals("A")
					&& Constants.pck_status.equals("A")) {

				type = "B";
				AppsFlyerLib.sendTrackingWithEvent(this, "Paid",
						channel.getCh_name());
				playVideoCall(index, type, channel.getCh_id(),
						packagesValidity, deviceName,
						className,
						JSONParserClass.exInfoData.getCustomer_id());
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} else if (Constants.customer_status.equals("A")
					&& Constants.pck_status.equals("E")) {

				Intent deintent = new Intent(HomeActivity.this,
						DeactiveScreen.class);
				startActivity(deintent);
			} else if (Constants.customer_status.equals("E")) {
				Intent deintent = new Intent(HomeActivity.this,
						DeactiveScreen.class);
				startActivity(deintent);
			}
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	/**
	 * Same price and status rules as channelPlay, for vodObj at selectedVod. The status check runs
	 * first, and the registration and deactivated screens are started through the static context.
	 */
	public void vodPlay() {
		statusCheck();

		String vali[] = new Utils().getpackageDetail(
				vodObj.getPkg_code()).split("splitter");

		// The starting price is 1, so a skipped lookup counts as paid.
		float price = 1;
		String temp[] = vodObj.getPkg_code().split(",");
		// only the first package code is checked
		if (temp.length > 0) {
			String namesQuery = "Select price from packages where code ='"
					+ sqlText(temp[0]) + "'";
			price = cVS.getPrice(namesQuery);
			if (price == 0.0f) {
				GetChannelVodSubscribed.channelPackCode = temp[0];
				packagesValidity = vali[0];
			} else {
				GetChannelVodSubscribed.channelPackCode = temp[0];
			}
		}

		if (price == 0.0f) {
			playVideoCall(selectedVod, "NB", vodObj.getVod_id(),
					packagesValidity, deviceName, className,
					JSONParserClass.exInfoData.getCustomer_id());
		} else {
			if (Constants.customer_status.equals("N")) {
				try {
					Intent deviceIntent = new Intent(context,
							MSISDNScreen.class);
					context.startActivity(deviceIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Constants.customer_status.equals("A")
					&& Constants.pck_status.equals("A")) {
				type = "NB";
				AppsFlyerLib.sendTrackingWithEvent(this, "Paid",
						vodObj.getVod_desc());
				playVideoCall(selectedVod, type, vodObj.getVod_id(),
						packagesValidity, deviceName,
						className,
						JSONParserClass.exInfoData.getCustomer_id());
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} else if (Constants.customer_status.equals("A")
					&& Constants.pck_status.equals("E")) {

				Intent deintent = new Intent(HomeActivity.this,
						DeactiveScreen.class);
				startActivity(deintent);
			} else if (Constants.customer_status.equals("E")) {
				Intent deintent = new Intent(context, DeactiveScreen.class);
				startActivity(deintent);
			}
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	/**
	 * Same price and status rules for the home asset at selectedHomeAssetPosition. Validity is
	 * always sent empty. Any exception dismisses the dialog and is logged.
	 */
	private void homeCatPlay() {

		try {

			homeCatechannel = homeCateAssets.get(selectedHomeAssetPosition);
			// The package details are fetched and split, but the result is not used.
			new Utils().getpackageDetail(homeCatechannel.getPack_code())
					.split("splitter");

			float price = -1;
			String temp[] = homeCatechannel.getPack_code().split(",");
			// only the first package code is checked
			if (temp.length > 0) {
				String namesQuery = "Select price from packages where code ='"
						+ sqlText(temp[0]) + "'";
				price = cVS.getPrice(namesQuery);
				if (price == 0.0f) {
					GetChannelVodSubscribed.channelPackCode = temp[0];
				} else {
					GetChannelVodSubscribed.channelPackCode = temp[0];
				}
			}

			if (price == 0.0f) {
				playVideoCall(selectedHomeAssetPosition,
						homeCatechannel.getCa_type(),
						homeCatechannel.getCa_code(),
						"", deviceName,
						className,
						JSONParserClass.exInfoData.getCustomer_id());
			} else {
				if (Constants.customer_status.equals("N")) {
					try {
						Intent deviceIntent = new Intent(HomeActivity.this,
								MSISDNScreen.class);
						startActivity(deviceIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (Constants.customer_status.equals("A")
						&& Constants.pck_status.equals("A")) {
					type = "HomeCat";
					AppsFlyerLib.sendTrackingWithEvent(this, "Paid",
							homeCatechannel.getCa_name());
					playVideoCall(selectedHomeAssetPosition,
							homeCatechannel.getCa_type(),
							homeCatechannel.getCa_code(),
							"", deviceName,
							className,
							JSONParserClass.exInfoData.getCustomer_id());
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} else if (Constants.customer_status.equals("A")
						&& Constants.pck_status.equals("E")) {

					Intent deintent = new Intent(HomeActivity.this,
							DeactiveScreen.class);
					startActivity(deintent);
				} else if (Constants.customer_status.equals("E")) {
					Intent deintent = new Intent(HomeActivity.this,
							DeactiveScreen.class);
					startActivity(deintent);
				}
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception ex) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			ex.printStackTrace();
		}

	}

	/**
	 * Sends one text message without delivery callbacks, then posts a toast. The shared progress
	 * dialog is dismissed if set; a null dialog throws and is caught.
	 */
	private void sendSMS(String phoneNumber, String message) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(phoneNumber, null, message, null, null);

			handler.post(cVS.toastMsg(HomeActivity.this, "SMS Sent!"));

			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			handler.post(cVS.toastMsg(HomeActivity.this,
					"SMS faild, please try again later!"));
			e.printStackTrace();
		}
	}

	private void legalInfoTextAlert(String message, String title,
			final String action) {
		AlertDialog.Builder alertbox;
		alertbox = new AlertDialog.Builder(HomeActivity.this);
		alertbox.setTitle(title);
		alertbox.setMessage(message);
		alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// This is a reference comparison. With the "" literal passed by msgDialog, both
				// sides are the same interned string, so OK only closes the alert.
				if (action != "") {
					dialog.dismiss();
				}
			}
		});
		alertbox.show();
	}

	/**
	 * Direct-play launch. The gallery is built from channelsdata, and the channel at index, which
	 * updateGallery chose from channelCode, plays on a worker thread. channelCode is cleared so
	 * later list loads do not select it again.
	 */
	private Runnable initPlay(final String channelType) {
		return new Runnable() {

			@Override
			public void run() {
				flag = true;
				setLiveChannelForVideoViewGallry(Channel_Package_Parser.channelsdata);
				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					dialog = ProgressDialog.show(HomeActivity.this, "",
							"Please wait...");
					new Thread(new Runnable() {
						@Override
						public void run() {

							// Only channel type "B" is played here; other types leave the screen
							// on the live list.
							if (channelType.equals("B")) {
								channelCode = "";
								if ((Channel_Package_Parser.channelsdata != null)
										&& (Channel_Package_Parser.channelsdata
												.size() > index)) {
									channel = Channel_Package_Parser.channelsdata
											.get(index);
									channelPlay();
								}

							}

						}

					}).start();

				} catch (Exception e) {
					flag = false;
					Log.d("Error is ", e.getMessage());
					e.printStackTrace();
				} finally {
					flag = false;
				}
			}
		};
	}

	/**
	 * Saves the server date of the last alert shown.
	 */
	private void saveAlertSharedPrefernces(String date) {

		sharedPref = getSharedPreferences("CurrentDate", MODE_PRIVATE);
		toEdit = sharedPref.edit();
		toEdit.putString("Current_Date", date);
		toEdit.commit();

	}

	/**
	 * Returns the saved alert date, or "" when none was saved. Any server date then differs, so
	 * the alert can show.
	 */
	private String getAlertMySharedPrefernces() {

		sharedPref = getSharedPreferences("CurrentDate", MODE_PRIVATE);
		String c_date = sharedPref.getString("Current_Date", "");
		return c_date;
	}
	/**
	 * Shows the live channel layout, hides the home and VOD panes, and leaves full-guide mode.
	 */
	private void channelView(){
		onPgListShow=false;
		catesliderButton.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.VISIBLE);
		centerdivider.setVisibility(View.VISIBLE);
		mTVheaderLayout.setVisibility(View.VISIBLE);
		livePreviewChannelView.setVisibility(View.VISIBLE);
		liveChannelPage.setVisibility(View.VISIBLE);
		homeChannelTitle.setVisibility(View.INVISIBLE);
		channelHeader.setVisibility(View.GONE);
		homeCatePage.setVisibility(View.GONE);
		vodHeader.setVisibility(View.GONE);
		vodpage.setVisibility(View.GONE);
	}
}
