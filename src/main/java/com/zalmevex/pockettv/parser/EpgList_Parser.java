/*
 * Fetches programme-guide JSON from every URL passed to execute on a background thread and merges
 * the programmes of the successful answers into one result. On success it replaces the rows of the
 * guide table, stores the new guide version and refreshes the home screen's programme list, with a
 * progress dialog shown on HomeActivity's UI thread. On failure it shows an alert whose OK button
 * finishes the activity. SplashScreen.cancelFlag is read first; when set, no download happens, the
 * task registered through epgReferrenceCall is cancelled and the splash screen is finished.
 */
package com.zalmevex.pockettv.parser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.zalmevex.pockettv.Constants;
import com.zalmevex.pockettv.HomeActivity;
import com.zalmevex.pockettv.SplashScreen;
import com.zalmevex.pockettv.database.DbHandler;
import com.zalmevex.pockettv.utils.JSONParser;

public class EpgList_Parser  extends AsyncTask<String, Integer, Void>{

	JSONParser parser = null;
	/**
	 * Holds the kept result; stays null if no URL was given, in which case reading its code below
	 * throws and the outer catch shows "Server is not responding  !".
	 */
	JSONParserClass jspclass = null;
	/**
	 * Starts as the dialog handed to the constructor but is replaced on the UI thread by a dialog
	 * owned by HomeActivity.context when programmes arrive.
	 */
	private ProgressDialog dialog;
	private Context context;
	private DbHandler dbHandler;
	long totalTime;
	long currentTime;
	long afterTime;

	public EpgList_Parser() {

	}
	/**
	 * The context must be an Activity for showAlert and a SplashScreen when the cancel flag is
	 * set, because both cast it.
	 */
	public EpgList_Parser(Context _context,DbHandler _dbHandler,ProgressDialog progressDialog,String _localEPGUrl) {
		context = _context;
		dbHandler = _dbHandler;
		dialog = progressDialog;
	}
	/**
	 * Static, so a task registered by epgReferrenceCall is reachable from any instance that later
	 * sees the cancel flag.
	 */
	private static AsyncTask<String, Integer, Void> LocalEPG_parseProgram;


