/*
 * Downloads a home-screen JSON feed in the background and parses it with JSONParserClass. When the
 * returned code is 0, it copies the parsed lists into shared static fields, rewrites the local
 * database tables from them and stores the new version values. After the database work it starts a
 * GalleryAdapter task and an EpgList_Parser task; the second requests programme-guide data for
 * this device id and guide version. A non-zero code or any exception dismisses the progress dialog
 * and finishes the activity. The registration flag in the cookies preferences is written before
 * the database work, and the whole preferences file is cleared once the follow-up tasks have been
 * started.
 */
package com.zalmevex.pockettv.parser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.zalmevex.pockettv.Constants;
import com.zalmevex.pockettv.MainScreen;
import com.zalmevex.pockettv.Progress;
import com.zalmevex.pockettv.SplashScreen;
import com.zalmevex.pockettv.database.DbHandler;
import com.zalmevex.pockettv.lazylist.GalleryAdapter;
import com.zalmevex.pockettv.metadata.ChannelMetadata;
import com.zalmevex.pockettv.metadata.Channel_CategoriesMetadata;
import com.zalmevex.pockettv.metadata.ExInfoMetadata;
import com.zalmevex.pockettv.metadata.HomeCateAssetMetadata;
import com.zalmevex.pockettv.metadata.HomeCategoryMetaData;
import com.zalmevex.pockettv.metadata.PackageMetadata;
import com.zalmevex.pockettv.metadata.VODCategoryMetadata;
import com.zalmevex.pockettv.utils.JSONParser;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Takes URL strings as parameters and returns no result value; its output is the static lists and
 * the database rows.
 */
public class Channel_Package_Parser extends AsyncTask<String, Integer, Void> {
	private DbHandler dbHandler;
	/**
	 * Start timestamp in milliseconds, set in onPreExecute and logged there.
	 */
	long currentTime;
	long afterTime;
	/**
	 * The static lists can be read by other classes after the task ends; clearData empties and
	 * replaces each non-empty one before a new parse is published.
	 */
	public static ArrayList<ChannelMetadata> channelsArr = null;
	public static ArrayList<PackageMetadata> packageArr = null;
	public static ArrayList<VODCategoryMetadata> vodCatArr = null;
	public static ArrayList<Channel_CategoriesMetadata> chanelCategoriesdata = null;
	public static ArrayList<HomeCategoryMetaData> homeCatedata = null;
	public static ArrayList<HomeCateAssetMetadata> homeCateAssetdata = null;
	public static ArrayList<VODCategoryMetadata> vodCatedata = null;
	public static ArrayList<ChannelMetadata> channelsdata = null;
	private Activity context;
	/**
	 * Guide version appended to the programme-guide request; an empty value is replaced by -1
	 * before the request is built.
	 */
	private String epgVersion;
	private Handler handler;
	/**
	 * Holds the version and customer values from the last parse; updateVersions reads it, so it
	 * must be assigned before updateDataBase runs.
	 */
	private ExInfoMetadata exInfoData = new ExInfoMetadata();
	/**
	 * Shown in onPreExecute, dismissed on failure, and passed on to the follow-up tasks.
	 */
	private Progress dialog = null;
	private AsyncTask<String, Integer, Void> parseProgram;
	AsyncTask<String, Integer, Void> GalleryAdapter;
	long totalTime;
	private String device_id = "";
	private File cacheDir;
	/**
	 * Parser for the current URL; its code field decides success, and updateDataBase checks that
	 * field again.
	 */
	JSONParserClass jspclass = null;

	/**
	 * Only stores the collaborators; nothing is shown until execute triggers onPreExecute.
	 */
	public Channel_Package_Parser(Activity context, DbHandler dbHandler,
			String epgVersion, Handler handler, String device_id,
			Progress dialog) {
		this.context = context;
		this.dbHandler = dbHandler;
		this.epgVersion = epgVersion;
		this.handler = handler;
		this.device_id = device_id;
		this.dialog = dialog;
	}

