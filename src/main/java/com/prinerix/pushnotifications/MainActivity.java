package com.prinerix.pushnotifications;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;
import com.prinerix.General;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends Activity {
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public static String name;
	public static String email;

	/**
	 * Registers the device with GCM and sends the registration id to the server
	 * */
	public static void pushnotification(Context ctx) {
		// Any failure here, including a device or manifest check failure, is swallowed, so the
		// caller gets no sign that registration did not happen.
		try {

			// Make sure the device has the proper dependencies.
			GCMRegistrar.checkDevice(ctx);

			// Make sure the manifest was properly set.
			GCMRegistrar.checkManifest(ctx);

			// The receiver is static and registered on the given context; onDestroy unregisters it
			// only from this activity, and the try there absorbs the error if it was never
			// registered.
			ctx.registerReceiver(mHandleMessageReceiver, new IntentFilter(
					"com.prinerix.DISPLAY_MESSAGE"));

			// Get GCM registration id
			String regId = GCMRegistrar.getRegistrationId(ctx);

			// Check if regid already presents
			if (regId.equals("")) {
				// Registration is not present, register now with GCM
				GCMRegistrar.register(ctx, General.SENDER_ID);
				// GCMRegistrar.register only starts registration, so this second read can still
				// return "" and leave General.RegID empty until GCMIntentService.onRegistered
				// calls this again with the id that arrived.
				regId = GCMRegistrar.getRegistrationId(ctx);
			}
			General.RegID = regId;

			String module = "|33|34|35|40|";

			// The registration id is appended unencoded; only the module list goes through
			// URLEncoder.
			new Register(ctx).execute("http://app.newsportal.example/notifyapi?task=add"
					+ "&regid="
					+ General.RegID
					+ "&module="
					+ URLEncoder.encode(module, "UTF-8"));

		} catch (Exception e) {

		}
	}

	static AsyncTask<Void, Void, Void> mRegisterTask;

	// Broadcast receiver that briefly wakes the device when a message arrives
	private static final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			intent.getExtras().getString("message");

			// Waking up mobile if it is sleeping
			WakeLocker.acquire(context.getApplicationContext());

			WakeLocker.release();
		}
	};

	@Override
	protected void onDestroy() {
		if (mRegisterTask != null) {
			// Cancelling with true interrupts a running request; a null check is needed because
			// the task is never assigned here.
			mRegisterTask.cancel(true);
		}
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	public static class Register extends AsyncTask<String, Void, String> {
		public Context ctx;

		public Register(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... urlfinals) {
			String response = "";
			// With an empty id no request is sent and the task returns "".
			if (!General.RegID.trim().equals("")) {
				for (String urlfinal : urlfinals) {
					DefaultHttpClient client = new DefaultHttpClient();
					HttpGet httpget = new HttpGet(urlfinal);
					try {
						HttpResponse getResponse = client.execute(httpget);
						InputStream ins = getResponse.getEntity().getContent();
						BufferedReader br = new BufferedReader(
								new InputStreamReader(ins));

						String line = null;
						while ((line = br.readLine()) != null) {
							// Lines are joined with no separator, so line breaks in the body are
							// dropped.
							response += line;
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Aborting in finally releases the connection whether the read finished or
						// threw; a failed URL adds nothing to the response.
						httpget.abort();
					}
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(String dataFetched) {
			// A pending registration is not retried here: GCMIntentService.onRegistered sends the
			// id when it arrives.
			try {
				// Retry when an id has arrived that was not sent yet
				if (General.RegID.trim().equals("")
						&& !GCMRegistrar.getRegistrationId(ctx).equals(""))
					pushnotification(ctx);
			} catch (Exception e) {
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}
	}

	public static class UnRegister extends AsyncTask<String, Void, String> {
		public Context ctx;

		public UnRegister(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... urlfinals) {
			String response = "";
			for (String urlfinal : urlfinals) {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(urlfinal);
				try {
					HttpResponse getResponse = client.execute(httpget);
					InputStream ins = getResponse.getEntity().getContent();
					BufferedReader br = new BufferedReader(
							new InputStreamReader(ins));

					String line = null;
					while ((line = br.readLine()) != null) {
						response += line;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					httpget.abort();
				}

			}
			return response;
		}

		@Override
		protected void onPostExecute(String dataFetched) {
			
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}
	}
}
