/*
 * Plays a single video stream on a SurfaceView through one MediaPlayer and lays a touch-driven
 * control overlay over it. The overlay holds a ten-step volume bar, a resize toggle, a bitrate
 * toggle and a gallery of other items. Playback begins once the surface exists: surfaceCreated
 * hands the intent's URL to the player and prepares it asynchronously, and onPrepared runs a timed
 * progress loop before starting. Picking another gallery item fetches a secure URL on a worker
 * thread, then starts a fresh instance of this activity with new extras and finishes the current
 * one. The static mHandler, vodFlag and Constants.curVolume are shared across instances and
 * handlers, and the overlay panels hide themselves through delayed runnables posted to mHandler.
 */
package com.zalmevex.pockettv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.pockettv.lazylist.HomeCateAdapter;
import com.zalmevex.pockettv.lazylist.ImageLoader;
import com.zalmevex.pockettv.lazylist.VideoClipListAdapter;
import com.zalmevex.pockettv.metadata.CommanVideoData;
import com.zalmevex.pockettv.metadata.SecureURLMetaData;
import com.zalmevex.pockettv.metadata.VODMetaData;
import com.zalmevex.pockettv.networkcheck.NetWorkCheck;
import com.zalmevex.pockettv.parser.JSONParserClass;
import com.zalmevex.pockettv.utils.ChannelListGallery;
import com.zalmevex.pockettv.utils.Utils;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The activity is its own listener for the volume step views, gallery selection, playback
 * completion, surface lifecycle and preparation, so those callbacks all land on the UI thread and
 * share this instance's fields.
 */