	protected Void doInBackground(String... arrayUrl) {

			if(SplashScreen.cancelFlag==false){

				 // Each URL gets a fresh JSONParserClass. The first answer with code 0 is kept and
				 // the programmes of later answers with code 0 are added to it, so a failing URL
				 // neither drops them nor turns them into an error. A failing URL is logged and the
				 // loop carries on.
				 for (String url : arrayUrl) {
			            try {
			                parser = new JSONParser();
			                Log.d("JSONParser EPG list url is  = == = ", url);
			                JSONParserClass parsed = new JSONParserClass();
			                // A later success supersedes an earlier failure: with URLs A (code 1)
			                // then B (code 0), A is kept first, then B replaces it before B is
			                // parsed.
			                if (jspclass == null || jspclass.code != 0) {
			                	jspclass = parsed;
			                }
			                parsed.jsonEpgParser(parser.getJSONFromUrl(url));
			                // The identity check stops the kept result from appending its own list
			                // to itself.
			                if (parsed != jspclass && parsed.code == 0 && parsed.epgArrayList != null) {
			                	if (jspclass.epgArrayList == null) {
			                		jspclass.epgArrayList = parsed.epgArrayList;
			                	} else {
			                		jspclass.epgArrayList.addAll(parsed.epgArrayList);
			                	}
			                }
			            } catch (Exception e) {
			                e.printStackTrace();
			                Log.e("Error", e.getMessage());
			            }

			        }

			        try {
			            // Only the kept result's code decides between the success and failure
			            // paths.
			            if(jspclass.code==0)
			            {

			                try {
			                	if(jspclass.epgArrayList!=null && jspclass.epgArrayList.size()>0){
			                		if(HomeActivity.context!=null ){
			                		HomeActivity.context.runOnUiThread(new Runnable() {
										public void run() {
			                		dialog = new ProgressDialog(HomeActivity.context);
			                		dialog.setTitle("Please wait...");
			                		dialog.setMessage("Updating program guide");
			                		dialog.show();
			                		}
										});
			                		}
			                	}
							} catch (Exception e) {
							}

			                try {
			                	
							// A failure here is logged and the delete and insert still run.
							dbHandler.createTable(Constants.epgTableName, Constants.epgAttribute, Constants.epgTypes);

							} catch (Exception e) {
			                    Log.e("Error", e.getMessage());
							}

							

			                if(jspclass.epgArrayList!=null && jspclass.epgArrayList.size()>0)
			                {
			                try {
			                	// Old rows are removed only when new programmes exist, so an empty
			                	// answer leaves the previous guide in place.
			                	dbHandler.deleteData(Constants.epgTableName);
								dbHandler.insertEpgListData(Constants.epgTableName, Constants.epgAttribute,jspclass.epgArrayList);

							} catch (Exception e) {
			                	  Log.e("Error", e.getMessage());
							}

			                }

			                // Runs even when the programme list is empty.
			                updateVersion();
			                
			                if(jspclass.epgArrayList!=null && jspclass.epgArrayList.size()>0)
			                {
			                	if(HomeActivity.context!=null){
			                		HomeActivity.context.runOnUiThread(new Runnable() {
										public void run() {
											if (dialog != null && dialog.isShowing()) {
			            		                dialog.dismiss();
			            		                // The home screen's programme list is reloaded only
			            		                // on this path, after the progress dialog is closed.
			            		                HomeActivity.context.getPartialProgramList().run();
			            		            }
										}
			                		});
			                	}
							
			            }

			            }
			            else
			            {
			                if (dialog != null && dialog.isShowing()) {
			                    dialog.dismiss();
			                }

			                // An empty message is replaced by a generic server error text.
			                String msg  = jspclass.message;

			                // Any other non-empty server message is shown as it stands in the last
			                // branch.
			                if (msg.equals("Authentication Failed")) {
			                   showAlert("Authentication Failed");
			                }
			                else if (msg.equals(""))
			                {
			                	showAlert("Server encounter some problem. Please try later.");
			                }
			                else{
			                	showAlert(msg);
			                }

			            }

			}
			catch (Exception e)
			{
			    // Reached for any exception thrown in the success or failure path, including a
			    // null jspclass or a null message.
			    if (dialog != null && dialog.isShowing())
			    {
			        dialog.dismiss();
			    }
			    showAlert("Server is not responding  !");
			}



			}
			else{


				if (dialog != null && dialog.isShowing())
            	{
                dialog.dismiss();
            	}
            	if(LocalEPG_parseProgram!=null){
				LocalEPG_parseProgram.cancel(true);
            	}
      			Intent intent = new Intent();
    			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	
            	((SplashScreen)context).finish();
            
                return null;

			}
			return null;
	}

	@Override
	protected void onPreExecute() {
		// Start time of the run, read when the task is executed.
		currentTime = System.currentTimeMillis();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}


	/**
	 * Builds the statement only when a version was parsed; for epgVersion 12 it is "Update
	 * <version table> set epg_ver=12;", while -1 skips the update entirely.
	 */
	private void updateVersion() {
		try {

			String query = "Update " + Constants.versionTableName + " set";

            if (jspclass.epgVersion != -1)
            {
                query = query + " epg_ver=" + jspclass.epgVersion + ";";
                dbHandler.updateVersionCode(query);
            }
		} catch (Exception e) {

	       Log.e("Error", e.getMessage());
		}

	}
	/**
	 * Posts to the context activity's UI thread because this is called from doInBackground;
	 * pressing OK finishes that activity.
	 */
	private void showAlert(final String message) {

		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
			 try {
		            AlertDialog.Builder alertbox = new AlertDialog.Builder(
		                    context);

		            alertbox.setMessage(message);
		            alertbox.setNeutralButton("OK",
		                    new DialogInterface.OnClickListener() {

		                        public void onClick(DialogInterface arg0,
		                                int arg1) {
		                            try {
		                                ((Activity)context).finish();

		                            } catch (Exception e) {
		                            	  Log.e("Error", e.getMessage());
		                            } 
		                        }
		                    });
		            alertbox.show();
		        } catch (Exception e) {
		        }
				
			}
		});
		
	}
	 protected void onProgressUpdate(Integer... progress) {

	        super.onProgressUpdate(progress);
	    }


	 /**
	  * Registers a task for later cancellation and cancels it at once if the splash screen has
	  * already set the cancel flag.
	  */
	 public static  void epgReferrenceCall(AsyncTask<String, Integer, Void> asyncTask) {
			
		 	LocalEPG_parseProgram = asyncTask;
			if(SplashScreen.cancelFlag==true){
				
				LocalEPG_parseProgram.cancel(true);
      			Intent intent = new Intent();
    			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);

				}
			

		}

}
