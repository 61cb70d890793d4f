/*
 * Collects app-wide static settings and helpers behind an Activity subclass: server endpoints,
 * push registration values, text styling, a shared progress dialog, date reformatting, JSON and
 * SQLite checks, sharing, and an advertisement slider. For the slider, GetAdvertisement fetches
 * text on a background thread, stores it in advertismentstr, then calls advertisementParsing on
 * the UI thread. LoadImageUrl then fetches each slide's picture. Show_progress must run before
 * Hide_progress, and createprogressdialog reads the static progressDialog, so Show_progress
 * assigns it first.
 */
package com.prinerix;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class General extends Activity {

	public static String Main_url = "http://app.newsportal.example/api?c_id=33&start=0";
	/**
	 * GetAdvertisement always requests this address, whatever URLs are passed to its execute call.
	 */
	public static String add_url = "http://app.newsportal.example/api?cat_id=36";

	public static String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * GCMIntentService reads this when building the removal request on unregistration.
	 */
	public static String RegID = "";

	public static int forceclose=0;

	public ProgressDialog progress;
	/**
	 * One dialog is shared across the app; each Show_progress call overwrites this reference, so
	 * Hide_progress only cancels the most recent one.
	 */
	public static Dialog progressDialog = null;
	public static String sharelink = "";
	
	public static String catogry = "பெரம்பலூர் மாவட்டச்செய்திகள்";
	public static int Headingsize = 15;
	public static int Contentsize = 13;
	public static String Headingcolor = "#FC494D";
	public static String Contentcolor = "#333333";
	/**
	 * Filled by GetAdvertisement.onPostExecute and parsed by advertisementParsing, which reads it
	 * instead of taking a parameter.
	 */
	public static String advertismentstr = "";
	
	
	//push setting
	public static int forcecloseapp=0;
	public static int startservice=1;
	//progress image
	public static Bitmap Loadingimage=null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
 	
	
	public static  void Show_progress(Context ctx) {
		
		// The dialog is stored in the static field before createprogressdialog runs, because that
		// method reaches progressDialog.getWindow() in its null-image branch.
		progressDialog = new Dialog(ctx,android.R.style.Theme_Translucent);
		progressDialog.setCancelable(true);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout.LayoutParams progressboxlayout=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		progressboxlayout.weight=1;
		progressDialog.addContentView(createprogressdialog(ctx), progressboxlayout);
		progressDialog.show();
	}

	public static void Hide_progress(Context ctx) {
		// Must follow a Show_progress call: progressDialog starts null, so calling this first
		// throws a NullPointerException. The ctx argument is not used.
		progressDialog.cancel();
	}
	
	public static LinearLayout createprogressdialog(Context ctx){
		LinearLayout progressbox=new LinearLayout(ctx);
		 try {
			 progressbox.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			 progressbox.setOrientation(LinearLayout.VERTICAL);
			 progressbox.setPadding(5, 5, 5, 5);
			 progressbox.setGravity(Gravity.CENTER);
			progressbox.setBackgroundColor(Color.TRANSPARENT);
			
		    if(Loadingimage==null){
		    	ProgressBar progressBar = new ProgressBar(ctx,null,android.R.attr.progressBarStyleLarge);
				 progressbox.addView(progressBar);
				 Drawable d = new ColorDrawable(Color.BLACK);
				 // Alpha 130 out of 255 makes the black backdrop roughly half opaque behind the
				 // spinner.
				 d.setAlpha(130);
				
				progressDialog.getWindow().setBackgroundDrawable(d); 	
				TextView Loading=new TextView(ctx);
				Loading.setText("Loading...");
				Loading.setLayoutParams(new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				Loading.setGravity(Gravity.CENTER);
				Loading.setTextColor(Color.parseColor("#f1f1f1"));	
				progressbox.addView(Loading);
		    	
		    }else{
		    	
		    	ImageView loading_image=new ImageView(ctx);
				 loading_image.setImageBitmap(Loadingimage);
				 RelativeLayout.LayoutParams loading_parms=new RelativeLayout.LayoutParams(200,200);
				 loading_image.setLayoutParams(loading_parms);
				 loading_parms.addRule(RelativeLayout.CENTER_IN_PARENT);
				 loading_image.setScaleType(ScaleType.CENTER_CROP);
				 progressbox.addView(loading_image);
				 
				 LinearLayout topcontent=new LinearLayout(ctx);
				 topcontent.setOrientation(LinearLayout.HORIZONTAL);
				 RelativeLayout.LayoutParams topcontent_parms=new RelativeLayout.LayoutParams(200,LayoutParams.WRAP_CONTENT);
				 topcontent.setLayoutParams(topcontent_parms);
				 topcontent.setPadding(10, 10, 10, 10);
				 topcontent.setBackgroundColor(Color.parseColor("#f1f1f1"));
				 progressbox.addView(topcontent);
				 
				 ProgressBar progressBar = new ProgressBar(ctx,null,android.R.attr.progressBarStyleSmallInverse);
				 RelativeLayout.LayoutParams progressBar_parms=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				 progressBar.setLayoutParams(progressBar_parms);
				 progressBar.setPadding(10, 5, 10, 5);
				 progressBar_parms.addRule(RelativeLayout.CENTER_IN_PARENT);
				 topcontent.addView(progressBar);	
				 
				TextView Loading=new TextView(ctx);
				Loading.setText("Loading...");
				Loading.setLayoutParams(new  LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
				Loading.setGravity(Gravity.CENTER);
				Loading.setTextColor(Color.parseColor("#FC494D"));
				topcontent.addView(Loading);
				
			}
			} catch (Exception e) {}
		
		 return progressbox;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
 
	public static Boolean isOnline(Context ctx) {
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// Returns true only when an active network exists and reports itself connected; any
			// exception yields false.
			if (ni != null && ni.isConnected()) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
    
	/**
	 * Fits the bitmap inside a square box while keeping its aspect ratio, then resizes the view to
	 * the result. boundBoxInDp is used directly as a pixel count; dpToPx is not called. The view
	 * must hold a BitmapDrawable and carry LinearLayout parameters.
	 */
	public static void scaleImage(ImageView view, int boundBoxInDp)
	{
	    //Get the ImageView and its bitmap
	    try {
			
		
	    Drawable drawing = view.getDrawable();
	    Bitmap bitmap = ((BitmapDrawable)drawing).getBitmap();
	 
	    // Get current dimensions
	    int width = bitmap.getWidth();
	    int height = bitmap.getHeight();
	 
	    // Determine how much to scale: the dimension requiring less scaling is
	    // closer to the its side. This way the image always stays inside your
	    // bounding box AND either x/y axis touches it.  
	    float xScale = ((float) boundBoxInDp ) / width;
	    float yScale = ((float) boundBoxInDp ) / height;
	    // Taking the smaller factor keeps both sides inside the box: a 400 by 200 bitmap in a 100
	    // box gives xScale 0.25 and yScale 0.5, so 0.25 is used and the result is 100 by 50.
	    float scale = (xScale <= yScale) ? xScale : yScale;
	 
	    // Create a matrix for the scaling and add the scaling data
	    Matrix matrix = new Matrix();
	    matrix.postScale(scale, scale);
	 
	    // Create a new bitmap and convert it to a format understood by the ImageView 
	    Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	    BitmapDrawable result = new BitmapDrawable(scaledBitmap);
	    width = scaledBitmap.getWidth();
	    height = scaledBitmap.getHeight();
	 
	    // Apply the scaled bitmap
	    view.setImageDrawable(result);
	 
	    // Now change ImageView's dimensions to match the scaled image
	    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams(); 
	    params.width = width;
	    params.height = height;
	    view.setLayoutParams(params);
	    
	    }catch (Exception e) {
	    }
	}
	private int dpToPx(int dp)
	{
	    float density = getApplicationContext().getResources().getDisplayMetrics().density;
	    // Multiplies by screen density and rounds, e.g. 48 dp at density 1.5 gives 72 px.
	    return Math.round(dp * density);
	}
 
	
	/**
	 * Keeps the first counts pieces joined by single spaces and always appends "...". For example,
	 * "a b c d" split on " " with counts 2 gives "a b...". splitchar is a regular expression, as
	 * String.split requires. A null strs or a counts of 0 yields just "...".
	 */
	public static String getsplitedindex(String strs,String splitchar, int counts){
		String[] splitarr;
		String splitstr="";
		try {

		 splitarr = strs.split(splitchar);
		
			for(int i=0;i<splitarr.length;i++){
				if(i<counts){
					if(i==0)
						splitstr =splitarr[i];
					else
						splitstr =splitstr +" "+splitarr[i];
				}
			}
			
		} catch (Exception e) {
		}
		
		return splitstr+"...";
	}
	
	
	
	public static String currentdateformessagecontent(String strdata){
		Date value = null;
		// Input is read as UTC, but the output formatter uses the device zone, so the printed day
		// can differ from the UTC day near midnight. Unparseable text returns an empty string.
		SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		 formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		 try {
			 value = formatter.parse(strdata); 
		  } catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		
	SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");  	
	String formattedDate = df.format(value.getTime()); 	
		
		return formattedDate;
	}
	
	public static String currentdateformessagecontent0(String strdata){
		Date value = null;
		// Same conversion as currentdateformessagecontent but for month-first input separated by
		// dashes.
		SimpleDateFormat formatter = new SimpleDateFormat( "MM-dd-yyyy HH:mm:ss" );
		 formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		 try {
			 value = formatter.parse(strdata); 
		  } catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		
	SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");  	
	String formattedDate = df.format(value.getTime()); 	
		
		return formattedDate;
	}
	
	public static int getActionBarHeight(Context ctx){
	    TypedValue tv = new TypedValue();
	    ctx.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
	    // Resolves the theme attribute to a dimension resource, then reads it in pixels; the theme
	    // must define actionBarSize as a resource reference.
	    int actionBarHeight = ctx.getResources().getDimensionPixelSize(tv.resourceId);
	    return actionBarHeight;
	}
	
	
	public static String currentdateformessagecontent1(String strdata){
		Date value = null;
		// No zone is set here, so the input is read in the device's default zone, unlike the two
		// UTC variants above.
		SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );
		 try {
			 value = formatter.parse(strdata); 
		  } catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		
	SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");  	
	String formattedDate = df.format(value.getTime()); 	
		
		return formattedDate;
	}
	
	
	public static String ConvertUTCtoLOCAL(String strdata){
        
		Date value = null;
		SimpleDateFormat formatter = new SimpleDateFormat( "MM/dd/yyyy HH:mm:ss" );
		 formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		  try {
			value = formatter.parse(strdata);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
          
          // Output uses a 12-hour clock with an am/pm marker, shifted from UTC into the device's
          // default zone.
          SimpleDateFormat dateFormatter = new SimpleDateFormat( "dd-MMM-yyyy hh:mm aa" );
          dateFormatter.setTimeZone(TimeZone.getDefault());
          
          String dt = dateFormatter.format(value);
          return dt;
	}
	
	
	
	
	public static boolean isTableExists(String tableName, SQLiteDatabase mDatabase) {
		 
		try {
			// The table name is bound as a parameter rather than concatenated. Any matching row
			// means the table exists, and every failure yields false.
			Cursor cursor = mDatabase
					.rawQuery(
							"select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
							new String[] { tableName });
			if (cursor != null) {

				if (cursor.getCount() > 0) {

					cursor.close();

					return true;

				}

				cursor.close();
			}
		} catch (Exception e) {
		}

		return false;
	}
	
	
	/**
	 * Rotates the array left so the element at jsindex becomes first. For example, [A,B,C,D] with
	 * index 1 becomes [B,C,D,A]. An element that is not an object stops the copy and returns what
	 * was gathered so far.
	 */
	public static JSONArray arrayindexchanges(JSONArray jsarr,int jsindex) {
		JSONArray newjs= new JSONArray();
		try {
		for(int i=jsindex;i<jsarr.length();i++){
			newjs.put(jsarr.getJSONObject(i));
			
		}
		
		for(int j=0;j<jsindex;j++){
			newjs.put(jsarr.getJSONObject(j));
			
		}
		} catch (Exception e) {
		}
		return newjs;
	}
	
	public static void shareTextUrl(Context ctx,String link) {
		try {
			
			Intent share = new Intent(Intent.ACTION_SEND);
		    share.setType("text/plain");
		    // The chooser's target is cleared from this task when the task is reset from the
		    // launcher.
		    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		 
		  
		    
		  share.putExtra(Intent.EXTRA_SUBJECT, "Daily News");
		    share.putExtra(Intent.EXTRA_TEXT, link);
			
		    ctx.startActivity(Intent.createChooser(share, "Share this news using"));	    
			
			
		} catch (Exception e) {
		}
	}
	
	
	public static boolean isMyServiceRunning(Class<?> serviceClass ,Context ctx) {
	    ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
	    // Integer.MAX_VALUE asks for every running service; matching is by fully qualified class
	    // name.
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	
	/**
	 * Builds the sliding advertisement strip from advertismentstr's "NewsApp" array. Only items
	 * with a non-empty "news_image" become slides. If the array is missing, optJSONArray returns
	 * null and the length call throws before any slider is added. pagewidth is not read.
	 */
	public static void advertisementParsing(final Context ctx,LinearLayout addpaneldiv,int pagewidth) {
		try {
			
			JSONObject jObj = new JSONObject(advertismentstr); // json string
		
			JSONArray jsonMainNode = jObj.optJSONArray("NewsApp");
			
			int jsonArrLength =jsonMainNode.length();
			JSONObject jsonChildNode = null;
			
			
			ViewFlipper imageslider=new ViewFlipper(ctx);
			LinearLayout.LayoutParams imageslider_parms=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,95);
				imageslider.setLayoutParams(imageslider_parms);
			// The flipper is added and started before any slides exist; each slide joins it as the
			// loop runs and shows every 5000 ms. An exception mid-loop keeps the slides already
			// added.
			imageslider.setFlipInterval(5000);
			imageslider.setBackgroundColor(Color.parseColor("#d1d1d1"));
			imageslider.setInAnimation(AnimationUtils.loadAnimation(ctx,R.anim.slide_in_right));
			imageslider.setOutAnimation(AnimationUtils.loadAnimation(ctx,R.anim.slide_out_left));
			addpaneldiv.addView(imageslider);
			imageslider.startFlipping();
			
			
			for(int j1 = 0; j1 < jsonArrLength; j1++) {
				
				
				
				jsonChildNode = jsonMainNode.getJSONObject(j1);
				if(!jsonChildNode.getString("news_image").equals("")){
				ImageView imagediv = new ImageView(ctx);
				// The heading text doubles as the slide's link target; the click handler below
				// reads it from the tag.
				imagediv.setTag(jsonChildNode.getString("news_heading"));
				imagediv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,95));
				imagediv.setScaleType(ScaleType.CENTER_CROP);
				imageslider.addView(imagediv);
				new General.LoadImageUrl("http://app.newsportal.example/upload/"+jsonChildNode.getString("news_image"), imagediv, ctx).execute();
				
				imagediv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uriUrl = Uri.parse(v.getTag().toString());
						// Only text that checkURL accepts opens a browser; other headings make the
						// click do nothing.
						if(checkURL(v.getTag().toString())){
							Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl); 
							ctx.startActivity(launchBrowser);
						}
					}
				});
				
			}
			}
			
		} catch (Exception e) {
		}
		
	}
	

	 public static boolean checkURL(CharSequence input) {
	        // Null or empty input is rejected first. Otherwise the text must fully match
	        // Patterns.WEB_URL, or else start with a network scheme and be accepted by the
	        // java.net.URL constructor.
	        if (TextUtils.isEmpty(input)) {
	            return false;
	        }
	        Pattern URL_PATTERN = Patterns.WEB_URL;
	        boolean isURL = URL_PATTERN.matcher(input).matches();
	        if (!isURL) {
	            String urlString = input + "";
	            if (URLUtil.isNetworkUrl(urlString)) {
	                try {
	                    new URL(urlString);
	                    isURL = true;
	                } catch (Exception e) {
	                }
	            }
	        }
	        return isURL;
	    }
	

	 
	 /**
	  * On click, writes the picture shown by the LoaderImageView's second child to a JPEG on
	  * external storage and opens it in an image viewer. The child at index 1 must be an ImageView
	  * holding a BitmapDrawable.
	  */
	 public static void saveintofileopengalleryloaderview(final Context ctx,final LoaderImageView images ){
		
		 images.setOnClickListener(new OnClickListener() {  
			  
	        	@Override  
	        	public void onClick(View v) {  
	        	
	        		ImageView imgs=(ImageView)images.getChildAt(1);
	        		 if(imgs.getDrawable()!=null){
		        		 Bitmap finalBitmap =((BitmapDrawable) imgs.getDrawable()).getBitmap(); 
		        		 
		        			String fileimg="ogtemp"+randomimagename()+".jpg";
		        			
		        			 File file = new File(Environment.getExternalStorageDirectory()+ "/KM/", fileimg);
		        				
		        				 File mediaStorageDir1=new File(Environment.getExternalStorageDirectory()+ "/KM/");
		        				
		        					// clear earlier temporary images before writing the new one
		        					if (mediaStorageDir1.isDirectory()) {
		        					    // Every entry in the folder is deleted, not only files
		        					    // with the temporary prefix.
		        					    String[] children = mediaStorageDir1.list();
		        					    for (int i = 0; i < children.length; i++) {
		        					        new File(mediaStorageDir1, children[i]).delete();
		        					    }
		        					}
		        				
		        				try {
		        					FileOutputStream out = new FileOutputStream(file);
		        					// Quality 90 on the JPEG scale of 0 to 100; any write or
		        					// launch failure is printed and the viewer is not opened.
		        					finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		        						out.flush();
		        						out.close();
		        						
		        						 Intent intent = new Intent();
		        					  	    intent.setAction(Intent.ACTION_VIEW);
		        					         intent.setDataAndType(Uri.parse("file://"+Environment.getExternalStorageDirectory() + "/KM/"+fileimg),"image/*");
		        					       ctx.startActivity(intent);
		        						
		        				} catch (Exception e) {
		        					e.printStackTrace();
		        				}
		        			
	        		 }
	        	}  
	        	
	        });  
	 }

	 
		/**
		 * Returns a second-resolution timestamp, an underscore and four random digits or uppercase
		 * letters, for example 14 digits followed by "_" and four characters, so names made in the
		 * same second still differ.
		 */
		public static String randomimagename(){
			
			
			Random rnd = new Random();
			StringBuilder sb = new StringBuilder(4);
			for (int i = 0; i < 4; i++)
				sb.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(rnd.nextInt("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".length())));
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");  	
			String formattedDate = df.format(new Date()); 	

			return  formattedDate+"_"+sb.toString();
			
		}

		/**
		 * Downloads and decodes an image off the UI thread, then puts it into the given view. The
		 * "IP" marker means offline or undecodable data; it leaves the view's current image
		 * untouched.
		 */
		public static class LoadImageUrl extends AsyncTask<Void, Void, Bitmap> {
			private ImageView imageView;
			private String url;
			private Context ctx;
		    private String resultstr="";
			public LoadImageUrl(String url,ImageView imageView,Context context) {
				 this.url=url;
				 this.imageView=imageView;
				 ctx=context;
			}

			@Override
			protected Bitmap doInBackground(Void... param) {
				if (General.isOnline(ctx)) {
				try {
					URL imageurl = new URL(this.url);
					HttpURLConnection connection = (HttpURLConnection) imageurl.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(input);
					input.close();
					connection.disconnect();
					if(bitmap==null)
						resultstr="IP";
					return bitmap;
				} catch (Exception e) {
					e.printStackTrace();
				}}else
					resultstr="IP";
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap result) {

				super.onPostExecute(result);

				if(!resultstr.equals("IP"))	
				imageView.setImageBitmap(result);
				
			}

		}

		