public class VideoPlayMicroMax extends Activity implements
		MediaPlayer.OnVideoSizeChangedListener, OnClickListener,
		OnItemSelectedListener, OnCompletionListener, Callback,
		OnPreparedListener {
	public static final String DATE_FORMAT_NOW = "dd/MM/yyyy HH:mm:ss a";
	/**
	 * Created once for the class and shared by every instance; worker threads post UI updates
	 * through it, and the overlay hide tasks are scheduled and cancelled on it.
	 */
	public static Handler mHandler = new Handler();
	static boolean backBool = false;
	/**
	 * Static, so it outlives an instance; onCreate sets it from the "type" extra, and the bitrate
	 * button, touch handler and onItemSelected change it; getChannelVodURl reads it to choose
	 * between "NB" and "B".
	 */
	private static boolean vodFlag = false;
	public static boolean pendingPack = false;
	/**
	 * Rebuilt for the chosen item on every gallery selection.
	 */
	static VideoClipListAdapter clipListAdapter = null;
	private AudioManager audioManager;
	private MediaPlayer mPlayer;
	private SurfaceViewCustom videoSurface;
	private ProgressBar progressBar;
	private SurfaceHolder surfaceHolder;
	private TextView quality, progress_text, channelNameText;
	private RelativeLayout videoframe, progressFrame;
	private ImageView videoPlayImage, volume1, volume2, volume3, volume4,
			volume5, volume6, volume7, volume8, volume9, volume10,
			silentVolume, windowimage;
	/**
	 * scaleflag is the value handed to resize: true means the next press shrinks the surface into
	 * margins, false means it goes back to full size. backflag turns true only once onPrepared has
	 * started playback and gates the touch overlay and the stop in onBackPressed. windowimageflag
	 * records whether the control overlay is meant to be showing.
	 */
	private boolean scaleflag = true, backflag = false, windowimageflag = false;
	private ImageButton channelMenu, fullscr, volume, twogImage, videoBack;
	private RelativeLayout dialog_frame;
	private LinearLayout lyout;
	public ImageLoader imageLoader;

	private LinearLayout previewimage, transparent;
	private Thread thread;
	/**
	 * Gallery index from the "pos" extra, replaced by onItemSelected.
	 */
	int pos;
	private int media_height, media_width;
	/**
	 * mProgressStatus counts 0 to 100 in steps of 5 during onPrepared and goes back to 0 once
	 * playback starts.
	 */
	private int screen_width, screen_height, mProgressStatus = 0;
	/**
	 * twogFlag is false only for a "2g" or "Ag" bearer and chooses which pair of bitrates the
	 * toggle alternates between.
	 */
	private boolean twogFlag = true, landscape;
	/**
	 * Volatile because it is written from UI callbacks; while true, a gallery selection does not
	 * reopen the preview panel.
	 */
	private volatile boolean touchFlag = false;
	private ProgressBar bottomprogress;
	private String url = "", validity = "";
	private TelephonyManager telephonyManager;
	private CommanVideoData channel = new CommanVideoData();
	/**
	 * Activity-level progress dialog; several handlers declare a local dialog of the same name
	 * that shadows this one.
	 */
	private ProgressDialog dialog = null;
	private VODMetaData vodObj = new VODMetaData();
	private String playingType = "", bearer = "";
	private GetChannelVodSubscribed cvs = new GetChannelVodSubscribed();
	boolean onpreFlag = false;
	private String channelId = "";
	private SecureURLMetaData urlParser = null;
	private ChannelListGallery gallery;
	private NetWorkCheck checkNetwork = new NetWorkCheck();
	private String packagesValidity = "";
	/**
	 * Items from the "commanDataArrayList" extra, indexed by gallery position everywhere below.
	 */
	private ArrayList<CommanVideoData> galleyAdpaterDataList = null;
	/**
	 * Playback position in milliseconds, captured before a bitrate switch and sought to after a
	 * VOD reload.
	 */
	int resumePosition = 0;
	/**
	 * Stays -1 until init reads the bearer; afterwards it holds 70, 180 or 320.
	 */
	private int bitrate = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videoplay_micromax);
		mPlayer = new MediaPlayer();
		// The launching intent must carry extras with a "type" string, or this line throws before
		// anything else is set up.
		playingType = getIntent().getExtras().getString("type");
		System.out.println("playingType is " + playingType);
		if (playingType.equalsIgnoreCase("vod")) {
			vodFlag = true;
		} else {
			vodFlag = false;
		}
		EasyTracker.getInstance().setContext(getApplicationContext());
		EasyTracker.getTracker();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Keeps the display on for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		videoSurface = (SurfaceViewCustom) findViewById(R.id.videoSurface);
		surfaceHolder = videoSurface.getHolder();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		// onResume always follows onCreate and dismisses this dialog if it is still showing.
		dialog = ProgressDialog.show(VideoPlayMicroMax.this, "",
				"Please wait...");
		// The callback is registered before init assigns url; that is safe only because
		// surfaceCreated arrives on the UI thread after onCreate has returned.
		surfaceHolder.addCallback(this);
		init();
	}

	/**
	 * Binds the views, reads the playback extras, restores the volume and wires every control
	 * handler; onCreate calls it once after the surface callback is registered.
	 */
	private void init() {
		imageLoader = new ImageLoader(this);
		quality = (TextView) findViewById(R.id.quality);
		twogImage = (ImageButton) findViewById(R.id.threeg);

		videoBack = (ImageButton) findViewById(R.id.VideoBack);
		volume = (ImageButton) findViewById(R.id.volume);
		fullscr = (ImageButton) findViewById(R.id.fullscreen);
		channelMenu = (ImageButton) findViewById(R.id.ChannelMenu);
		videoPlayImage = (ImageView) findViewById(R.id.VideoPlayImage);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		dialog_frame = (RelativeLayout) findViewById(R.id.progress_frame);
		progress_text = (TextView) findViewById(R.id.progress_text);
		channelNameText = (TextView) findViewById(R.id.chennaltext);
		progress_text.setText("Please wait....");

		progressFrame = (RelativeLayout) findViewById(R.id.progressFrame);
		bottomprogress = (ProgressBar) findViewById(R.id.bar1);
		previewimage = (LinearLayout) findViewById(R.id.previewimage);
		// From API 14 on, the bitrate button and bottom progress bar are hidden, so bitrate
		// switching is only offered on older platforms.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			twogImage.setVisibility(View.GONE);
			bottomprogress.setVisibility(View.GONE);
		} else {
			twogImage.setVisibility(View.VISIBLE);
			bottomprogress.setVisibility(View.VISIBLE);
		}
		// A missing extra throws into the catch below, leaving later fields at their defaults; a
		// missing bearer, for example, leaves bitrate at -1.
		try {
			pos = getIntent().getExtras().getInt("pos");
			url = getIntent().getExtras().getString("url");
			validity = getIntent().getExtras().getString("vali");
			bearer = getIntent().getExtras().getString("bearer");
			if (getIntent().getExtras().getString("channelID") != null) {
				channelId = getIntent().getExtras().getString("channelID");
			}
			Log.i("Video url is =====", url);
			// Mapping: "2g" or "Ag" gives 70 and the 70/180 pair; every other bearer gives 320 and
			// the 180/320 pair.
			if (bearer.equalsIgnoreCase("2g") || bearer.equalsIgnoreCase("Ag")) {
				twogFlag = false;
				bitrate = 70;
			} else if (bearer.equalsIgnoreCase("3g")) {
				twogFlag = true;
				bitrate = 320;
			} else {
				twogFlag = true;
				bitrate = 320;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mPlayer.setOnCompletionListener(this);
		videoframe = (RelativeLayout) findViewById(R.id.videoframe);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Restores the shared level, truncated to an int: 10.5 becomes 10.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				(int) Constants.curVolume, 0);

		lyout = (LinearLayout) findViewById(R.id.volLayout);

		// The fields run against the ids: volume1 is id10, which onClick maps to the lowest step
		// 1.5, and volume10 is id1, mapped to 15.
		volume1 = (ImageView) findViewById(R.id.id10);
		volume2 = (ImageView) findViewById(R.id.id9);
		volume3 = (ImageView) findViewById(R.id.id8);
		volume4 = (ImageView) findViewById(R.id.id7);
		volume5 = (ImageView) findViewById(R.id.id6);
		volume6 = (ImageView) findViewById(R.id.id5);
		volume7 = (ImageView) findViewById(R.id.id4);
		volume8 = (ImageView) findViewById(R.id.id3);
		volume9 = (ImageView) findViewById(R.id.id2);
		volume10 = (ImageView) findViewById(R.id.id1);
		silentVolume = (ImageView) findViewById(R.id.mute);
		volume1.setOnClickListener(this);
		volume2.setOnClickListener(this);
		volume3.setOnClickListener(this);
		volume4.setOnClickListener(this);
		volume5.setOnClickListener(this);
		volume6.setOnClickListener(this);
		volume7.setOnClickListener(this);
		volume8.setOnClickListener(this);
		volume9.setOnClickListener(this);
		volume10.setOnClickListener(this);
		silentVolume.setOnClickListener(this);

		transparent = (LinearLayout) findViewById(R.id.transparentlayout);
		windowimage = (ImageView) findViewById(R.id.windowimage);
		gallery = (ChannelListGallery) findViewById(R.id.videoGallery);

		// The list is null on a fresh instance, so the clear only applies if init runs again.
		if (galleyAdpaterDataList != null) {
			galleyAdpaterDataList.clear();
			galleyAdpaterDataList = null;
		}
		if (getIntent().getExtras().getParcelableArrayList("commanDataArrayList") != null) {
			galleyAdpaterDataList = getIntent().getExtras()
					.getParcelableArrayList("commanDataArrayList");
			// The adapter is set only for a non-empty list; otherwise the gallery has no items to
			// select.
			if (galleyAdpaterDataList.size() > 0) {
				try {
					gallery.setAdapter(new HomeCateAdapter(this,
							galleyAdpaterDataList));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		gallery.setSelection(pos);
		gallery.setOnItemSelectedListener(this);
		// Pixel size in the current orientation, used later by resize.
		Display display = getWindowManager().getDefaultDisplay();
		screen_width = display.getWidth(); // deprecated
		screen_height = display.getHeight(); // deprecated

		// Taps do nothing until playback has started. On live content with the overlay flagged as
		// showing, a tap hides it. Any other tap shows it, hides it again after 3 s and clears
		// vodFlag, so in VOD the next tap hides the overlay as well. Returning false lets the
		// surface keep handling the event.
		videoSurface.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (backflag) {
					touchFlag = true;
					lyout.setVisibility(View.GONE);
					gallery.setVisibility(View.GONE);
					previewimage.setVisibility(View.GONE);
					if (!vodFlag && windowimageflag) {
						System.out.println("Channel is " + windowimageflag);
						transparent.setVisibility(View.GONE);
						windowimageflag = false;
					} else {
						System.out.println("vodFlag is " + vodFlag);
						transparent.setVisibility(View.VISIBLE);
						mHandler.removeCallbacks(mTask);
						mHandler.postDelayed(mTask, 3000);
						windowimageflag = true;
						vodFlag = false;
					}
				}
				return false;
			}

		});

		// The stop runs on a worker thread; whether or not stop throws, the finally block still
		// finishes the activity.
		videoBack.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				final ProgressDialog dialog = ProgressDialog.show(
						VideoPlayMicroMax.this, "", "Please wait...");
				new Thread(new Runnable() {
					public void run() {
						try {

							if (mPlayer.isPlaying()) {
								mPlayer.stop();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							Intent in = new Intent();
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							finish();
						}
					}
				}).start();
			}
		});

		// resize returns the new flag, and the icon follows it: true shows resizesmall, false
		// shows resizelarge. Any exception is dropped.
		fullscr.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				transparent.setVisibility(View.GONE);
				try {
					scaleflag = resize(scaleflag);
					if (scaleflag) {
						fullscr.setBackgroundResource(R.drawable.resizesmall);
					} else {
						fullscr.setBackgroundResource(R.drawable.resizelarge);
					}
				} catch (Exception e) {
				}
			}
		});

		twogImage.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// vodFlag is rebuilt from playingType first because taps on the surface may have
				// cleared it, and getChannelVodURl reads it to pick the URL type.
				if (playingType.equalsIgnoreCase("vod")) {
					vodFlag = true;
				} else {
					vodFlag = false;
				}
				transparent.setVisibility(View.GONE);
				progress_text.setText("Please wait...");
				try {
					// The position has to be read before stop and reset, which give it up; VOD
					// seeks back to it after the reload.
					resumePosition = mPlayer.getCurrentPosition();
					mPlayer.stop();
					// reset returns the player to its idle state, the only state in which
					// getChannelVodURl can set a new data source.
					mPlayer.reset();
					mPlayer.setOnPreparedListener(VideoPlayMicroMax.this);
					dialog_frame.setVisibility(View.VISIBLE);

					// toggle between the two bitrates allowed for the bearer
					if (twogFlag) {

						// Worked example: on a 3G bearer 320 turns into 180 and the next press
						// turns it back to 320; on 2G it alternates between 180 and 70. A bitrate
						// outside the pair requests no new URL.
						if (bitrate == 320) {
							bitrate = 180;
							getChannelVodURl();
						} else if (bitrate == 180) {
							bitrate = 320;
							getChannelVodURl();
						}
					} else {
						if (bitrate == 180) {
							bitrate = 70;
							getChannelVodURl();
						} else if (bitrate == 70) {
							bitrate = 180;
							getChannelVodURl();
						}
					}
					// getChannelVodURl prepares synchronously, so the player is ready to start by
					// this point when the reload succeeded.
					mPlayer.start();
				} catch (Exception e) {
					// Any failure along this path shows an alert in place of restarting playback.
					mHandler.post(cvs.showAlert2("Problem in playing url",
							"", VideoPlayMicroMax.this));
				}
			}
		});

		channelMenu.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				transparent.setVisibility(View.GONE);
				// The flag is set so the next tap on the video hides the overlay, and clearing
				// touchFlag lets gallery selections show the preview panel again.
				windowimageflag = true;
				touchFlag = false;
				try {
					gallery.setVisibility(View.VISIBLE);
					previewimage.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		volume.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				transparent.setVisibility(View.GONE);
				try {
					transparent.setVisibility(View.GONE);
					lyout.setVisibility(View.VISIBLE);
					// Any earlier hide is cancelled first, so the bar always stays up a full 3 s
					// after the most recent press.
					mHandler.removeCallbacks(mTask1);
					mHandler.postDelayed(mTask1, 3000);
					// While muted the bar is drawn at level 0 whatever the stored volume is.
					if (silentBool) {
						mHandler.post(reset(0));
					} else {
						mHandler.post(reset((int) Constants.curVolume));
					}

					videoframe.invalidate();
				} catch (Exception e) {
					Log.e("Volume Error", e.getMessage());
				}
			}
		});

		// Plays the item currently selected in the gallery. Pricing, the subscription check and
		// the URL fetch run on a worker thread; success starts a new instance through
		// playVideoCall.
		videoPlayImage.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				previewimage.setVisibility(View.GONE);
				mPlayer.stop();
				progress_text.setText("Please wait...");
				transparent.setVisibility(View.GONE);
				gallery.setVisibility(View.GONE);
				vodFlag = false;

				if (checkNetwork.isOnline(VideoPlayMicroMax.this)) {
					try {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							dialog = null;
						}
						 dialog = ProgressDialog.show(VideoPlayMicroMax.this,
						 "", "Please wait...");
						new Thread(new Runnable() {
							public void run() {
								// The channel is taken from the gallery's current selection, not
								// from pos.
								channel = galleyAdpaterDataList.get(gallery
										.getSelectedItemPosition());
								String premiumPkg = new Utils()
										.getpackageDetail(vodObj.getPkg_code());
								premiumPkg.split("spliter");
								NetWorkCheck check = new NetWorkCheck();
								// A second connectivity check from the worker thread, just before
								// any network use.
								Boolean conn = check
										.checkNow(VideoPlayMicroMax.this);
								if (conn == true) {
									float price = 0.0f;
									// Package codes are comma-separated; with "P1,P2", only "P1"
									// is looked up.
									String[] temp = (channel.getPkg_Code())
											.split(",");
									// only the first package code is checked
									int i = 0;
									if (i < temp.length) {
										String namesQuery = "Select price from packages where code ="
												+ DatabaseUtils.sqlEscapeString(temp[i]);
										price = cvs.getPrice(namesQuery);
										if (price == 0) {
											GetChannelVodSubscribed.channelPackCode = temp[i];
										} else {
											GetChannelVodSubscribed.channelPackCode = temp[i];
										}
									}
									// A price of 0 plays at once. Otherwise the customer status
									// decides: "N" opens the MSISDN screen, "A" with package "A"
									// plays, "A" with package "E" or customer "E" opens the
									// deactivation screen, and any other combination only closes
									// the dialog.
									if (price == 0) {
										// run() is called directly, so the secure URL fetch and
										// the relaunch happen on this worker thread rather than
										// being posted.
										playVideoCall(gallery
												.getSelectedItemPosition(),
												channel.getAssets_ID(), channel
														.getType(),
												packagesValidity,
												JSONParserClass.exInfoData
														.getCustomer_id()).run();

									} else {
										if (Constants.customer_status
												.equals("N")) {
											try {
												Intent deviceIntent = new Intent(
														VideoPlayMicroMax.this,
														MSISDNScreen.class);
												startActivity(deviceIntent);
											} catch (Exception e) {
												e.printStackTrace();
												System.out
														.println("  Error message "
																+ e.getMessage());
											}
										} else if ((Constants.customer_status
												.equals("A"))
												&& (Constants.pck_status
														.equals("A"))) {
											playVideoCall(gallery
													.getSelectedItemPosition(),
													channel.getAssets_ID(),
													channel.getType(),
													packagesValidity,
													JSONParserClass.exInfoData
															.getCustomer_id()).run();
											if (dialog != null
													&& dialog.isShowing()) {
												dialog.dismiss();
											}

										} else if ((Constants.customer_status
												.equals("A"))
												&& (Constants.pck_status
														.equals("E"))) {

											Intent deintent = new Intent(
													VideoPlayMicroMax.this,
													DeactiveScreen.class);
											startActivity(deintent);

										}

										else if ((Constants.customer_status
												.equals("E"))) {

											Intent deintent = new Intent(
													VideoPlayMicroMax.this,
													DeactiveScreen.class);
											startActivity(deintent);

										}
									}
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
								} else {
									try {
										if (dialog != null && dialog.isShowing()) {
											dialog.dismiss();
										}
										mHandler.post(cvs
												.toastMsg(
														VideoPlayMicroMax.this,
														"Check Network Connection."));
									} catch (Exception e) {
										if (dialog != null && dialog.isShowing()) {
											dialog.dismiss();
										}
										Log.e("Network error ", e.getMessage());
									}

								}

							}
						}).start();

					} catch (Exception e1) {

						Log.e("INTENT", e1.getMessage());
					}

				} else {
					// Without a network the screen shows a toast and then closes.
					mHandler.post(cvs.toastMsg(VideoPlayMicroMax.this,
							"No internet access..."));
					finish();
				}

			}
		});

	}

	/**
	 * Reloads the current channel at the bitrate chosen by the caller, on the same player, which
	 * the caller has already stopped and reset. VOD requests the "NB" URL and resumes at
	 * resumePosition. Other content requests "B" and restarts from the live point.
	 */
	private void getChannelVodURl() {
		// vodFlag is static and is also changed by taps on the surface and by gallery selection,
		// so it is only reliable here because the bitrate button reassigns it just before calling.
		if (vodFlag) {
			urlParser = cvs.getSecureUrl(VideoPlayMicroMax.this, mHandler,
					channelId, "NB", HomeActivity.streamType, validity,
					HomeActivity.deviceName, HomeActivity.className, "");
			try {
				mPlayer.setDisplay(surfaceHolder);
				mPlayer.setDataSource(urlParser.getChannelURL());
				// The prepare is synchronous and blocks the calling thread, which is the UI thread
				// when this comes from the bitrate button, until the stream can play.
				mPlayer.prepare();

				// Seeking needs a prepared player, so this has to come after prepare.
				mPlayer.seekTo(resumePosition);
				mPlayer.setOnPreparedListener(VideoPlayMicroMax.this);
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			urlParser = cvs.getSecureUrl(VideoPlayMicroMax.this, mHandler,
					channelId, "B", HomeActivity.streamType, validity,
					HomeActivity.deviceName, HomeActivity.className, "");
			try {
				mPlayer.setDisplay(surfaceHolder);
				mPlayer.setDataSource(urlParser.getChannelURL());
				mPlayer.prepare();
				mPlayer.setOnPreparedListener(VideoPlayMicroMax.this);
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Toggles the surface between the full screen and a version inset by margins, and returns the
	 * inverse of the flag it received. Worked example in portrait at 480x800: true gives 380x740
	 * with margins of 50 left and right and 30 top and bottom, which still adds up to 480x800, and
	 * returns false; false gives 480x800 and returns true.
	 */
	public boolean resize(Boolean valueflag) {
		int w, h;
		// Width and height swap places when landscape is set.
		w = (landscape) ? screen_height : screen_width;
		h = (landscape) ? screen_width : screen_height;
		try {
			if (!valueflag) {

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						w, h);
				videoSurface.setLayoutParams(params);
				videoSurface.invalidate();
				valueflag = true;

			} else {
				w = w - 100;
				h = h - 60;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						w, h);
				params.setMargins(50, 30, 50, 30);
				videoSurface.setLayoutParams(params);
				videoSurface.invalidate();
				valueflag = false;
			}
		} catch (Exception e) {
			Log.e("resize  error", e.getMessage());
		}
		// The custom view's dimensions and the surface buffer size are updated even when the
		// layout step threw.
		videoSurface.setDimensions(w, h);
		videoSurface.getHolder().setFixedSize(w, h);
		return valueflag;
	}

	/**
	 * Handles clicks on the volume step views and the mute view. The bar is shown for 5 s only if
	 * it was hidden, with no extension while it is up. Steps run from id1 at 15.0 down to id10 at
	 * 1.5 in steps of 1.5, and the stream receives the truncated value: 13.5 becomes 13.
	 */
	public void onClick(View v) {
		if (lyout.getVisibility() != View.VISIBLE) {
			lyout.setVisibility(View.VISIBLE);
			mHandler.removeCallbacks(mTask1);
			mHandler.postDelayed(mTask1, 5000);
		}
		switch (v.getId()) {
		case R.id.id1:
			Constants.curVolume = 15.0;
			silentBool = false;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(int) Constants.curVolume, 0);
			mHandler.post(reset((int) Constants.curVolume));
			break;
		case R.id.id2:
			Constants.curVolume = 13.5;
			silentBool = false;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(int) Constants.curVolume, 0);
			mHandler.post(reset((int) Constants.curVolume));
			break;
		case R.id.id3:
			Constants.curVolume = 12.0;
			silentBool = false;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(int) Constants.curVolume, 0);
			mHandler.post(reset((int) Constants.curVolume));
			break;
		case R.id.id4:
			Constants.curVolume = 10.5;
			silentBool = false;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(int) Constants.curVolume, 0);
			mHandler.post(reset((int) Constants.curVolume));
			break;
		case R.id.id5:
			Constants.curVolume = 9.0;
			silentBool = false;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(int) Constants.curVolume, 0);
			mHandler.post(reset((int) Constants.curVolume));
			break;
		case R.id.id6:
			Constants.curVolume = 7.5;
			silentBool = false;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(int) Constants.curVolume, 0);
			mHandler.post(reset((int) Constants.curVolume));
			break;
		case R.id.id7:
			Constants.curVolume = 6.0;
			silentBool = false;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(int) Constants.curVolume, 0);
			mHandler.post(reset((int) Constants.curVolume));
			break;
		case R.id.id8:
			Constants.curVolume = 4.5;
			silentBool = false;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(int) Constants.curVolume, 0);
			mHandler.post(reset((int) Constants.curVolume));
			break;
		case R.id.id9:
			Constants.curVolume = 3.0;
			silentBool = false;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(int) Constants.curVolume, 0);
			mHandler.post(reset((int) Constants.curVolume));
			break;
		case R.id.id10:
			Constants.curVolume = 1.5;
			silentBool = false;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(int) Constants.curVolume, 0);
			mHandler.post(reset((int) Constants.curVolume));
			break;
		// Muting sets the stream to 0 and leaves Constants.curVolume alone, so unmuting restores
		// the earlier level; a stored level that truncates to 0 is raised to 1.5 so that unmuting
		// makes sound.
		case R.id.mute:
			if (silentBool) {
				silentBool = false;
				if ((int) Constants.curVolume == 0) {
					Constants.curVolume = 1.5;
				}
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						(int) Constants.curVolume, 0);
				mHandler.post(reset((int) Constants.curVolume));
			} else {
				silentBool = true;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				mHandler.post(reset(0));
				lyout.setBackgroundResource(R.drawable.volumee0);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Hardware volume keys are handled here and consumed on both down and up, so they never reach
	 * the default handling; the volume is only changed on the down action.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (action == KeyEvent.ACTION_DOWN) {
				if (lyout.getVisibility() != View.VISIBLE) {
					lyout.setVisibility(View.VISIBLE);
					mHandler.removeCallbacks(mTask1);
					mHandler.postDelayed(mTask1, 5000);
				}
				// Steps of 1.5 clamp at both ends: 13.5 goes up to 15.0 and stops there, and 1.5
				// goes down to 0 and stops there.
				if (Constants.curVolume < 15) {
					Constants.curVolume += 1.5;
				}
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						(int) Constants.curVolume, 0);
				mHandler.post(reset((int) Constants.curVolume));
			}
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (action == KeyEvent.ACTION_DOWN) {
				if (lyout.getVisibility() != View.VISIBLE) {
					lyout.setVisibility(View.VISIBLE);
					mHandler.removeCallbacks(mTask1);
					mHandler.postDelayed(mTask1, 5000);
				}
				if (Constants.curVolume > 0) {
					Constants.curVolume -= 1.5;
				}
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						(int) Constants.curVolume, 0);
				mHandler.post(reset((int) Constants.curVolume));
			}
			return true;
		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Builds a UI-thread task that redraws the bar for a truncated level and keeps silentBool in
	 * step with it. The cases match the truncated steps 1, 3, 4, 6, 7, 9, 10, 12, 13 and 15; any
	 * other value, 0 included, draws the empty bar. Example: 10.5 truncates to 10 and draws
	 * volumee7.
	 */
	private Runnable reset(final int cur) {
		return new Runnable() {
			@Override
			public void run() {
				if (cur > 0) {
					silentVolume
							.setBackgroundResource(R.drawable.volume_speaker);
					silentBool = false;
				} else {
					silentVolume
							.setBackgroundResource(R.drawable.silent_speaker);
					silentBool = true;
				}
				switch (cur) {
				case 1:
					lyout.setBackgroundResource(R.drawable.volumee1);
					break;
				case 3:
					lyout.setBackgroundResource(R.drawable.volumee2);
					break;
				case 4:
					lyout.setBackgroundResource(R.drawable.volumee3);
					break;
				case 6:
					lyout.setBackgroundResource(R.drawable.volumee4);
					break;
				case 7:
					lyout.setBackgroundResource(R.drawable.volumee5);
					break;
				case 9:
					lyout.setBackgroundResource(R.drawable.volumee6);
					break;
				case 10:
					lyout.setBackgroundResource(R.drawable.volumee7);
					break;
				case 12:
					lyout.setBackgroundResource(R.drawable.volumee8);
					break;
				case 13:
					lyout.setBackgroundResource(R.drawable.volumee9);
					break;
				case 15:
					lyout.setBackgroundResource(R.drawable.volumee10);
					break;
				case 0:
				default:
					lyout.setBackgroundResource(R.drawable.volumee0);
					break;
				}
			}
		};
	}

	/**
	 * True while muted; written both by the mute click and by every reset run.
	 */
	private boolean silentBool;

	/**
	 * Builds a clip adapter for the selected item, hands it the title, preview image, progress bar
	 * and handler, and runs it directly on the UI thread. Exceptions, such as a missing list, are
	 * only printed.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		try {

			System.out.println("position is ===========" + position);
			pos = position;
			clipListAdapter = new VideoClipListAdapter(
					galleyAdpaterDataList.get(pos));
			clipListAdapter.RemoveView();
			clipListAdapter.AddView();
			clipListAdapter.channelNameText = channelNameText;
			clipListAdapter.previewImage = windowimage;
			clipListAdapter.progressBar = progressBar;
			clipListAdapter.handler = mHandler;
			System.out.println("channelNameText is === " + channelNameText);
			clipListAdapter.run();
			// A tap on the video since the channel menu was last opened keeps the preview panel
			// closed.
			if (!touchFlag) {
				previewimage.setVisibility(View.VISIBLE);
			}
			// The net effect leaves vodFlag true, so the next tap on the video shows the overlay
			// instead of hiding it.
			vodFlag = false;
			gallery.setVisibility(View.VISIBLE);
			vodFlag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	}

	/**
	 * A worker thread steps the progress by 5 every 100 ms, twenty steps or roughly 2 s, posting
	 * each value to the bottom bar. After that it posts the start of playback to the UI thread and
	 * installs a buffering listener that shows the "% Buffered" frame below 100 and hides it at
	 * 100.
	 */
	public void onPrepared(final MediaPlayer mp) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (mProgressStatus < 100) {
					mProgressStatus = mProgressStatus + 5;
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					try {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								bottomprogress.setProgress(mProgressStatus);
							}
						});
					} catch (Exception e) {
						Log.e("Error ", e.getMessage());
						finish();
					}

				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							// The video size is read before starting; MediaPlayer reports 0 for a
							// stream with no video track, and in that case the frame stays as the
							// buffering callback left it.
							media_height = mp.getVideoHeight();
							media_width = mp.getVideoWidth();
							mp.start();
							mProgressStatus = 0;
							onpreFlag = true;
							backflag = true;
							dialog_frame.setVisibility(View.GONE);
							mp.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

								@Override
								public void onBufferingUpdate(MediaPlayer mp,
										int percent) {
									System.out
											.println("video_view. buffered :::");
									if (percent == 100) {
										onpreFlag = true;
										backflag = true;
										dialog_frame.setVisibility(View.GONE);
									} else {
										dialog_frame
												.setVisibility(View.VISIBLE);
										progress_text.setText(percent + "% "
												+ "Buffered");
									}
								}
							});
							if (media_height > 0 && media_width > 0) {
								dialog_frame.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
							finish();
						}
					}
				});
			}
		}).start();

	}

	/**
	 * First playback, from the intent's URL. The prepared callback is delivered later through the
	 * UI thread's looper, so registering the listener after prepareAsync still catches it. If the
	 * surface is created again, the player is no longer idle, and setDataSource throws
	 * IllegalStateException, which is only printed.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mPlayer.setDisplay(surfaceHolder);
			mPlayer.setDataSource(url);
			mPlayer.prepareAsync();
			mPlayer.setOnPreparedListener(VideoPlayMicroMax.this);
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	 public void onLowMemory() {
	 super.onLowMemory();
	 // Drops the image loader's cached bitmaps, then asks the VM to collect.
	 imageLoader.clearCache();
	 System.gc();
	 }

	/**
	 * Builds a task that fetches a secure URL for the chosen item and restarts this activity with
	 * it. A type of "B" maps to "B", and any other type maps to "NB".
	 */
	private Runnable playVideoCall(final int position,
			final String channelCode, final String type,
			final String validity, final String customerID) {

		return new Runnable() {

			@Override
			public void run() {
				String _type;
				// The URL type depends only on the item's type; vodFlag plays no part here.
				if ("B".equals(type)) {
					_type = "B";
				} else {
					_type = "NB";
				}
				urlParser = cvs.getSecureUrl(VideoPlayMicroMax.this, mHandler,
						channelCode, _type, HomeActivity.streamType, validity,
						HomeActivity.deviceName, HomeActivity.className,
						customerID);
				String VideoURL = urlParser.getChannelURL();
				Log.i("Secure Chsnnel URl is =====", VideoURL);
				try {
					// An empty URL or an empty list shows an alert and leaves the current playback
					// alone.
					if (!VideoURL.equals("")
							&& galleyAdpaterDataList.size() > 0) {
						Intent in = new Intent(VideoPlayMicroMax.this,
								VideoPlayMicroMax.class);

						// A "B" item relaunches as "channel" and anything else as "VOD"; onCreate
						// compares case-insensitively, so "VOD" sets vodFlag in the new instance.
						if (galleyAdpaterDataList.get(position).getType()
								.equals("B")) {
							playingType = "channel";
						} else {
							playingType = "VOD";
						}
						in.putExtra("type", playingType);
						in.putExtra("channelID", channelCode);
						in.putExtra("pos", position);
						if (galleyAdpaterDataList.size() > 0) {
							in.putParcelableArrayListExtra(
									"commanDataArrayList",
									galleyAdpaterDataList);
						}
						// The new instance takes its bitrate from this bearer value, not from the
						// bitrate chosen here.
						in.putExtra("bearer", HomeActivity.streamType);
						in.putExtra("url", VideoURL);
						// The current screen is finished before the new instance is started, so
						// the two are not left on the stack together.
						finish();
						startActivity(in);

					} else {
						mHandler.post(cvs.showAlert2("Problem in playing url",
								"", VideoPlayMicroMax.this));
					}
				} catch (Exception e) {

				} finally {
					// Runs even after the swallowed exception above, so the dialog is always
					// closed.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		};
	}

	/**
	 * The screen closes once the stream reaches its end.
	 */
	public void onCompletion(MediaPlayer mp) {
		mp.stop();
		finish();
	}

	@Override
	public void onBackPressed() {
		// This local dialog shadows the field. Playback is stopped only if it had started, and the
		// activity finishes either way.
		final ProgressDialog dialog = ProgressDialog.show(
				VideoPlayMicroMax.this, "", "Please wait...");
		new Thread(new Runnable() {
			public void run() {
				try {
					if (backflag) {
						if (mPlayer.isPlaying()) {
							mPlayer.stop();
						}
						backflag = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					Intent in = new Intent();
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					finish();
				}
			}
		}).start();
	}

	/**
	 * Any pause, whether a call, the home key or a new activity, stops the player on a worker
	 * thread. The activity finishes only if the dialog shown here is still showing when that
	 * thread reaches finally.
	 */
	@Override
	protected void onPause() {
		backBool = true;
		progress_text.setText("Please wait...");
		super.onPause();
		final ProgressDialog dialog = ProgressDialog.show(
				VideoPlayMicroMax.this, "", "Please wait...");
		new Thread(new Runnable() {
			public void run() {
				try {
					// In a state where stop is not allowed this throws; the catch prints it and
					// the finally block still runs.
					mPlayer.stop();
					if (backflag) {
						if (mPlayer != null)
							mPlayer.stop();
						backflag = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						Intent in = new Intent();
						in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						finish();
					}
				}
			}
		}).start();
	}

	@Override
	protected void onResume() {
		// The buffering frame is brought back when nothing is playing and the progress frame is
		// not on screen.
		if (!mPlayer.isPlaying() && !progressFrame.isShown()) {
			dialog_frame.setVisibility(View.VISIBLE);
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onResume();
	}

	// The player's native resources and stream go when the screen does.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPlayer.release();
	}

	// hides the control overlay
	private Runnable mTask = new Runnable() {

		@Override
		public void run() {
			transparent.setVisibility(View.GONE);
			// Clearing the flag makes the next tap on the video show the overlay again instead of
			// hiding it.
			windowimageflag = false;
		}
	};

	// hides the volume bar
	private Runnable mTask1 = new Runnable() {

		@Override
		public void run() {
			// Scheduled 3 s after the volume button and 5 s after a step or key press that found
			// the bar hidden; each scheduling cancels the pending one first.
			lyout.setVisibility(View.GONE);
		}
	};

}
