/*
 * Plays a live channel or an on-demand video in a custom video view. The launching intent supplies
 * the type, url, bearer, gallery position, channel id and a list of gallery items. onCreate reads
 * the type, then init wires the views, picks a starting bitrate from the bearer, fills the channel
 * gallery and starts playback; onPrepared runs a short progress animation, starts the video and
 * then tracks buffering. Tapping the preview image checks the package price and customer status on
 * a worker thread, fetches a secure URL and relaunches this activity with it. The shared
 * Constants.curVolume, in steps of 1.5, drives both the stream volume and one of eleven volume-bar
 * backgrounds, while flags shared between UI callbacks and worker threads decide which overlays
 * show.
 */
package com.zalmevex.pockettv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DatabaseUtils;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own prepared, video-size, click, item-selected and completion listener; the click
 * handler serves only the ten volume-bar images and the mute icon.
 */
public class VideoPlay extends Activity implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
		OnClickListener, OnItemSelectedListener,
		MediaPlayer.OnCompletionListener {
	/**
	 * Recorded by onVideoSizeChanged and onPrepared; onPrepared reads them to decide whether the
	 * buffering frame can be hidden.
	 */
	private int media_width;
	private int media_height;
	/**
	 * Read only by resize, where it decides whether screen width and height are swapped.
	 */
	private boolean landscape;
	/**
	 * Static, so every instance shares it; it posts overlay-hide tasks, volume-bar redraws, toasts
	 * and alerts to the looper of the thread that loads the class.
	 */
	public static Handler mHandler = new Handler();
	private ImageButton videoBack;
	private ImageButton volume;
	private ImageButton fullscr;
	private LinearLayout lyout;
	private ImageView volume1;
	private ImageView volume2;
	private ImageView volume3;
	private ImageView volume4;
	private ImageView volume5;
	private ImageView volume6;
	private ImageView volume7;
	private ImageView volume8;
	private ImageView volume9;
	private ImageView volume10;
	private ImageView silentVolume;
	private ProgressBar progressBar, bottomprogress;
	private RelativeLayout videoframe;
	private Thread thread;
	/**
	 * True while muted; set by the mute click and by reset, which derives it from whether the
	 * level is above zero.
	 */
	private boolean silentBool;
	private String url = "";
	private String validity = "";
	/**
	 * Animated progress from 0 to 100 in steps of 5, written by the onPrepared worker thread and
	 * reset to 0 once the video starts.
	 */
	private int mProgressStatus = 0;
	/**
	 * False only for a "2g" or "Ag" bearer; it selects which pair the quality button toggles:
	 * 320/180 when true, 180/70 when false.
	 */
	private boolean twogFlag = true;
	/**
	 * Holds the value resize last returned; true means the video fills the screen.
	 */
	private boolean scaleflag = true;
	/**
	 * Becomes true once the video is prepared or a playback error occurs; touches on the video are
	 * ignored until then.
	 */
	private boolean backflag = false;
	/**
	 * True while the control overlay counts as shown, so the next touch on a live channel hides it
	 * instead of reopening it.
	 */
	private boolean windowimageflag = false;
	/**
	 * Set by a touch on the video and cleared by the channel menu; while set, a gallery selection
	 * does not reopen the preview strip.
	 */
	private volatile boolean touchFlag = false;
	private ImageButton twogImage;
	private CommanVideoData channel = new CommanVideoData();
	private ProgressDialog dialog = null;
	private VODMetaData vodObj = new VODMetaData();
	private ImageView videoPlayImage;
	private ImageButton channelMenu;
	private TextView channelNameText;
	private String playingType = "";
	private LinearLayout previewimage;
	private String bearer = "";
	/**
	 * Does the secure-URL fetch and the package-price query, and builds the toast and alert
	 * runnables used below.
	 */
	private GetChannelVodSubscribed cvs = new GetChannelVodSubscribed();
	boolean onpreFlag = false;
	private String channelId = "";
	private SecureURLMetaData urlParser = null;
	private NetWorkCheck checkNetwork = new NetWorkCheck();
	private String packagesValidity = "";
	private ChannelListGallery gallery;
	private ArrayList<CommanVideoData> galleyAdpaterDataList = null;
	private android.media.MediaPlayer mp = null;
	private RelativeLayout dialog_frame;
	private TextView progress_text;
	private TelephonyManager mtelephoneManager;
	private RelativeLayout progressFrame;
	private LinearLayout transparent;
	/**
	 * Static, so the value survives into the next instance; it picks "NB" or "B" in
	 * getChannelVodURl and picks the branch taken by the touch handler.
	 */
	private static boolean vodFlag = false;
	public static boolean pendingPack = false;
	private int screen_width;
	private int screen_height;
	private TextView quality;
	public ImageLoader imageLoader;
	static boolean backBool = false;
	private MediaController controller;
	private VideoViewCustom videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videoplay);
		// Requires the intent to carry extras with a "type" string, since the call chain has no
		// null check.
		playingType = getIntent().getExtras().getString("type");
		System.out.println("playingType is " + playingType);
		// Matches "vod" in any letter case, so the "VOD" that playVideoCall puts in the intent
		// also sets the flag.
		if (playingType.equalsIgnoreCase("vod"))
			vodFlag = true;
		else
			vodFlag = false;
		EasyTracker.getInstance().setContext(getApplicationContext());
		EasyTracker.getTracker();
		mtelephoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Keeps the display on while this activity is in front, so a long video does not dim the
		// screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// init runs after setContentView, because it looks up every view by id.
		init();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with activityStop in onStop, so analytics sees each visible span of this screen.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	// Method for all intializations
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
		// On Android 4.0 and later, the quality button and the bottom progress strip are hidden,
		// so bitrate switching is offered only on older releases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			twogImage.setVisibility(View.GONE);
			progressFrame.setVisibility(View.GONE);
			bottomprogress.setVisibility(View.GONE);
		} else {
			twogImage.setVisibility(View.VISIBLE);
			progressFrame.setVisibility(View.VISIBLE);
			bottomprogress.setVisibility(View.VISIBLE);
		}
		// If any read here throws, for example on a missing bearer, the rest of the block is
		// skipped and bitrate keeps its initial -1.
		try {
			pos = getIntent().getExtras().getInt("pos");
			url = getIntent().getExtras().getString("url");
			validity = getIntent().getExtras().getString("vali");
			bearer = getIntent().getExtras().getString("bearer");
			// The channel id is kept only when it is present; otherwise channelId stays "".
			if (getIntent().getExtras().getString("channelID") != null)
				channelId = getIntent().getExtras().getString("channelID");
			Log.i("Video url is =====", url);
			// "2g" or "Ag" starts at 70 kbps with the 180/70 pair; "3g" and any other bearer start
			// at 320 kbps with the 320/180 pair.
			if (bearer.equalsIgnoreCase("2g") || bearer.equalsIgnoreCase("Ag")) {
				twogFlag = false;
				bitrate = 70;
				quality.setText("70 kbps – Standard Quality1");
			} else if (bearer.equalsIgnoreCase("3g")) {
				twogFlag = true;
				bitrate = 320;
				quality.setText("320 kbps - High Quality (HQ)");
			} else {
				twogFlag = true;
				bitrate = 320;
				quality.setText("320 kbps - High Quality (HQ)");
			}
		} catch (Exception e) {
			Log.e("get Secure url :", e.getMessage());
		}

		videoframe = (RelativeLayout) findViewById(R.id.videoframe);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The shared level is cast to int, so a curVolume of 4.5 sets the stream to 4.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				(int) Constants.curVolume, 0);
		lyout = (LinearLayout) findViewById(R.id.volLayout);
		// Ids run in reverse: volume1 is id10 and volume10 is id1; onClick maps id10 to level 1.5
		// and id1 to 15.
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
		videoView = (VideoViewCustom) findViewById(R.id.surface_view);
		gallery = (ChannelListGallery) findViewById(R.id.videoGallery);
		if (galleyAdpaterDataList != null) {
			galleyAdpaterDataList.clear();
			galleyAdpaterDataList = null;
		}
		// The gallery gets an adapter only when the intent carries a non-empty list; otherwise it
		// stays empty.
		if (getIntent().getExtras().getParcelableArrayList("commanDataArrayList") != null) {
			galleyAdpaterDataList = getIntent().getExtras()
					.getParcelableArrayList("commanDataArrayList");
			if (galleyAdpaterDataList.size() > 0) {
				try {
					HomeCateAdapter categoryDataAdapterData = new HomeCateAdapter(
							this, galleyAdpaterDataList);
					gallery.setAdapter(categoryDataAdapterData);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
		// pos comes from the "pos" extra and is 0 when that extra is absent.
		gallery.setSelection(pos);
		gallery.setOnItemSelectedListener(this);
		Display display = getWindowManager().getDefaultDisplay();
		screen_width = display.getWidth();
		screen_height = display.getHeight();
		// The false argument leaves out the fast-forward and rewind buttons. The controller is
		// attached unless the type is exactly "channel", and unlike the "vod" check this
		// comparison is case-sensitive.
		controller = new MediaController(this, false);
		if (!playingType.equals("channel"))
			videoView.setMediaController(controller);
		// Set on the view itself, so when a clip ends this listener, and not the activity's
		// onCompletion, stops playback and closes the screen.
		videoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						videoView.stopPlayback();
						videoView = null;
						finish();

					}
				});
		// While the overlay is up, each touch on the controller restarts its 3-second hide timer;
		// returning false lets the controller handle the touch as well.
		controller.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (transparent.getVisibility() == View.VISIBLE) {
					transparent.setVisibility(View.VISIBLE);
					mHandler.removeCallbacks(mTask);
					mHandler.postDelayed(mTask, 3000);
				}
				return false;
			}
		});
		// Touches are ignored until backflag is set. A live channel with the overlay shown hides
		// it; otherwise the overlay is shown and hidden after 3 s. Clearing the static vodFlag
		// sends later touches down the live branch, and the quality button sets vodFlag again from
		// playingType before it uses it.
		videoView.setOnTouchListener(new OnTouchListener() {
			@Override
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
		// Runs after the completion and touch listeners are set. Preparation finishes later, in
		// onPrepared.
		startVideo(url);
		videoBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				transparent.setVisibility(View.GONE);
				videoView.stopPlayback();
				finish();

			}
		});
		fullscr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				transparent.setVisibility(View.GONE);
				try {
					// resize takes the current state and returns the new one; true means full
					// screen, so the icon switches to the shrink drawable.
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
		// Saves the playback position, stops the video, shows the progress frames, steps the
		// bitrate and fetches a fresh URL. With a "2g" bearer, for example, the bitrate goes 70 →
		// 180 → 70. If bitrate is -1, no branch matches and no URL is fetched. The bitrate changes
		// only the label; the URL request uses channelId, vodFlag and validity.
		twogImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (playingType.equalsIgnoreCase("vod"))
					vodFlag = true;
				else
					vodFlag = false;
				transparent.setVisibility(View.GONE);
				progress_text.setText("Please wait...");
				try {
					seekPosition = videoView.getCurrentPosition();
					videoView.stopPlayback();
					videoView.setOnPreparedListener(VideoPlay.this);
					dialog_frame.setVisibility(View.VISIBLE);
					progressFrame.setVisibility(View.VISIBLE);
					if (twogFlag) {
						if (bitrate == 320) {
							bitrate = 180;
							quality.setText("180 kbps - Standard Quality2");
							getChannelVodURl();
						} else if (bitrate == 180) {
							bitrate = 320;
							quality.setText("320 kbps - High Quality (HQ)");
							getChannelVodURl();
						}
					} else {
						if (bitrate == 180) {
							bitrate = 70;
							quality.setText("70 kbps - Standard Quality");
							getChannelVodURl();
						} else if (bitrate == 70) {
							bitrate = 180;
							quality.setText("180 kbps - Standard Quality2");
							getChannelVodURl();
						}
					}
					// The new URI is set later from the worker thread; onPrepared, registered
					// above, starts the video once it is ready.
					videoView.requestFocus();
					videoView.start();
				} catch (Exception e) {

				}
			}

		});
		// Opens the channel picker: hides the controls, shows the gallery and preview strip, and
		// clears touchFlag so that selections show the preview again.
		channelMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				transparent.setVisibility(View.GONE);
				controller.hide();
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
		// Stops the current video, then on a worker thread reads the selected gallery item, checks
		// the network, looks up the package price and either plays the item, opens the number
		// screen, or opens the deactivation screen.
		videoPlayImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				previewimage.setVisibility(View.GONE);
				videoView.stopPlayback();
				progress_text.setText("Please wait...");
				transparent.setVisibility(View.GONE);
				gallery.setVisibility(View.GONE);
				vodFlag = false;
				if (checkNetwork.isOnline(VideoPlay.this)) {
					try {
						// Any earlier dialog is dismissed first, so at most one stays attached to
						// the dialog field.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							dialog = null;
						}
						dialog = ProgressDialog.show(VideoPlay.this, "",
								"Please wait...");
						new Thread(new Runnable() {
							public void run() {
								// Reads the selection on the worker thread, after the tap, so it
								// is the item selected at that moment.
								channel = galleyAdpaterDataList.get(gallery
										.getSelectedItemPosition());
								new Utils().getpackageDetail(
										vodObj.getPkg_code()).split("spliter");

								NetWorkCheck check = new NetWorkCheck();
								Boolean conn = check.checkNow(VideoPlay.this);
								if (conn) {
									float price = 0;
									String[] temp = channel.getPkg_Code().split(
											",");
									// only the first package code is checked
									for (int i = 0; i < temp.length; i++) {

										// sqlEscapeString wraps the code in single quotes and
										// doubles any quote inside it, so O'X becomes 'O''X' in
										// the query.
										String namesQuery = "Select price from packages where code ="
												+ DatabaseUtils.sqlEscapeString(temp[i]);

										price = cvs.getPrice(namesQuery);

										if (price == 0.0) {
											GetChannelVodSubscribed.channelPackCode = temp[i];
										} else {
											GetChannelVodSubscribed.channelPackCode = temp[i];
										}
										break;
									}
									// A price of 0.0 plays without a status check. The Runnable
									// from playVideoCall is run directly on this worker thread, so
									// its URL fetch stays off the UI thread.
									if (price == 0.0) {
										playVideoCall(
												gallery.getSelectedItemPosition(),
												channel.getAssets_ID(),
												channel.getType(),
												packagesValidity,
												JSONParserClass.exInfoData
														.getCustomer_id()).run();
									} else {
										// For a paid pack, customer "N" goes to the number screen,
										// "A" with pack "A" plays, and "A" with pack "E" or
										// customer "E" goes to the deactivation screen. Any other
										// combination only dismisses the dialog.
										if (Constants.customer_status
												.equals("N")) {
											try {
												Intent deviceIntent = new Intent(
														VideoPlay.this,
														MSISDNScreen.class);
												startActivity(deviceIntent);
											} catch (Exception e) {
												e.printStackTrace();
												System.out.println("  Error message "
														+ e.getMessage());
											}
										} else if (Constants.customer_status
												.equals("A")
												&& Constants.pck_status
														.equals("A")) {
											playVideoCall(
													gallery.getSelectedItemPosition(),
													channel.getAssets_ID(),
													channel.getType(),
													packagesValidity,
													JSONParserClass.exInfoData
															.getCustomer_id()).run();

											if (dialog != null
													&& dialog.isShowing())
												dialog.dismiss();
										} else if (Constants.customer_status
												.equals("A")
												&& Constants.pck_status
														.equals("E")) {
											Intent deintent = new Intent(
													VideoPlay.this,
													DeactiveScreen.class);
											startActivity(deintent);
										} else if (Constants.customer_status
												.equals("E")) {
											Intent deintent = new Intent(
													VideoPlay.this,
													DeactiveScreen.class);
											startActivity(deintent);
										}
									}

									// Runs on every online path, whichever branch was taken above.
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
								} else {
									try {
										if (dialog != null && dialog.isShowing()) {
											dialog.dismiss();
										}
										// The toast runnable is posted to the handler, not shown
										// from this worker thread.
										mHandler.post(cvs
												.toastMsg(VideoPlay.this,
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
					} catch (Exception e) {
						Log.e("INTENT", e.getMessage());
					}
				} else {
					// When offline at the moment of the tap, the toast is queued and the activity
					// closes at once.
					mHandler.post(cvs.toastMsg(VideoPlay.this,
							"No internet access..."));
					finish();
				}
			}
		});
		// Shows the volume bar for 3 s and redraws it at level 0 when muted, otherwise at the
		// current level.
		volume.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				transparent.setVisibility(View.GONE);
				controller.hide();
				try {
					transparent.setVisibility(View.GONE);
					lyout.setVisibility(View.VISIBLE);
					mHandler.removeCallbacks(mTask1);
					mHandler.postDelayed(mTask1, 3000);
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
		// Sets backflag, stops playback, shows a long toast and closes the screen. Returning true
		// marks the error as handled, so MediaPlayer does not also call the completion listener.
		videoView.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				backflag = true;
				videoView.stopPlayback();
				Toast.makeText(
						VideoPlay.this,
						"There seems to be a problem with your Internet connection speed, please try again later.",
						Toast.LENGTH_LONG).show();
				finish();
				return true;
			}
		});
	}

	/**
	 * Posted with a 3-second delay; it hides the overlay and marks it hidden, so the next touch
	 * shows it again.
	 */
	private Runnable mTask = new Runnable() {
		public void run() {
			transparent.setVisibility(View.GONE);
			windowimageflag = false;
		}
	};
	/**
	 * Hides the volume bar; it is posted with a 3 s delay from the volume button and 5 s from bar
	 * clicks and volume keys.
	 */
	private Runnable mTask1 = new Runnable() {
		public void run() {
			lyout.setVisibility(View.GONE);
		}
	};
	private ImageView windowimage;

	// Fetches a secure URL for the current channel, as VOD or broadcast, on a thread of its own,
	// and gives it to the video on the UI thread
	private void getChannelVodURl() {
		// VOD requests "NB" and seeks back to the saved position after setting the URI; live
		// requests "B" and starts from wherever the stream is. The customer id is passed empty,
		// and runOnUiThread is used because the view may only be touched on the main thread.
		new Thread(new Runnable() {
			public void run() {
				if (vodFlag) {
					urlParser = cvs.getSecureUrl(VideoPlay.this, mHandler, channelId, "NB",
							HomeActivity.streamType, validity,
							HomeActivity.deviceName, HomeActivity.className, "");
					runOnUiThread(new Runnable() {
						public void run() {
							videoView.setVideoURI(Uri.parse(urlParser.getChannelURL()));
							videoView.seekTo(seekPosition);
						}
					});
				} else {
					urlParser = cvs.getSecureUrl(VideoPlay.this, mHandler, channelId, "B",
							HomeActivity.streamType, validity,
							HomeActivity.deviceName, HomeActivity.className, "");
					runOnUiThread(new Runnable() {
						public void run() {
							videoView.setVideoURI(Uri.parse(urlParser.getChannelURL()));
						}
					});
				}
			}
		}).start();

	}

	@Override
	public void onBackPressed() {
		// Shows a dialog and stops playback on a worker thread. finish runs only if the dialog is
		// still showing at the end, and super.onBackPressed is never called.
		final ProgressDialog dialog = ProgressDialog.show(this, "",
				"Please wait...");
		new Thread(new Runnable() {
			public void run() {
				try {
					videoView.stopPlayback();
					if (backflag) {
						if (videoView != null)
							videoView.stopPlayback();
						backflag = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						finish();
					}
				}
			}
		}).start();
	}

	@Override
	protected void onPause() {
		// Leaving the screen, for example by pressing home, shows a dialog and on a worker thread
		// stops the player and then finishes the activity when the dialog is still up, so the
		// activity does not survive a pause.
		backBool = true;
		progress_text.setText("Please wait...");
		super.onPause();
		final ProgressDialog dialog = ProgressDialog.show(this, "",
				"Please wait...");
		new Thread(new Runnable() {
			public void run() {
				try {
					mp.stop();
					if (backflag) {
						if (mp != null) {
							mp.stop();
							mp.release();
						}
						backflag = false;

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						finish();
					}

				}
			}
		}).start();

	}

	@Override
	protected void onResume() {
		// If nothing is playing and the loading frames are hidden, they are shown again; any
		// leftover preview-tap dialog is then dismissed.
		if (!videoView.isPlaying() && !progressFrame.isShown()) {
			progressFrame.setVisibility(View.VISIBLE);
			dialog_frame.setVisibility(View.VISIBLE);
		}
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Switches the video between full screen and an inset layout. false gives the full w×h and
	 * returns true; true shrinks it by 100×60 with 50 px side margins and 30 px top and bottom
	 * margins and returns false. On an 800×480 screen, for example, the inset size is 700×420.
	 */
	public boolean resize(Boolean valueflag) {
		int w = landscape ? this.screen_height : this.screen_width;
		int h = landscape ? this.screen_width : this.screen_height;
		RelativeLayout.LayoutParams parms = null;
		try {
			if (!valueflag) {
				parms = new RelativeLayout.LayoutParams(w, h);
				videoView.setLayoutParams(parms);
				videoView.invalidate();
				valueflag = true;
			} else {
				w = w - 100;
				h = h - 60;
				parms = new RelativeLayout.LayoutParams(w, h);
				parms.setMargins(50, 30, 50, 30);
				videoView.setLayoutParams(parms);
				videoView.invalidate();

				valueflag = false;
			}
		} catch (Exception e) {
			Log.e("resize  error", e.getMessage());
		}
		// Runs after either branch, so the custom view and its surface get the same size as the
		// layout params.
		videoView.setDimensions(w, h);
		videoView.getHolder().setFixedSize(w, h);

		return valueflag;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		this.media_width = width;
		this.media_height = height;
		Log.d("VideoPlay", "onVideoSizeChanged "
				+ this.media_width + "x" + this.media_height);
	}

	private AudioManager audioManager;

	@Override
	public void onClick(View v) {
		if (lyout.getVisibility() != View.VISIBLE) {
			lyout.setVisibility(View.VISIBLE);
			mHandler.removeCallbacks(mTask1);
			mHandler.postDelayed(mTask1, 5000);
		}
		switch (v.getId()) {

		case R.id.mute:
			// Unmuting from level 0 restores 1.5 (stream 1). Muting sets the stream to 0 but keeps
			// curVolume, so the next unmute returns to the previous level.
			if (silentBool) {
				silentBool = false;
				if ((int) Constants.curVolume == 0)
					Constants.curVolume = 1.5;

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
		case R.id.id10:
			Constants.curVolume = 1.5;
			silentBool = false;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(int) Constants.curVolume, 0);
			mHandler.post(reset((int) Constants.curVolume));
			break;
		case R.id.id9:
			Constants.curVolume = 3;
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
		case R.id.id7:
			Constants.curVolume = 6;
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
		case R.id.id5:
			Constants.curVolume = 9;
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
		case R.id.id3:
			Constants.curVolume = 12;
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
		case R.id.id1:
			Constants.curVolume = 15;
			silentBool = false;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(int) Constants.curVolume, 0);
			mHandler.post(reset((int) Constants.curVolume));
			break;

		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (action == KeyEvent.ACTION_DOWN) {
				controller.hide();
				if (lyout.getVisibility() != View.VISIBLE) {
					lyout.setVisibility(View.VISIBLE);
					mHandler.removeCallbacks(mTask1);
					mHandler.postDelayed(mTask1, 5000);
				}
				if (Constants.curVolume < 15)
					Constants.curVolume = Constants.curVolume + 1.5;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						(int) Constants.curVolume, 0);
				mHandler.post(reset((int) Constants.curVolume));
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			controller.hide();
			if (action == KeyEvent.ACTION_DOWN) {
				if (lyout.getVisibility() != View.VISIBLE) {
					lyout.setVisibility(View.VISIBLE);
					mHandler.removeCallbacks(mTask1);
					mHandler.postDelayed(mTask1, 5000);
				}
				if (Constants.curVolume > 0)
					Constants.curVolume = Constants.curVolume - 1.5;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						(int) Constants.curVolume, 0);
				mHandler.post(reset((int) Constants.curVolume));
			}
			break;
		default:
			flag = super.dispatchKeyEvent(event);
			break;
		}
		return flag;
	}

	/**
	 * Builds a task that redraws the mute icon and bar for an int level. The cases are the int
	 * parts of the multiples of 1.5 up to 15; any other value, 0 included, draws the empty bar.
	 */
	private Runnable reset(final int cur) {
		return new Runnable() {
			@Override
			public void run() {
				int current = cur;
				if (current > 0) {
					silentVolume
							.setBackgroundResource(R.drawable.volume_speaker);
					silentBool = false;
				} else {
					silentVolume
							.setBackgroundResource(R.drawable.silent_speaker);
					silentBool = true;
				}
				switch (current) {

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
				default:
					lyout.setBackgroundResource(R.drawable.volumee0);
					break;
				}
			}
		};
	}

	/**
	 * The pattern puts the 12-hour hh beside an AM/PM marker, so the output shows, for example,
	 * "02:05:00 PM".
	 */
	public final static String DATE_FORMAT_NOW = "dd/MM/yyyy hh:mm:ss a";

	/**
	 * Formats the current time in the default time zone and locale, for example "05/03/2014
	 * 02:05:00 PM". A new formatter is built for each call because SimpleDateFormat instances are
	 * not thread-safe.
	 */
	public static String DateTime() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
		return sdf.format(cal.getTime());
	}

	/**
	 * Stays -1 until init maps the bearer; the quality button matches only 70, 180 and 320.
	 */
	private int bitrate = -1;
	static VideoClipListAdapter clipAdapter = null;
	/**
	 * Starts at the index from the intent and is then replaced by each gallery selection.
	 */
	int pos;

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		if (arg0.getId() == R.id.videoGallery) {
			try {
				pos = arg2;
				clipAdapter = new VideoClipListAdapter(
						galleyAdpaterDataList.get(pos));

				clipAdapter.RemoveView();
				clipAdapter.AddView();
				clipAdapter.channelNameText = channelNameText;
				clipAdapter.previewImage = windowimage;
				clipAdapter.progressBar = progressBar;
				clipAdapter.handler = mHandler;
				System.out.println("channelNameText is === " + channelNameText);
				clipAdapter.run();
				if (!touchFlag) {
					previewimage.setVisibility(View.VISIBLE);
				}
				vodFlag = false;
				gallery.setVisibility(View.VISIBLE);
				vodFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			System.out.println("Id not match ");
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.stop();
		finish();

	}

	@Override
	public void onPrepared(final MediaPlayer _mp) {
		new Thread(new Runnable() {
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
					public void run() {
						try {
							videoView.start();
							media_height = _mp.getVideoHeight();
							media_width = _mp.getVideoWidth();
							mProgressStatus = 0;
							progressFrame.setVisibility(View.GONE);
							onpreFlag = true;
							backflag = true;
							dialog_frame.setVisibility(View.GONE);
							bottomprogress.setProgress(mProgressStatus);
							_mp.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
								@Override
								public void onBufferingUpdate(MediaPlayer mp,
										int percent) {
									System.out
											.println("video_view. buffered :::");
									// Below 100%, the buffering frame shows text such as "45%
									// Buffered"; at 100% it is hidden.
									if (percent == 100) {
										onpreFlag = true;
										backflag = true;
										dialog_frame.setVisibility(View.GONE);
									} else {
										dialog_frame
												.setVisibility(View.VISIBLE);
										progress_text
												.setText(percent + "% Buffered");
									}
								}
							});
							// Once the player reports a nonzero size, the buffering frame is
							// hidden even if buffering is incomplete.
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

	private void startVideo(String url2) {
		// Warns about quality only when Wi-Fi is absent or disconnected and the mobile network
		// type is EDGE or GPRS.
		ConnectivityManager connManager1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager1
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((mWifi == null || !mWifi.isConnected())
				&& (new Utils().getNetworkType(mtelephoneManager)
						.equalsIgnoreCase("NETWORK_TYPE_EDGE")
				|| new Utils().getNetworkType(mtelephoneManager)
						.equalsIgnoreCase("NETWORK_TYPE_GPRS"))) {
			mHandler.post(cvs.toastMsg(VideoPlay.this,
					"For High Quality, Switch to 3G or Wifi Network."));
		}
		// A null or empty url stops playback instead of loading anything.
		if (url2 != null && !url2.equals("")) {
			videoView.setVideoPath(url2);
			videoView.requestFocus();
			videoView.setOnPreparedListener(this);
		} else {
			try {
				videoView.stopPlayback();
			} catch (Exception e) {
				Log.e("Video View Error is ", e.getMessage());
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Frees the image cache first, since that is the memory this screen holds that is easy to
		// refill.
		imageLoader.clearCache();
		System.gc();
	}

	/**
	 * Builds a task that fetches a secure URL for the picked gallery item and, if one comes back,
	 * relaunches this activity with it and closes the current one. It is run on the caller's
	 * background thread, so the URL fetch keeps off the UI thread.
	 */
	private Runnable playVideoCall(final int position, final String channelCode,
			final String type, final String validity, final String customerID) {
		return new Runnable() {
			@Override
			public void run() {
				String _type = "";
				// Only "B" stays "B"; any other type, null included, becomes "NB".
				if ("B".equals(type))
					_type = "B";
				else
					_type = "NB";

				urlParser = cvs.getSecureUrl(VideoPlay.this, mHandler,
						channelCode, _type, HomeActivity.streamType, validity,
						HomeActivity.deviceName, HomeActivity.className,
						customerID);

				String channelUrl = urlParser.getChannelURL();
				Log.i("Secure Chsnnel URl is =====", channelUrl);

				try {
					if (!channelUrl.equals("")
							&& (galleyAdpaterDataList.size() > 0)) {
						// The new intent carries the list and position again, so the next instance
						// rebuilds the gallery at the same item. Its bearer comes from
						// HomeActivity.streamType, and no "vali" extra is put.
						Intent in = new Intent(VideoPlay.this, VideoPlay.class);
						// "B" items open as "channel", which hides the media controller; all
						// others open as "VOD", which sets vodFlag in the new instance.
						if (galleyAdpaterDataList.get(position).getType()
								.equals("B"))
							playingType = "channel";
						else
							playingType = "VOD";
						in.putExtra("type", playingType);
						in.putExtra("channelID", channelCode);
						in.putExtra("pos", position);
						if (galleyAdpaterDataList.size() > 0)
							in.putParcelableArrayListExtra("commanDataArrayList", galleyAdpaterDataList);
						in.putExtra("bearer", HomeActivity.streamType);
						in.putExtra("url", channelUrl);
						startActivity(in);
						finish();

					} else {
						// An empty URL leaves this screen open and posts an alert instead.
						mHandler.post(cvs.showAlert2("Problem in playing url", "", VideoPlay.this));
					}
				} catch (Exception e) {

				} finally {
					// Runs on every outcome, so the preview tap's dialog never stays up after this
					// task.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		};
	}

	/**
	 * Saved by the quality button and restored only on the VOD path of getChannelVodURl.
	 */
	private int seekPosition = 0;

}
