/*
 * Searches locally stored video-on-demand entries whose description contains the search text,
 * lists them with icons, and on a tap checks pricing and subscription status before requesting a
 * secure stream URL and opening a player. onCreate starts a background task that builds the query,
 * reloads vodsdata from the database and then attaches the list adapter. A tap copies the results
 * into commanDataArrayList, records the chosen entry and calls vodPlay, which reads statuses
 * through statusCheck and then either calls playVideoCall or opens another screen. The results,
 * query and stream type are static fields that other classes can reach.
 */
package com.zalmevex.pockettv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.pockettv.database.DbHandler;
import com.zalmevex.pockettv.lazylist.ImageLoader;
import com.zalmevex.pockettv.metadata.CommanVideoData;
import com.zalmevex.pockettv.metadata.SecureURLMetaData;
import com.zalmevex.pockettv.metadata.VODMetaData;
import com.zalmevex.pockettv.parser.Confrimationparser;
import com.zalmevex.pockettv.parser.JSONParserClass;
import com.zalmevex.pockettv.utils.Utils;

import java.util.ArrayList;

public class VodSearchScreen extends Activity {
	
	protected ListView list;
	Activity activity;
	protected ProgressDialog dialog;
	public ImageLoader imageLoader;
	public static ArrayList<VODMetaData> vodsdata=null;
	protected static String query="";
	protected static String serachText;
	public static String deviceName="";
	static Context context;
	ListAdapter adapter=null;
	private ImageView searchAndCate;
	private ImageView catesliderButton;
	public static String streamType="3g";
	public static  ArrayList<CommanVideoData> commanDataArrayList=null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vodsearchresult);
		searchAndCate=(ImageView)findViewById(R.id.SearchAndCate);
		catesliderButton=(ImageView)findViewById(R.id.CatesliderButton);
		searchAndCate.setVisibility(View.GONE);       //  hide search image
		catesliderButton.setVisibility(View.GONE);   // hide slider image	
		// Spaces are removed, so playVideoCall's "Micromax" check matches the name without spaces.
		deviceName=new Utils().getDeviceName().replaceAll(" ", "");
		streamType=HomeActivity.streamType;
		list = (ListView)findViewById(R.id.serachList);
		imageLoader =new ImageLoader(this);
		activity=this;
		// onPostExecute runs on the main thread only after onCreate returns, so the adapter
		// created below already exists when it is attached.
		new getData().execute("");
		
		adapter = new ListAdapter(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The whole result list is copied for the player gallery, and the tapped position
				// is kept so the player can find the entry again.
				commanDataArrayList =HomeActivity.setVodForVideoViewGallry(vodsdata);  // set data in CommanVideoData arraylist from VODMetaData arraylist(galleryvideoview)
				selectedVod=pos;
				vodObj=vodsdata.get(pos);
				vodPlay();
				
			}
		});
	}
	
	protected void getDataFromDatabase(){
		try {
			// Nothing is loaded unless MainScreen already holds a handler; that handler is then
			// replaced by a fresh one before the query runs.
			if (MainScreen.dbHandler!=null) {
				MainScreen.dbHandler=null;
				MainScreen.dbHandler=new DbHandler(VodSearchScreen.this, Constants.DB_NAME, 1);
				MainScreen.dbHandler.createDatabase();  //create database
				vodsdata=new ArrayList<VODMetaData>();  // create vod array
				 vodsdata=MainScreen.dbHandler.getDataForVods(query);  // get vods read by given query	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	class getData extends AsyncTask<String, Void, String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {			
			super.onPostExecute(result);
			list.setAdapter(adapter);
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				MainScreen.dbHandler.open();
				// escape single quotes so the search text stays inside the SQL literal
				query="SELECT * FROM VodTable  where vod_desc like '%"+String.valueOf(serachText).replace("'", "''")+"%' order by d_order";
				getDataFromDatabase();
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			// The result is unused; onPostExecute only attaches the adapter.
			return "";
		}		
	}

		private VODMetaData vodObj;
		private String customer_status="";
		private String pck_status="";
		private GetChannelVodSubscribed cVS=new GetChannelVodSubscribed();
		/**
		 * Stays -1 until a row is tapped and is passed to the player as "pos".
		 */
		private int selectedVod=-1;
		boolean flag=false;
		public Handler handler=new Handler();
		private String packagesValidity="";
		public void vodPlay() {
			
			// Must run first, because the branches below read customer_status and pck_status.
			statusCheck();
			
			/*
			 - Read package price using the first pkg_code from packages table
			*/
			String[] validities = new Utils().getpackageDetail(vodObj.getPkg_code()).split("splitter");
			float price=1;
			String []temp=vodObj.getPkg_code().split(",");
			int i =0;
			// Only the first package code is checked. split always returns at least one element,
			// so this block always runs. For "P1,P2" only P1's price is read, and if it is 0,
			// validities[0] becomes the validity.
			if(i<temp.length)
			{
				String namesQuery = "Select price from packages where code ='"+temp[i]+"'";
				price=cVS.getPrice(namesQuery);				
				if(price==0){
					GetChannelVodSubscribed.channelPackCode=temp[i];
					packagesValidity=validities[i];					
				}				
				else{
					//from that pack code GetchannelVodSubscribed.channelPackCode will come that is require for streaming url
					GetChannelVodSubscribed.channelPackCode=temp[i];
				}	
			}

			// A free first package plays at once, whatever the customer status. Otherwise status N
			// leads to MSISDNScreen, status A with package A plays, and package E or customer E
			// leads to DeactiveScreen. Any other combination does nothing.
			if(price==0){
				playVideoCall(selectedVod, "NB", vodObj.getVod_id(), packagesValidity, deviceName,"VSS",JSONParserClass.exInfoData.getCustomer_id());
			}
			else if(customer_status.equals("N")){
				try {
					Intent deviceIntent = new Intent(context,MSISDNScreen.class);
					context.startActivity(deviceIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(customer_status.equals("A") && pck_status.equals("A")){			
					playVideoCall(selectedVod, "NB", vodObj.getVod_id(), packagesValidity, deviceName,"VSS",JSONParserClass.exInfoData.getCustomer_id());
					if(dialog != null){
						if(dialog.isShowing()){
							dialog.dismiss();
						}
					}
			}
			else if(customer_status.equals("A") && pck_status.equals("E")){
				Intent deintent = new Intent(this, DeactiveScreen.class);
				startActivity(deintent);
			}
			else if (customer_status.equals("E")) {
				Intent deintent = new Intent(context, DeactiveScreen.class);
				startActivity(deintent);
			}
			
			if(dialog != null){
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}
		}
		private void playVideoCall(final int position , final String type , final String channelCode , final String validity 
				, final String deviceName , final String className , final String customerID){			
		
			// Type "NB" is passed in every call from this class, so the player below always
			// receives type "vod".
			SecureURLMetaData urlParser =cVS.getSecureUrl(context,handler , channelCode, type, streamType, validity,deviceName, className, customerID);	
			String channelUrl=null;
			channelUrl=urlParser.getChannelURL();
		try{
			// Code 0 with a non-empty URL opens the player. A non-zero code shows getMessage, and
			// code 0 with an empty URL shows getErrorDescription; both alerts are posted through
			// handler.
			if(urlParser.getCode()==0){
				if(!channelUrl.equals("")){
					Intent in;
					// The device name arrives with spaces already removed.
					if(deviceName.contains("Micromax")){
						in = new Intent(this,VideoPlayMicroMax.class);
					}else{
						in = new Intent(this,VideoPlay.class);
					}					
					if(dialog != null){
						if(dialog.isShowing()){
							dialog.dismiss();
						}
					}
					if(type.equals("B")){
						in.putExtra("type", "channel");
					}else{
						in.putExtra("type", "vod");
					}
					// The gallery list is attached only when it holds at least one entry.
					if(commanDataArrayList != null && commanDataArrayList.size()> 0){
						in.putParcelableArrayListExtra("commanDataArrayList",commanDataArrayList);					
					}					
					in.putExtra("channelID", channelCode);
					in.putExtra("url", channelUrl);
					in.putExtra("bearer", streamType);
					in.putExtra("vali", validity);
					in.putExtra("pos",position);
					startActivity(in);
				}
				else{
					if(dialog != null){
						if(dialog.isShowing()){
							dialog.dismiss();
						}
					}
					flag=false;
					handler.post(cVS.showAlert2(urlParser.getErrorDescription(), "action", VodSearchScreen.this));
				}
			}else {
				if(dialog != null){
					if(dialog.isShowing()){
						dialog.dismiss();
					}
				}
				flag=false;	
				handler.post(cVS.showAlert2(urlParser.getMessage(), "action", VodSearchScreen.this));		
			}	
			
			
		}catch(Exception exception){
			flag=false;
			// Failures here, such as a null URL or a failed activity start, are logged under
			// "INTENT" and do not stop the screen.
			Log.d("INTENT", "" + exception.getMessage());
			exception.printStackTrace();
		}
		}
		private void statusCheck() {
			// The statuses come from whichever parser handled the customer's login: the OTP
			// confirmation when otpFlag is set, otherwise the start-up JSON data.
			if (OTPScreen.otpFlag) {
				// get value from OTPScreen
				customer_status = Confrimationparser.exInfoData.getCustomer_status();
				pck_status = Confrimationparser.exInfoData.getCus_pack_status();
			} else {
				// get value from OnSartScreen
				customer_status = JSONParserClass.exInfoData.getCustomer_status();
				pck_status = JSONParserClass.exInfoData.getCus_pack_status();
			}
		}
		
	/**
	 * Shows one row per entry in the static vodsdata list, with its description and an icon loaded
	 * by imageLoader.
	 */
	public class ListAdapter extends BaseAdapter {
		LayoutInflater inflater=null;
		Context mcontext=null;
		public ListAdapter(Context context) {
			mcontext=context;
			inflater= (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return vodsdata.size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the position itself, not the entry; callers read vodsdata directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi=convertView;
			// A recycled row is reused and only inflated when none is given, so every field is set
			// again below for the new position.
			if(convertView==null){
				vi=inflater.inflate(R.layout.vod_row, null);
			}
			ImageView vodImage=(ImageView)vi.findViewById(R.id.VodImage);
			TextView vodDes=(TextView)vi.findViewById(R.id.VodDesc);
			ImageView view=(ImageView)vi.findViewById(R.id.VodDetailImage); //animationImage
			
			
			vodDes.setText(vodsdata.get(position).getVod_desc());
			try {
				if(vodsdata!=null){					
					// The icon URL is the customer's icon path followed by the entry's icon name.
					// Loading errors are caught so the row is still returned with its description.
					imageLoader.DisplayImage(JSONParserClass.exInfoData.getIcon_path()+
							vodsdata.get(position).getVod_icon(),
							vodImage, activity, vodsdata.get(position).getVod_icon());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return vi;
		}
		
	}
}