	@Override
	protected Void doInBackground(String... urls) {
		for (String url : urls) {
			try {
				if (!SplashScreen.cancelFlag) {
					JSONParser parser = new JSONParser();
					Log.d("JSONParser grounds is  url = == = ", url);
					jspclass = new JSONParserClass();
					jspclass.JSONHomeScreenParser(parser.getJSONFromUrl(url));
					// For code 0 the order matters: clearData runs before the new lists are
					// assigned, updateDataBase needs both the lists and exInfoData, and the
					// follow-up tasks start only after the tables are written.
					if (jspclass.code == 0) {
						clearData();
						updateCookies(true);
						channelsArr = jspclass.channelDataArrayList;
						packageArr = jspclass.packageDataArrayList;
						vodCatArr = jspclass.vodCategoryDataArrayList;
						chanelCategoriesdata = jspclass.channelCateDataArrayList;
						homeCatedata = jspclass.homeCatArrayList;
						exInfoData = jspclass.exInfoData;
						updateDataBase();
						// Both follow-up tasks get MainScreen.dbHandler, the shared handler,
						// rather than this task's dbHandler field.
						GalleryAdapter = new GalleryAdapter(context,
								MainScreen.dbHandler, dialog);
						GalleryAdapter.execute("execute");
						parseProgram = new EpgList_Parser(context,
								MainScreen.dbHandler, dialog, "");
						// Example: a blank epgVersion sends epg_ver=-1, while a value such as 12
						// is sent unchanged.
						if (epgVersion.equals("")) {
							epgVersion = "-1";
						}
						parseProgram
								.execute("http://epg.example/DTH/index.php?d=API&platform=Android&c=Authentication&format=json&m=epg&device_id="
										+ device_id
										+ "&epg_ver=" + epgVersion);
						// Runs right after both tasks are started, so it removes the
						// isDeviceRegistered flag written by updateCookies(true) earlier in this
						// branch, together with every other key in the cookies file.
						clearCookies();
					} else {
						// Non-zero code: nothing is stored or replaced; the dialog closes and the
						// activity ends.
						dialog.dismiss();
						context.finish();
					}
				} else {
					((SplashScreen) context).finish();
				}
			} catch (Exception e) {
				// A network, parse or database error also closes the dialog and ends the activity,
				// but the loop still goes on to any later URLs.
				e.printStackTrace();
				dialog.dismiss();
				context.finish();
			}
		}
		return null;
	}