public static class GetAdvertisement extends AsyncTask<String, Void, String> {
			
			public Context ctx=null;
			public LinearLayout addpaneldiv=null;
			public int pagewidth=0;
			
			public GetAdvertisement(Context context,LinearLayout addpanel,int pwidth) {
				ctx=context;
				addpaneldiv=addpanel;
				pagewidth=pwidth;
			}
			
		    @Override
		    protected void onPreExecute() {
		    }
		 
		    @Override
		    protected String doInBackground(String... urls) {
		    	// Each passed URL triggers another request to add_url, and the bodies are
		    	// appended. One URL gives one body, two give the same body twice, and none gives
		    	// an empty string that later fails to parse.
		    	String response = "";
		        for (String url : urls) {
		            DefaultHttpClient client = new DefaultHttpClient();
		            HttpGet httpGet = new HttpGet(add_url);
		            try {
		                HttpResponse execute = client.execute(httpGet);
		                InputStream content = execute.getEntity().getContent();
		                 
		                BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
		                String s = "";
		                while ((s = buffer.readLine()) != null) {
		                    response += s;
		                }
		 
		            } catch (Exception e) {
		                e.printStackTrace();
		            } finally{
		                // Aborting releases the connection whether the read succeeded or threw.
		                httpGet.abort();
		            }
		        }
		        return response;
		    }
		 
		    @Override
		    protected void onPostExecute(String dataFetched) {
		        try {
		        	
		        	// The static must be assigned before parsing, because advertisementParsing
		        	// reads advertismentstr rather than taking the text as an argument.
		        	General.advertismentstr=dataFetched;
		        	General.advertisementParsing(ctx,addpaneldiv, pagewidth);
		        	
		        }catch (Exception e) {
				}

		    }
		    @Override
		    protected void onProgressUpdate(Void... values) {
		    }
		}

}
