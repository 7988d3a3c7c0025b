/*
 * Shows the leaders list for one local political-situation entry. onCreate reads the entry name
 * and id from the intent extras, sets the title and starts LoadLocalPSTask. That task reads stored
 * JSON on a background thread, turns each object into a string map and hands the rows to
 * LocalPSAdapter. onDestroy cancels the task if it has not been cancelled.
 */
package com.galvovex.product.politicalSituation.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.product.BaseActivity;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.config.ArticleListParser;
import com.galvovex.product.politics.adapter.LocalPSAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalPSleaderActivity extends BaseActivity  {

	
	private String localPsName;
	private int localPsId;
	private TextView titleView;
	private LinearLayout backLayout;
	private ListView listView;
	private LoadLocalPSTask loadTask;
	private LocalPSAdapter adapter;
	
	private  String TAG = "LocalPSleaderActivity";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// appContext, activity and readerApp are BaseActivity fields used later by the task and
		// the adapter.
		appContext = this;
		activity = this;
		readerApp = (ReaderApplication)getApplication();
		// Must run before initViews, which puts localPsName into the title.
		readIntent();
		setContentView(R.layout.localps_leader_activity);
		
		initViews();

		init();
		startLoading();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling with interruption stops the background read, and AsyncTask then skips
		// onPostExecute, so no adapter is set after the screen is gone.
		if (loadTask != null && !loadTask.isCancelled()){
			loadTask.cancel(true);
		}
	}
	
	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null) {
				localPsName = b.getString("localPsName");
				// getInt gives 0 when the extra is missing, and that id is still used for the
				// lookup.
				localPsId = b.getInt("localPsID");
				Log.i(TAG, "localPsID==localPsName==" + localPsId +" , " + localPsName);
			}
		}
	}

	private void initViews(){
		backLayout = (LinearLayout)findViewById(R.id.locps_left);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView)findViewById(R.id.textView_local_ps_leader);
		listView = (ListView)findViewById(R.id.local_ps_header_list);
		titleView.setText(localPsName);
	}

	@SuppressLint("NewApi")
	private void startLoading(){
		loadTask = new LoadLocalPSTask();
		if(Build.VERSION.SDK_INT <= 12){
			loadTask.execute();
		}else{
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	private void init(){
	}
	
	private class LoadLocalPSTask extends AsyncTask<Void, Void, ArrayList<HashMap<String,String>>> {

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			String oldData="";
			ArrayList<HashMap<String,String>>  lists = new ArrayList<HashMap<String,String>>();
			 // Stored leader JSON for this id and site; null or empty text yields an empty list
			 // and the "no data" toast.
			 oldData = ArticleListParser.getLocalLeadersJson(activity,localPsId, ReaderApplication.siteId);
			if(oldData!=null&&oldData.length()>0)
			{
				// Turn each JSON object of the array into a key/value map
				try {
					JSONArray json = new JSONArray(oldData);
					int lenth = json.length();
					for (int i = 0; i < lenth; i++) {
						HashMap<String,String> map = new HashMap<String,String>();
						// Each element is parsed again from its text; every value is stored via
						// toString, so nested objects or arrays become JSON strings.
						JSONObject obj = new JSONObject(json.get(i).toString());
						Iterator iterator =  obj.keys();
						while (iterator.hasNext()) {
							 String key = iterator.next().toString();
							 String value = obj.get(key).toString();
							 map.put(key, value);
							 }
						// Objects with no keys are skipped so the adapter gets no blank rows.
						if(map.size()>0)
						{
							lists.add(map);
						}
					}
				} catch (JSONException e) {
					// A parse error stops the loop, but rows parsed before it are still returned.
					e.printStackTrace();
				}
			}
			return lists;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String,String>> result) {
			if (result != null && result.size() > 0 ) {
				adapter = new LocalPSAdapter(appContext,readerApp,result);
				listView.setAdapter(adapter);
			} else {
				Toast.makeText(appContext, "地方政情没有数据", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