	/**
	 * commit writes synchronously, so the flag is persisted before the method returns.
	 */
	public void updateCookies(boolean flag) {
		SharedPreferences pref = context.getSharedPreferences(
				"cookies", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isDeviceRegistered", flag);
		editor.commit();
	}

	/**
	 * This method is used to clear data from cookies
	 */
	public void clearCookies() {
		SharedPreferences pref = context.getSharedPreferences(
				"cookies", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Removes every key in the cookies file, not only the registration flag.
		editor.clear();
		editor.commit();
	}

	/**
	 * this method is used to clear data from lists.
	 */
	private void clearData() {
		// Only non-empty lists are touched; a null or already-empty list is left as it is.
		// Clearing the old instance also empties it for any code that still holds that reference,
		// and the static field then gets a fresh empty list.
		if (channelsArr != null && channelsArr.size() > 0) {
			channelsArr.clear();
			channelsArr = new ArrayList<ChannelMetadata>();
		}
		if (packageArr != null && packageArr.size() > 0) {
			packageArr.clear();
			packageArr = new ArrayList<PackageMetadata>();
		}
		if (vodCatArr != null && vodCatArr.size() > 0) {
			vodCatArr.clear();
			vodCatArr = new ArrayList<VODCategoryMetadata>();
		}
		if (channelsdata != null && channelsdata.size() > 0) {
			channelsdata.clear();
			channelsdata = new ArrayList<ChannelMetadata>();
		}
		if (vodCatedata != null && vodCatedata.size() > 0) {
			vodCatedata.clear();
			vodCatedata = new ArrayList<VODCategoryMetadata>();
		}
		if (chanelCategoriesdata != null && chanelCategoriesdata.size() > 0) {
			chanelCategoriesdata.clear();
			chanelCategoriesdata = new ArrayList<Channel_CategoriesMetadata>();
		}
		if (homeCatedata != null && homeCatedata.size() > 0) {
			homeCatedata.clear();
			homeCatedata = new ArrayList<HomeCategoryMetaData>();
		}
		if (homeCateAssetdata != null && homeCateAssetdata.size() > 0) {
			homeCateAssetdata.clear();
			homeCateAssetdata = new ArrayList<HomeCateAssetMetadata>();
		}
	}

	@Override
	protected void onPreExecute() {
		currentTime = System.currentTimeMillis();
		Log.d("StartTime  AUTHENTICATION_URL=======", "" + currentTime);
		// onPreExecute runs on the UI thread, so the dialog can be shown here; exceptions from
		// show are swallowed so that a dialog failure does not stop the task.
		try {
			if (context != null && dialog != null) {
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
			}
		} catch (Exception e) {
		}
		super.onPreExecute();
	}

	@Override 
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

	/**
	 * Builds one UPDATE statement for the version table from the non-empty values in exInfoData,
	 * with no WHERE clause, so every row is updated. Each column is added only when its value is
	 * non-null and non-empty, with a leading comma if any earlier column in the fixed order was
	 * added. Example: ch_ver blank, pkg_ver 3 and vod_ver 5 give "set pkg_version=3
	 * ,vod_version=5;".
	 */
	public void updateVersions() {
		String ch_ver = exInfoData.getChannel_version();
		String pkg_ver = exInfoData.getPackage_version();
		String vod_ver = exInfoData.getVod_version();
		String home_vat_ver = exInfoData.getHome_cat_ver();
		String channel_cat_ver = exInfoData.getChannel_category_version();
		String customer_ID_ver = exInfoData.getCustomer_id();
		String customer_status_ver = exInfoData.getCustomer_status();
		String cus_pack_status_ver = exInfoData.getCus_pack_status();

		String query = "Update  " + Constants.versionTableName + "  set";
		if (ch_ver != null && !ch_ver.equals("")) {
			// Version columns pass through numericLiteral, so a numeric string is written bare and
			// any other value is quoted.
			query = query + " ch_version=" + numericLiteral(ch_ver);
		}
		if (pkg_ver != null && !pkg_ver.equals("")) {
			if (ch_ver != null && !ch_ver.equals("")) {
				query = query + " ,pkg_version=" + numericLiteral(pkg_ver);
			} else {
				query = query + " pkg_version=" + numericLiteral(pkg_ver);
			}
		}
		if (vod_ver != null && !vod_ver.equals("")) {
			if ((ch_ver != null && !ch_ver.equals(""))
					|| (pkg_ver != null && !pkg_ver.equals(""))) {
				query = query + " ,vod_version=" + numericLiteral(vod_ver);
			} else {

				query = query + " vod_version=" + numericLiteral(vod_ver);
			}
		}
		if (home_vat_ver != null && !home_vat_ver.equals("")) {
			if ((ch_ver != null && !ch_ver.equals(""))
					|| (pkg_ver != null && !pkg_ver.equals(""))
					|| (vod_ver != null && !vod_ver.equals(""))) {
				query = query + " ,home_vat_ver=" + numericLiteral(home_vat_ver);
			} else {
				query = query + " home_vat_ver=" + numericLiteral(home_vat_ver);
			}
		}

		if (channel_cat_ver != null && !channel_cat_ver.equals("")) {
			if ((ch_ver != null && !ch_ver.equals(""))
					|| (pkg_ver != null && !pkg_ver.equals(""))
					|| (vod_ver != null && !vod_ver.equals(""))
					|| (home_vat_ver != null && !home_vat_ver.equals(""))) {
				query = query + " ,channe_vat_ver=" + numericLiteral(channel_cat_ver);
			} else {
				query = query + " channe_vat_ver=" + numericLiteral(channel_cat_ver);
			}
		}

		if (customer_ID_ver != null && !customer_ID_ver.equals("")) {
			if ((ch_ver != null && !ch_ver.equals(""))
					|| (pkg_ver != null && !pkg_ver.equals(""))
					|| (vod_ver != null && !vod_ver.equals(""))
					|| (home_vat_ver != null && !home_vat_ver.equals(""))
					|| (channel_cat_ver != null && !channel_cat_ver.equals(""))) {
				// Customer values are always written as escaped, quoted strings, even when they
				// are numeric.
				query = query + " ,customer_ID_ver="
						+ DatabaseUtils.sqlEscapeString(customer_ID_ver);
			} else {
				query = query + " customer_ID_ver="
						+ DatabaseUtils.sqlEscapeString(customer_ID_ver);
			}
		}

		if (customer_status_ver != null && !customer_status_ver.equals("")) {
			if ((ch_ver != null && !ch_ver.equals(""))
					|| (pkg_ver != null && !pkg_ver.equals(""))
					|| (vod_ver != null && !vod_ver.equals(""))
					|| (home_vat_ver != null && !home_vat_ver.equals(""))
					|| (channel_cat_ver != null && !channel_cat_ver.equals(""))
					|| (customer_ID_ver != null && !customer_ID_ver.equals(""))) {
				query = query + " ,customer_status_ver="
						+ DatabaseUtils.sqlEscapeString(customer_status_ver);
			} else {
				query = query + " customer_status_ver="
						+ DatabaseUtils.sqlEscapeString(customer_status_ver);
			}
		}

		if (cus_pack_status_ver != null && !cus_pack_status_ver.equals("")) {
			if ((ch_ver != null && !ch_ver.equals(""))
					|| (pkg_ver != null && !pkg_ver.equals(""))
					|| (vod_ver != null && !vod_ver.equals(""))
					|| (home_vat_ver != null && !home_vat_ver.equals(""))
					|| (channel_cat_ver != null && !channel_cat_ver.equals(""))
					|| (customer_ID_ver != null && !customer_ID_ver.equals(""))
					|| (customer_status_ver != null && !customer_status_ver
							.equals(""))) {
				query = query + " ,cus_pack_status_ver="
						+ DatabaseUtils.sqlEscapeString(cus_pack_status_ver);
			} else {
				query = query + " cus_pack_status_ver="
						+ DatabaseUtils.sqlEscapeString(cus_pack_status_ver);
			}
		}

		try {
			// If nothing was appended, the query still equals its starting text and no statement
			// is run; a failed update is swallowed, leaving the old versions in place.
			if (!query.equals("Update  " + Constants.versionTableName + "  set")) {
				query = query + ";";
				dbHandler.open();
				dbHandler.updateVersionCode(query);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the text unchanged when BigDecimal can parse it, otherwise an escaped single-quoted
	 * SQL string. Example: 12 and 1.5 pass through unchanged, while v2 becomes 'v2'.
	 */
	private static String numericLiteral(String value) {
		try {
			new BigDecimal(value);
			return value;
		} catch (NumberFormatException e) {
			return DatabaseUtils.sqlEscapeString(value);
		}
	}

	/**
	 * Creates every table first. It then replaces a table's contents only when the matching parsed
	 * list is non-empty, so a missing or empty section in the response leaves the stored rows
	 * untouched. Each section has its own try/catch, so one failing table does not stop the
	 * others, and updateVersions still runs at the end.
	 */
	private void updateDataBase() {
		try {
			if (jspclass.code == 0) {

				try {
					// Called for all tables on every successful parse, before any delete or insert
					// that needs them.
					dbHandler.createTable(Constants.channelTableName,
							Constants.channelAttribute, Constants.channelTypes);
					dbHandler.createTable(
							Constants.channelCategoryTableName,
							Constants.channelCategoryAttribute,
							Constants.channelCategoryTypes);
					dbHandler.createTable(Constants.packageTableName,
							Constants.packageAttribute, Constants.packageTypes);
					dbHandler.createTable(Constants.vodCateTableName,
							Constants.vodCateAttribute, Constants.vodCateTypes);
					dbHandler.createTable(Constants.vodSubCateTableName,
							Constants.vodSubCateAttribute,
							Constants.vodSubCateTypes);
					dbHandler.createTable(Constants.vodTableName,
							Constants.vodAttribute, Constants.vodTypes);
					dbHandler.createTable(Constants.homeCateTableName,
							Constants.homeCateAttribute,
							Constants.homeCateTypes);
					dbHandler.createTable(Constants.homeCateAssetTableName,
							Constants.homeCateAssetAttribute,
							Constants.homeCateAssetTypes);
					dbHandler.createTable(Constants.purchasedPacksTableName,
							Constants.purchasedPacksAttr,
							Constants.purchasedPacksTypes);
					dbHandler.createTable(Constants.alertMsgTableName,
							Constants.alertMsgAttribute,
							Constants.alertMsgTypes);
				} catch (Exception e) {
					Log.d("onPostExecute error ", e.getMessage());
				}

				if (channelsArr != null && channelsArr.size() > 0) {
					try {
						// File.delete removes a directory only when it is empty; otherwise it
						// returns false without throwing, and that result is not checked.
						cacheDir = context.getFilesDir();
						if (cacheDir.exists()) {
							cacheDir.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Delete comes before insert, so if the insert fails the channel table is
						// left empty.
						dbHandler.deleteData(Constants.channelTableName);
						if (channelsArr != null && channelsArr.size() > 0) {
							dbHandler.insertChannelListData(
									Constants.channelTableName,
									Constants.channelAttribute, channelsArr);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("Channel Table Error ", e.getMessage());
					}
				}

				if (vodCatArr != null && vodCatArr.size() > 0) {
					try {
						// The operator name comes from the first parsed package, or stays empty
						// when there are none. compareAndUpdate must run before the category table
						// is rewritten, because it compares against the stored categories.
						dbHandler.open();
						String op_name = "";
						if (packageArr != null && packageArr.size() > 0) {
							op_name = packageArr.get(0).getPkgOperator();
						}
						compareAndUpdate(op_name);
						dbHandler.deleteData(Constants.vodCateTableName);
						if (vodCatArr != null && vodCatArr.size() > 0) {
							dbHandler.insertVodCateListData(
									Constants.vodCateTableName,
									Constants.vodCateAttribute, vodCatArr);
						}
					} catch (Exception e) {
						Log.e("VOD Table Error", "" + e.getMessage());
					}
				}

				if (packageArr != null && packageArr.size() > 0) {
					try {
						dbHandler.deleteData(Constants.packageTableName);
						dbHandler.insertPackageListData(
								Constants.packageTableName,
								Constants.packageAttribute, packageArr);
					} catch (Exception e) {
						Log.e("Channel Table Error ", e.getMessage());
					}
				}
				if (chanelCategoriesdata != null
						&& chanelCategoriesdata.size() > 0) {
					try {
						dbHandler.deleteData(Constants.channelCategoryTableName);
						dbHandler.insertCategoriesData(
								Constants.channelCategoryTableName,
								Constants.channelCategoryAttribute,
								chanelCategoriesdata);
					} catch (Exception e) {
						Log.e("Categories Table Error", e.getMessage());
					}
				}

				if (homeCatedata != null && homeCatedata.size() > 0) {
					try {
						dbHandler.deleteData(Constants.homeCateTableName);
						dbHandler.insertHomeCategoryListData(
								Constants.homeCateTableName,
								Constants.homeCateAttribute, homeCatedata);
					} catch (Exception e) {
						Log.e("home category Table Error", e.getMessage());
					}

					try {
						// The asset table is emptied in every case. Assets from all home
						// categories are then flattened into one list in category order and
						// inserted only if at least one exists.
						dbHandler.deleteData(Constants.homeCateAssetTableName);
						ArrayList<HomeCateAssetMetadata> homeCateAssetArrayList = new ArrayList<HomeCateAssetMetadata>();
						for (int i = 0; i < homeCatedata.size(); i++) {
							ArrayList<HomeCateAssetMetadata> homeCateAssetList = homeCatedata
									.get(i).getAssets();
							for (int j = 0; j < homeCateAssetList.size(); j++) {
								HomeCateAssetMetadata obj = homeCateAssetList
										.get(j);
								homeCateAssetArrayList.add(obj);
							}
						}

						if (homeCateAssetArrayList.size() > 0) {
							dbHandler.insertHomeCategoryAssetListData(
									Constants.homeCateAssetTableName,
									Constants.homeCateAssetAttribute,
									homeCateAssetArrayList);
						}
					} catch (Exception e) {
						Log.e("homecategory assest Table Error", e.getMessage());
					}
				}
				// Reached after all sections, including when some of them failed and only logged
				// the error.
				updateVersions();
			}
		} catch (Exception e) {
			Log.e(" Error ", e.getMessage());
		}
	}

	/**
	 * Invalidates cached VOD rows. If the new operator name is non-empty and differs from the
	 * stored one, every VOD sub-category and VOD row is deleted. Otherwise, each stored category
	 * that matches a new category by id but has a different version loses only the rows with that
	 * cat_id. Example: stored id 4 at version 2 and new id 4 at version 3 delete the cat_id 4
	 * rows.
	 */
	private void compareAndUpdate(String op_name) {
		// This still reads the previous run's operator, because updateDataBase rewrites the
		// package table only after the VOD section.
		String operatorName = getOperatorFromDBPackage();
		if (!op_name.equals("") && !op_name.equals(operatorName)) {
			dbHandler.executeQuery("delete from "
					+ Constants.vodSubCateTableName);
			dbHandler.executeQuery("delete from " + Constants.vodTableName);

		} else {
			String query = "SELECT * FROM " + Constants.vodCateTableName;
			ArrayList<VODCategoryMetadata> vods = dbHandler
					.getDataForVodCates(query);
			if (vods != null && vods.size() > 0) {
				if (vodCatArr != null && vodCatArr.size() > 0) {
					for (VODCategoryMetadata vodCateMetadat : vods) {
						for (VODCategoryMetadata vodcat : vodCatArr) {
							if (vodcat.getCat_id().equals(
									vodCateMetadat.getCat_id())) {
								if (!vodcat.getCat_version().equals(
										vodCateMetadat.getCat_version())) {
									dbHandler
											.executeQuery("delete from "
													+ Constants.vodSubCateTableName
													+ " where cat_id="
													+ DatabaseUtils.sqlEscapeString(vodcat.getCat_id()));

									dbHandler.executeQuery("delete from "
											+ Constants.vodTableName
											+ " where cat_id="
											+ DatabaseUtils.sqlEscapeString(vodcat.getCat_id()));
									// After a match with a changed version is handled, the inner
									// scan stops and the next stored category is checked.
									break;
								}
							}
						}
					}
				}
			}
		}

	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	/**
	 * Returns "" when the table is empty or the query fails.
	 */
	private String getOperatorFromDBPackage() {
		Cursor cursor;
		String opName = "";
		try {
			String opQuery = "Select operator from "
					+ Constants.packageTableName + " Limit 1";
			// Reads only the operator column of the first row; a null cursor or a query error
			// lands in the empty catch and leaves the empty result.
			cursor = dbHandler.getData(opQuery);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				opName = cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return opName;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

}
