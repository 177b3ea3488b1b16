/*
 * Turns the server's JSON replies for the home screen, EPG, VOD catalogue, unregister and feedback
 * calls into metadata objects. Each reply except unregister and feedback is a JSON array of
 * wrapper objects, and each wrapper holds one keyed section such as "return", "Channels" or "epg".
 * The home-screen parser writes into static lists and into Constants that the whole app shares.
 * The other parsers fill fields on this instance, which the caller reads once the parse method
 * returns. Every parser records the status from a "return" object in code and message, and parse
 * errors are only printed, never thrown.
 */
package com.zalmevex.pockettv.parser;

import com.zalmevex.pockettv.Constants;
import com.zalmevex.pockettv.metadata.ChannelMetadata;
import com.zalmevex.pockettv.metadata.Channel_CategoriesMetadata;
import com.zalmevex.pockettv.metadata.Channel_program;
import com.zalmevex.pockettv.metadata.ExInfoMetadata;
import com.zalmevex.pockettv.metadata.HomeCateAssetMetadata;
import com.zalmevex.pockettv.metadata.HomeCategoryMetaData;
import com.zalmevex.pockettv.metadata.PackageMetadata;
import com.zalmevex.pockettv.metadata.Program;
import com.zalmevex.pockettv.metadata.VODCategoryMetadata;
import com.zalmevex.pockettv.metadata.VODMetaData;
import com.zalmevex.pockettv.metadata.VodSubCateMetadata;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParserClass {
    /**
     * Shared by every instance and replaced only when a reply contains a "Homecat" section, so a
     * reply without one leaves the previous list in place.
     */
    public static ArrayList<HomeCategoryMetaData> homeCatArrayList = null;
    /**
     * Rebuilt once for each home category while "Homecat" is parsed, so afterwards it holds only
     * the last category's assets. Each category keeps its own list through setAssets.
     */
    public static ArrayList<HomeCateAssetMetadata> homeCateAssetArrayList = null;
    public static ArrayList<ChannelMetadata> channelDataArrayList = null;
    public static ArrayList<PackageMetadata> packageDataArrayList = null;
    public static ArrayList<Channel_CategoriesMetadata> channelCateDataArrayList = null;
    public static ArrayList<VODCategoryMetadata> vodCategoryDataArrayList = null;
    /**
     * Replaced only when a reply carries "ex_info"; the same parse also copies the customer fields
     * into Constants.
     */
    public static ExInfoMetadata exInfoData = null;
    /**
     * Stays -1 until a "return" object is parsed. It is never reset between calls, so a reply
     * without "return" leaves the value from the previous call.
     */
    public int code = -1;
    public String message = "";
    /**
     * Set from "other_data" by the EPG parser and not otherwise read in this class.
     */
    int epgVersion = -1;
    /**
     * One entry per "sid" in the last "epg" section parsed; it stays null if no reply has had one.
     */
    public ArrayList<Channel_program> epgArrayList = null;
    private HomeCategoryMetaData homeCatAsset = null;
    private HomeCateAssetMetadata homeAsset = null;
    private ChannelMetadata channelData = null;
    private PackageMetadata packageData = null;
    private Channel_CategoriesMetadata channelCateData = null;
    private VODCategoryMetadata vodcategoryData = null;
    /**
     * Rebuilt empty at the start of each jsonVodParser call, so it only ever reflects the latest
     * VOD reply.
     */
    public ArrayList<VODMetaData> vodsList = null;
    public ArrayList<VodSubCateMetadata> vodsSubCatList = null;
    public String feedBackMessage = "";

    /**
     * Walks every wrapper object in the array and fills whichever sections it finds, so one reply
     * can refresh any subset of channels, packages, VOD categories, channel categories, home
     * categories and extra info. The Channels and Homecat sections each have their own catch, so a
     * bad entry there stops only that section and parsing goes on with the next key. An error in
     * the other sections jumps to the outer catch and ends the whole parse, keeping whatever was
     * already stored.
     */
    public void JSONHomeScreenParser(String response) {
        String ch_id, ch_name, ch_type, ch_status, ch_displayOrder, ch_cat_name, ch_prevImg, ch_language_name, ch_icon, ch_pkg_code, ch_play_ad;
        String pkg_code, pkg_des, pkg_sdate, pkg_cdate, pkg_type, pkg_price, pkg_vali, pkg_operator, pkg_detail;
        String vod_cat_id, vod_cat_icon, vod_cat_desc, vod_cat_type, vod_display_order, vod_cat_version;
        String cate_cate_name;
        String home_cat_id, home_cat_name, icon, iconhover, status, order, ca_code, ca_cat_id, ca_name, ca_op, ca_icon, prevImg, ca_asset_cat, ca_asset_sub_cat, ca_rate, pack_code, ca_views,
                ca_des, ca_status, ca_order, ca_rate_count, ca_type;
        String channel_version, vod_version, package_version, channel_category_version, home_cat_ver, previmg_path, icon_path, customer_id, customer_status, cus_pack_status;
        try {

            // Throws at once if the reply is not a JSON array, in which case nothing is changed.
            JSONArray jsonArr = new JSONArray(response);
            for (int arrLen = 0; arrLen < jsonArr.length(); arrLen++) {

                // getJSONObject throws when an element is not an object, and that stops the whole
                // loop through the outer catch.
                if (jsonArr.getJSONObject(arrLen).optJSONObject("return") != null) {
                    JSONObject jsonObject = jsonArr.getJSONObject(arrLen);
                    JSONObject returnObject = jsonObject.getJSONObject("return");
                    // The code arrives as a string and is parsed to an int. A non-numeric value
                    // throws NumberFormatException, which the JSONException handler below does not
                    // catch.
                    code = Integer.parseInt(returnObject.getString("code"));
                    message = returnObject.getString("message");
                }
                // Catches any Exception, so a channel missing a key such as "play_ad" leaves
                // channelDataArrayList holding only the channels before it, and the loop moves on
                // to "Packages".
                try {
                    if (jsonArr.getJSONObject(arrLen).optJSONArray("Channels") != null) {
                        JSONObject channelObj = jsonArr.getJSONObject(arrLen);
                        JSONArray channelArray = channelObj.getJSONArray("Channels");
                        // Replaces the shared list before filling it, so other code sees a fresh,
                        // partly built list while the parse is still running.
                        channelDataArrayList = new ArrayList<>();

                        for (int j = 0; j < channelArray.length(); j++) {
                            JSONObject channelObject = channelArray.getJSONObject(j);
                            channelData = new ChannelMetadata();
                            ch_id = channelObject.getString("id");
                            channelData.setCh_id(ch_id);
                            ch_name = channelObject.getString("name");
                            channelData.setCh_name(ch_name);
                            ch_icon = channelObject.getString("icon");
                            channelData.setCh_icon(ch_icon);
                            ch_prevImg = channelObject.getString("prevImg");
                            channelData.setCh_prevImg(ch_prevImg);
                            ch_language_name = channelObject.getString("language_name");
                            channelData.setCh_language_name(ch_language_name);
                            ch_type = channelObject.getString("ch_type");
                            channelData.setCh_type(ch_type);
                            ch_status = channelObject.getString("status");
                            channelData.setCh_status(ch_status);
                            ch_cat_name = channelObject.getString("cat_name");
                            channelData.setCh_cat_name(ch_cat_name);
                            ch_displayOrder = channelObject.getString("displayOrder");
                            channelData.setCh_displayOrder(ch_displayOrder);
                            ch_pkg_code = channelObject.getString("pkg_code");
                            channelData.setCh_pkg_code(ch_pkg_code);
                            ch_play_ad = channelObject.getString("play_ad");
                            channelData.setCh_play_ad(ch_play_ad);

                            channelDataArrayList.add(channelData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Uses getString for every key, so a package missing any of the nine fields throws
                // JSONException and ends the parse through the outer catch.
                if (jsonArr.getJSONObject(arrLen).optJSONArray("Packages") != null) {
                    JSONObject packageObj = jsonArr.getJSONObject(arrLen);
                    JSONArray packageArray = packageObj.getJSONArray("Packages");
                    packageDataArrayList = new ArrayList<>();

                    for (int i = 0; i < packageArray.length(); i++) {
                        JSONObject localObject = packageArray.getJSONObject(i);
                        packageData = new PackageMetadata();
                        pkg_code = localObject.getString("code");
                        packageData.setPkgCode(pkg_code);
                        pkg_des = localObject.getString("des");
                        packageData.setPkgDes(pkg_des);
                        pkg_vali = localObject.getString("vali");
                        packageData.setPkgVali(pkg_vali);
                        pkg_operator = localObject.getString("operator");
                        packageData.setPkgOperator(pkg_operator);
                        pkg_sdate = localObject.getString("sdate");
                        packageData.setPkgSdate(pkg_sdate);
                        pkg_cdate = localObject.getString("cdate");
                        packageData.setPkgCdate(pkg_cdate);
                        pkg_type = localObject.getString("type");
                        packageData.setPkgType(pkg_type);
                        pkg_price = localObject.getString("price");
                        packageData.setPkgPrice(pkg_price);
                        pkg_detail = localObject.getString("detail");
                        packageData.setPkgDetail(pkg_detail);


                        packageDataArrayList.add(packageData);
                    }
                }

                // Every value, including display_order and cat_version, is stored as a string;
                // this parser does no numeric sorting or conversion.
                if (jsonArr.getJSONObject(arrLen).optJSONArray("vod_cats") != null) {
                    JSONObject vodObj = jsonArr.getJSONObject(arrLen);
                    JSONArray vodArray = vodObj.getJSONArray("vod_cats");
                    vodCategoryDataArrayList = new ArrayList<>();

                    for (int i = 0; i < vodArray.length(); i++) {
                        JSONObject vodObject = vodArray.getJSONObject(i);
                        vodcategoryData = new VODCategoryMetadata();
                        vod_cat_id = vodObject.getString("cat_id");
                        vodcategoryData.setCat_id(vod_cat_id);

                        vod_cat_desc = vodObject.getString("cat_desc");
                        vodcategoryData.setCat_desc(vod_cat_desc);
                        vod_cat_type = vodObject.getString("cat_type");
                        vodcategoryData.setCat_type(vod_cat_type);
                        vod_cat_icon = vodObject.getString("cat_icon");
                        vodcategoryData.setCat_icon(vod_cat_icon);
                        vod_display_order = vodObject.getString("display_order");
                        vodcategoryData.setDisplay_order(vod_display_order);
                        vod_cat_version = vodObject.getString("cat_version");
                        vodcategoryData.setCat_version(vod_cat_version);

                        vodCategoryDataArrayList.add(vodcategoryData);
                    }
                }


                // Only "cat_name" is read from each channel category entry; any other keys are
                // ignored.
                if (jsonArr.getJSONObject(arrLen).optJSONArray("channel_categories") != null) {
                    JSONObject categoryObj = jsonArr.getJSONObject(arrLen);
                    JSONArray categoryArray = categoryObj.getJSONArray("channel_categories");
                    channelCateDataArrayList = new ArrayList<>();

                    for (int i = 0; i < categoryArray.length(); i++) {
                        JSONObject cateObject = categoryArray.getJSONObject(i);
                        channelCateData = new Channel_CategoriesMetadata();
                        cate_cate_name = cateObject.getString("cat_name");
                        channelCateData.setCat_name(cate_cate_name);
                        channelCateDataArrayList.add(channelCateData);
                    }

                }
                // This catch handles only JSONException, so a malformed Homecat entry drops the
                // categories after it but keeps the ones already added.
                try {
                    if (jsonArr.getJSONObject(arrLen).optJSONArray("Homecat") != null) {
                        JSONObject homeObj = jsonArr.getJSONObject(arrLen);
                        JSONArray HomecatArray = homeObj.getJSONArray("Homecat");
                        // Each Homecat entry nests twice: "home_cat_asset" holds a "home_category"
                        // object with the category fields and an "Asset" array with its items.
                        homeCatArrayList = new ArrayList<>();
                        for (int i = 0; i < HomecatArray.length(); i++) {

                            homeCatAsset = new HomeCategoryMetaData();
                            JSONObject localObject = HomecatArray.getJSONObject(i);
                            JSONObject home_cat_asset = localObject.getJSONObject("home_cat_asset");
                            JSONObject home_category = home_cat_asset.getJSONObject("home_category");
                            home_cat_id = home_category.getString("home_cat_id");
                            homeCatAsset.setHome_cat_id(home_cat_id);
                            home_cat_name = home_category.getString("home_cat_name");
                            homeCatAsset.setHome_Cat_Name(home_cat_name);
                            icon = home_category.getString("icon");
                            homeCatAsset.setIcon(icon);
                            iconhover = home_category.getString("icon_hover");
                            homeCatAsset.setIconHover(iconhover);
                            status = home_category.getString("status");
                            homeCatAsset.setStatus(status);
                            order = home_category.getString("order");
                            homeCatAsset.setOrder(order);
                            JSONArray AssetArray = home_cat_asset.getJSONArray("Asset");
                            // A new list is made for each category before its assets are read, so
                            // categories never share one asset list.
                            homeCateAssetArrayList = new ArrayList<>();
                            for (int j = 0; j < AssetArray.length(); j++) {
                                homeAsset = new HomeCateAssetMetadata();
                                JSONObject assetObject = AssetArray.getJSONObject(j);
                                ca_code = assetObject.getString("ca_code");
                                homeAsset.setCa_code(ca_code);
                                ca_cat_id = assetObject.getString("ca_cat_id");
                                homeAsset.setCa_cat_id(ca_cat_id);
                                ca_name = assetObject.getString("ca_name");
                                homeAsset.setCa_name(ca_name);
                                ca_op = assetObject.getString("ca_op");
                                homeAsset.setCa_op(ca_op);
                                ca_icon = assetObject.getString("ca_icon");
                                homeAsset.setCa_icon(ca_icon);
                                prevImg = assetObject.getString("ca_prvimg");
                                homeAsset.setCa_previewImg(prevImg);
                                ca_asset_cat = assetObject.getString("ca_asset_cat");
                                homeAsset.setCa_asset_cat(ca_asset_cat);
                                ca_asset_sub_cat = assetObject.getString("ca_asset_sub_cat");
                                homeAsset.setCa_asset_sub_cat(ca_asset_sub_cat);
                                ca_rate = assetObject.getString("ca_rate");
                                homeAsset.setCa_rate(ca_rate);
                                pack_code = assetObject.getString("pack_code");
                                homeAsset.setPack_code(pack_code);
                                ca_views = assetObject.getString("ca_views");
                                homeAsset.setCa_views(ca_views);
                                ca_des = assetObject.getString("ca_des");
                                homeAsset.setCa_des(ca_des);
                                ca_status = assetObject.getString("ca_status");
                                homeAsset.setCa_status(ca_status);
                                ca_order = assetObject.getString("ca_order");
                                homeAsset.setCa_order(ca_order);
                                ca_rate_count = assetObject.getString("ca_rate_count");
                                homeAsset.setCa_rate_count(ca_rate_count);
                                ca_type = assetObject.getString("ca_type");
                                homeAsset.setCa_type(ca_type);
                                homeCateAssetArrayList.add(homeAsset);
                            }
                            if (homeCateAssetArrayList != null) {
                                homeCatAsset.setAssets(homeCateAssetArrayList);
                            }
                            // A category is added only after all its assets parse, so an error
                            // partway through drops that category entirely.
                            homeCatArrayList.add(homeCatAsset);
                        }
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                // Besides filling exInfoData, this block writes customer_id, customer_status and
                // cus_pack_status into Constants as a side effect, so any later code that reads
                // those values sees this reply's values.
                if (jsonArr.getJSONObject(arrLen).optJSONObject("ex_info") != null) {
                    JSONObject extraObj = jsonArr.getJSONObject(arrLen);
                    JSONObject extraInfo = extraObj.getJSONObject("ex_info");
                    exInfoData = new ExInfoMetadata();
                    channel_version = extraInfo.getString("channel_version");
                    exInfoData.setChannel_version(channel_version);
                    vod_version = extraInfo.getString("vod_version");
                    exInfoData.setVod_version(vod_version);
                    package_version = extraInfo.getString("package_version");
                    exInfoData.setPackage_version(package_version);
                    channel_category_version = extraInfo.getString("channel_category_version");
                    exInfoData.setChannel_category_version(channel_category_version);
                    home_cat_ver = extraInfo.getString("home_cat_ver");
                    exInfoData.setHome_cat_ver(home_cat_ver);
                    previmg_path = extraInfo.getString("previmg_path");
                    exInfoData.setPrevimg_path(previmg_path);
                    icon_path = extraInfo.getString("icon_path");
                    exInfoData.setIcon_path(icon_path);
                    customer_id = extraInfo.getString("customer_id");
                    Constants.customer_ID = customer_id;
                    exInfoData.setCustomer_id(customer_id);
                    customer_status = extraInfo.getString("customer_status");
                    Constants.customer_status = customer_status;
                    exInfoData.setCustomer_status(customer_status);
                    cus_pack_status = extraInfo.getString("cus_pack_status");
                    //pck_status  means customer pack status
                    Constants.pck_status = cus_pack_status;
                    exInfoData.setCus_pack_status(cus_pack_status);

                    // "op" is optional: isNull is true when the key is missing or null, and then
                    // the operator is simply left unset.
                    if (!extraInfo.isNull("op")) {
                        String operator = extraInfo.getString("op");
                        exInfoData.setOperator(operator);
                    }

                }

            }

        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Builds one Channel_program per EPG entry, holding that service's programmes. Every programme
     * is stamped with the date from "other_data".
     */
    public void jsonEpgParser(String response) {
        String sid;
        // Starts empty and is set only by an "other_data" element. If "epg" comes earlier in the
        // array than "other_data", its programmes get the empty date.
        String programDate = "";
        try {
            JSONArray jsonArr = new JSONArray(response);

            for (int arrLen = 0; arrLen < jsonArr.length(); arrLen++) {
                if (jsonArr.getJSONObject(arrLen).optJSONObject("return") != null) {
                    JSONObject jsonObject = jsonArr.getJSONObject(arrLen);
                    JSONObject returnObject = jsonObject.getJSONObject("return");
                    code = Integer.parseInt(returnObject.getString("code"));
                    message = returnObject.getString("message");

                }

                // epg_version goes through Integer.parseInt like the status code, so a non-numeric
                // value throws NumberFormatException, which this method does not catch.
                if (jsonArr.getJSONObject(arrLen).optJSONObject("other_data") != null) {
                    JSONObject jsonObject = jsonArr.getJSONObject(arrLen);
                    JSONObject returnObject = jsonObject.getJSONObject("other_data");
                    epgVersion = Integer.parseInt(returnObject.getString("epg_version"));
                    programDate = returnObject.getString("epg_date");
                }

                if (jsonArr.getJSONObject(arrLen).optJSONArray("epg") != null) {
                    JSONObject epgObj = jsonArr.getJSONObject(arrLen);
                    JSONArray epgArr = epgObj.getJSONArray("epg");
                    // Reassigned for every "epg" element, so if a reply had two such sections only
                    // the last one would remain.
                    epgArrayList = new ArrayList<>();

                    for (int i = 0; i < epgArr.length(); i++) {
                        JSONObject epgObject = epgArr.getJSONObject(i);
                        Channel_program channel_prg = new Channel_program();
                        sid = epgObject.getString("sid");
                        channel_prg.setService_id(sid);

                        // A missing or null "chp" still adds the channel, with no programme list
                        // set. A "chp" that is present but not an array makes getJSONArray throw
                        // and ends the parse.
                        if (!epgObject.isNull("chp")) {
                            if (epgObject.getJSONArray("chp") != null) {

                                JSONArray channelEpgArr = epgObject.getJSONArray("chp");

                                ArrayList<Program> prog_arr = new ArrayList<Program>();
                                for (int j = 0; j < channelEpgArr.length(); j++) {
                                    Program prog = null;
                                    JSONObject chp = channelEpgArr.getJSONObject(j);
                                    prog = new Program();
                                    prog.setProgram_endtime(chp.getString("et"));
                                    prog.setProgram_name(chp.getString("ttl"));
                                    prog.setProgram_starttime(chp.getString("st"));
                                    // st, et and ttl are copied as the raw strings from the reply;
                                    // no time parsing happens here.
                                    prog.setProgram_date(programDate);
                                    prog_arr.add(prog);
                                }
                                channel_prg.setPrograms(prog_arr);
                            }
                        }
                        // Channels are kept in reply order, one per "sid", whether or not they
                        // have programmes.
                        epgArrayList.add(channel_prg);

                    }

                }
            }

        } catch (JSONException je) {
            je.printStackTrace();
        }

    }

    /**
     * Collects VODs for one category or subcategory and tags each with the given cat_id and
     * sub_cat_id, since the reply itself does not carry them. Passing an empty sub_cat_id changes
     * the branch taken below.
     */
    public void jsonVodParser(String response, String cat_id, String sub_cat_id) {
        try {
            JSONArray jsonArr = new JSONArray(response);
            // Cleared before the loop, so a reply that fails to parse still leaves an empty list
            // rather than old data.
            vodsList = new ArrayList<VODMetaData>();
            for (int arrLen = 0; arrLen < jsonArr.length(); arrLen++) {

                // The status is read only when sub_cat_id is non-empty. With "" (as in the call
                // from jsonVodSubCatParser) every element falls through to the else branch, so
                // code and message keep their earlier values.
                if (!"".equals(sub_cat_id) && jsonArr.getJSONObject(arrLen).optJSONObject("return") != null) {
                    JSONObject returnObject = jsonArr.getJSONObject(arrLen).getJSONObject("return");
                    code = Integer.parseInt(returnObject.getString("code"));
                    message = returnObject.getString("message");
                } else {
                    // "Vods" is checked before "Subcategory", so an element holding both is read
                    // from "Vods" only. The "Subcategory" entries are parsed as VODs and must
                    // carry the same vod_* keys.
                    JSONArray vodArr = null;
                    if (!jsonArr.getJSONObject(arrLen).isNull("Vods")
                            && jsonArr.getJSONObject(arrLen).optJSONArray("Vods") != null) {
                        vodArr = jsonArr.getJSONObject(arrLen).getJSONArray("Vods");
                    } else if (!jsonArr.getJSONObject(arrLen).isNull("Subcategory")
                            && jsonArr.getJSONObject(arrLen).optJSONArray("Subcategory") != null) {
                        vodArr = jsonArr.getJSONObject(arrLen).getJSONArray("Subcategory");
                    }
                    // An empty or absent array adds nothing; the length check only skips the loop.
                    if (vodArr != null && vodArr.length() > 0) {
                        for (int i = 0; i < vodArr.length(); i++) {
                            JSONObject vodObject = vodArr.getJSONObject(i);

                            VODMetaData vodObj = new VODMetaData();
                            vodObj.setVod_id(vodObject.getString("vod_id"));
                            // For example, jsonVodParser(resp, "5", "") tags each VOD with cat_id
                            // "5" and an empty sub_cat_id.
                            vodObj.setCat_id(cat_id);
                            vodObj.setSub_cat_id(sub_cat_id);
                            vodObj.setVod_desc(vodObject.getString("vod_desc"));
                            vodObj.setVod_open_dt(vodObject.getString("vod_open_dt"));
                            vodObj.setVod_opr(vodObject.getString("vod_opr"));
                            vodObj.setVod_cls_dt(vodObject.getString("vod_cls_dt"));
                            vodObj.setVod_language_name(vodObject.getString("vod_language_name"));
                            vodObj.setVod_status(vodObject.getString("vod_status"));
                            vodObj.setVod_icon(vodObject.getString("vod_icon"));
                            vodObj.setVod_prevImg(vodObject.getString("vod_prevImg"));
                            vodObj.setD_order(vodObject.getString("d_order"));
                            vodObj.setPkg_code(vodObject.getString("pkg_code"));

                            vodsList.add(vodObj);
                        }
                    }
                }
            }

        } catch (JSONException je) {
            je.printStackTrace();
        }

    }

    /**
     * Fills vodsSubCatList from "Subcategory". When an element instead holds "Vods", meaning the
     * category has no subcategories, it hands the whole reply to jsonVodParser, which fills
     * vodsList.
     */
    public void jsonVodSubCatParser(String response, String cat_id) {
        // Cleared before the try block, so a reply that cannot be parsed yields an empty list
        // instead of the previous one.
        vodsSubCatList = new ArrayList<VodSubCateMetadata>();
        try {
            JSONArray jsonArr = new JSONArray(response);
            for (int arrLen = 0; arrLen < jsonArr.length(); arrLen++) {

                // Checked first, so a wrapper with "return" is never also read as a subcategory or
                // VOD section.
                if (jsonArr.getJSONObject(arrLen).optJSONObject("return") != null) {
                    JSONObject returnObject = jsonArr.getJSONObject(arrLen).getJSONObject("return");
                    code = Integer.parseInt(returnObject.getString("code"));
                    message = returnObject.getString("message");
                } else if (!jsonArr.getJSONObject(arrLen).isNull("Subcategory")
                        && jsonArr.getJSONObject(arrLen).optJSONArray("Subcategory") != null) {

                    // Each subcategory is tagged with the parent cat_id passed in, because the
                    // entries carry only scat_id, scat_desc and scat_icon.
                    JSONArray vodArr = jsonArr.getJSONObject(arrLen).getJSONArray("Subcategory");
                    for (int i = 0; i < vodArr.length(); i++) {
                        JSONObject vodsubcatObject = vodArr.getJSONObject(i);

                        VodSubCateMetadata vodsubcatObj = new VodSubCateMetadata();
                        vodsubcatObj.setScat_id(vodsubcatObject.getString("scat_id"));
                        vodsubcatObj.setScat_desc(vodsubcatObject.getString("scat_desc"));
                        vodsubcatObj.setScat_icon(vodsubcatObject.getString("scat_icon"));
                        vodsubcatObj.setCat_id(cat_id);
                        vodsSubCatList.add(vodsubcatObj);
                    }
                } else if (!jsonArr.getJSONObject(arrLen).isNull("Vods")
                        && jsonArr.getJSONObject(arrLen).optJSONArray("Vods") != null) {
                    // Category without sub categories: parse its VODs directly
                    jsonVodParser(response, cat_id, "");
                }
            }

        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Unlike the array replies, this reply is one JSON object whose "return" holds the status.
     */
    public void jsonUnregisterUser(String response) {
        try {
            JSONObject jsonObejct = new JSONObject(response);
            // isNull is true for a missing key as well as a JSON null, so either case leaves code
            // and message as they were.
            if (!jsonObejct.isNull("return")) {
                JSONObject returnObject = jsonObejct.getJSONObject("return");
                code = Integer.parseInt(returnObject.getString("code"));
                message = returnObject.getString("message");
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Reads the status from "return" and the confirmation text from "msg". The two keys are
     * checked separately, so either can appear without the other.
     */
    public void jsonFeebBackResponse(String response) {
        try {
            JSONObject jsonObejct = new JSONObject(response);
            if (!jsonObejct.isNull("return")) {
                JSONObject returnObject = jsonObejct.getJSONObject("return");
                code = Integer.parseInt(returnObject.getString("code"));
                message = returnObject.getString("message");
            }
            if (!jsonObejct.isNull("msg")) {
                // A "msg" object without "feed_message" throws JSONException; the status already
                // read from "return" is kept, but feedBackMessage is left unchanged.
                feedBackMessage = jsonObejct.getJSONObject("msg").getString("feed_message");
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

}
