/*
 * Holds one observation (phenomenon description and code, coordinates and time) and posts it to
 * the server URL taken from the string resources. postData checks connectivity, builds a POST
 * RequestPackage and runs MyTask. MyTask shows a blocking progress dialog and fetches through
 * HttpManager off the UI thread. It then either toasts an error or shows a thank-you dialog whose
 * Ok button calls back the ReportBack.
 */
package in.nic.mco.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import in.nic.mco.R;
import in.nic.mco.http.HttpManager;
import in.nic.mco.http.RequestPackage;
import in.nic.mco.listener.ReportBack;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Report {
	private Context context;
    private String description;
    private String code;
    private double lat;
    private double lon;
    private Date utc;
    private ProgressDialog mProgressBar;
    private ReportBack rb;
    private String error;
    /**
     * Formats coordinates with at least two integer digits and exactly two fraction digits, so 8.5
     * becomes 08.50.
     */
    private DecimalFormat df=new DecimalFormat("00.00");//to display upto 2 decimal places
    
	
	public Report(Context context, String description, String code, double lat,
			double lon, Date utc) {
		this.context = context;
		// The context must implement ReportBack, or construction fails with a ClassCastException.
		this.rb = (ReportBack)context;
		this.description = description;
        this.code = code;
        this.lat = lat;
        this.lon = lon;
        this.utc = utc;
	}
	
	public String getError(){
		return this.error;
	}

	
	public void postData(Context callerContext) {

		if(isOnline())
		{
			RequestPackage requestPackage=new RequestPackage();
			requestPackage.setParam("description", description);
			requestPackage.setParam("code", code);
			requestPackage.setParam("lat", lat+"");
			requestPackage.setParam("lon", ""+lon);
			// The time is sent as Date.toString output, rendered in the default time zone.
			requestPackage.setParam("utc", ""+utc);
			requestPackage.setMethod("POST");
			requestPackage.setUri(context.getString(R.string.ping_url));
			
			MyTask myTask = new MyTask();
			myTask.execute(requestPackage);
		}
		else
		{
			Toast.makeText(context, "Network isn't available", Toast.LENGTH_LONG).show();
		}
	}
	
	protected boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// No active network, or one neither connected nor connecting, counts as offline.
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	/**
	 * The callback runs only when the user presses Ok, and it receives the response text
	 * unchanged.
	 */
	public void showDialog(final String data){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);

		// set dialog message
		alertDialogBuilder
			.setMessage("Thank you for creating and sharing meteorological information."+
					"\nThe same would be displayed on the NIC citizen-charter website.")
			.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						rb.reportCallBack(data);
						
					}
				  });

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
	}
	
	private class MyTask extends AsyncTask<RequestPackage, String, String> 
	{

		
		/**
		 * Runs on the UI thread before the request, so mProgressBar exists by the time
		 * onPostExecute dismisses it.
		 */
		protected void onPreExecute() {
			handleProgressBar();
		}
		 
		
		protected String doInBackground(RequestPackage... params) {
			return HttpManager.getData(params[0]);
		}
		
		
		protected void onPostExecute(String result) {
			mProgressBar.dismiss();
			// HttpManager gives null when the request or the server fails.
			if (result == null) {
				error = "The report could not be sent";
				Toast.makeText(context, error, Toast.LENGTH_LONG).show();
			} else {
				showDialog(result);
			}
		}
	} 
	
	private void handleProgressBar() {
		mProgressBar = new ProgressDialog(context);
		// Not cancellable, so the user waits until onPostExecute dismisses it.
		mProgressBar.setCancelable(false);
		mProgressBar.setTitle("Posting data");
		mProgressBar.setMessage("Please wait...");
		mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressBar.show();
	}
	 
	/**
	 * Gives the description, a line break, then the code, the coordinates and a locale-formatted
	 * date-time separated by semicolons, labelled UTC.
	 */
	public String toString() {
		return 	description + "\n" +
				code + ";" +
				df.format(lat) + ";" + df.format(lon) + ";" + (new SimpleDateFormat()).format(utc) + " UTC";
	}	
}
