/*
 * Runs the app's navigation drawer. The drawer lists news categories: four fixed entries first,
 * then the rows of a local SQLite table named category. Tapping a row clears MainActivity's shared
 * static paging state and starts MainActivity.FetchDataTask for that category's id. The host
 * activity must call setUp after creation to attach the DrawerLayout and toggle. FetchCategory
 * downloads the server's category list and shows a multi-choice dialog, pre-checked from the
 * table. Saving it runs InsertCategory, which reports the choice to the server, rewrites the table
 * if a reply arrived, dismisses the dialog through the shared static catalert and restarts
 * MainActivity.
 */
package com.prinerix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationDrawerFragment extends Fragment {

    /**
     * Bundle key written by onSaveInstanceState and read back in onCreate to restore the checked
     * drawer row.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * SharedPreferences key that becomes true the first time the drawer is opened, and is never
     * reset here.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * Host activity cast in onAttach and cleared in onDetach; selectItem only calls it while
     * non-null.
     */
    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Assigned only in setUp, so it stays null before then; isDrawerOpen, selectItem and
     * onCreateOptionsMenu check for that.
     */
    public DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    /**
     * Drawer content view looked up by id in setUp; it is the view passed to isDrawerOpen and
     * closeDrawer.
     */
    public View mFragmentContainerView;
    public static TextView notifytxt = null;
    /**
     * Index of the checked drawer row; 0 is the first fixed category.
     */
    private int mCurrentSelectedPosition = 0;
    private boolean mFromSavedInstanceState;
    private boolean mUserLearnedDrawer;


    public ListAdapter mDrawerAdapter;
    /**
     * One map per drawer row, with "listitem" holding the category name and "listicon" a drawable
     * id; it backs mDrawerAdapter.
     */
    public ArrayList<HashMap<String, Object>> listItem;

    public NavigationDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here so the toggle's onDrawerOpened can tell whether the flag still needs
        // writing.
        mUserLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER, false);

        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
        // getActionBar casts the host to ActionBarActivity, so any other host fails here.
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FC494D")));
        // onAttach has already run, so the callback fires. The list view and drawer layout are
        // still null this early, so only the position is stored and the host notified.
        selectItem(mCurrentSelectedPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would never be
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated layout's root is the ListView itself, and it is the view this method
        // returns.
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        // Any exception while building the list is swallowed; the list view is still returned,
        // possibly with no adapter.
        try {
            // The four fixed categories, ids 33, 34, 35 and 40, always come first and in this
            // order; stored categories follow them.
            String sid = "33";
            String sname = "மாநிலச்செய்திகள்";
            JSONArray jsonarr = new JSONArray();
            JSONObject jobj = new JSONObject();
            jobj.put("cid", sid);
            jobj.put("cname", sname);
            jsonarr.put(jobj);

            sid = "34";
            sname = "தேசியச்செய்திகள்";
            jobj = new JSONObject();
            jobj.put("cid", sid);
            jobj.put("cname", sname);
            jsonarr.put(jobj);

            sid = "35";
            sname = "உலகச்செய்திகள்";
            jobj = new JSONObject();
            jobj.put("cid", sid);
            jobj.put("cname", sname);
            jsonarr.put(jobj);

            sid = "40";
            sname = "பொது செய்திகள்";
            jobj = new JSONObject();
            jobj.put("cid", sid);
            jobj.put("cname", sname);
            jsonarr.put(jobj);

            // Append the categories the user picked and stored locally
            SQLiteDatabase db = getActivity().openOrCreateDatabase("Kalaimalar.db", Context.MODE_PRIVATE, null);
            // The table is created only by InsertCategory, so it may not exist yet. Columns are
            // read by index: 0 is cid and 1 is cname, matching that CREATE TABLE.
            if (General.isTableExists("category", db)) {
                Cursor c = db.rawQuery("SELECT * FROM category", null);
                if (c != null) {
                    while (c.moveToNext()) {
                        sid = c.getString(0);
                        sname = c.getString(1);

                        jobj = new JSONObject();
                        jobj.put("cid", sid);
                        jobj.put("cname", sname);
                        jsonarr.put(jobj);
                    }
                    c.close();

                }
            }
            // Closed whether or not the table existed.
            db.close();


            listItem = new ArrayList<HashMap<String, Object>>();

            // Both arrays match jsonarr's length, which is at least four because the fixed entries
            // always come first, so index 0 always exists.
            String Drawer_listitem[] = new String[jsonarr.length()];
            int Drawer_listimg[] = new int[jsonarr.length()];


            // Only the first row gets the home icon; every later row gets the arrow. With two
            // stored categories there are six rows: home, then five arrows.
            Drawer_listitem[0] = jsonarr.getJSONObject(0).getString("cname");
            Drawer_listimg[0] = R.drawable.home;

            for (int i = 1; i < jsonarr.length(); i++) {
                Drawer_listitem[i] = jsonarr.getJSONObject(i).getString("cname");
                Drawer_listimg[i] = R.drawable.arrow;

            }

            for (int i = 0; i < Drawer_listitem.length; i++) {
                HashMap<String, Object> map1 = new HashMap<String, Object>();
                map1.put("listitem", Drawer_listitem[i]);
                map1.put("listicon", Drawer_listimg[i]);
                listItem.add(map1);
            }

            // Each map's "listitem" is bound to R.id.listitem and "listicon" to R.id.listicon in
            // the drawerlist row layout.
            mDrawerAdapter = new SimpleAdapter(getActionBar().getThemedContext(), listItem, R.layout.drawerlist, new String[]{"listitem", "listicon"}, new int[]{R.id.listitem, R.id.listicon});
            mDrawerListView.setAdapter(mDrawerAdapter);
            // The clicked position indexes jsonarr directly because the rows were built from it in
            // the same order.
            mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                    mDrawerLayout.closeDrawers();

                    try {
                        // Drops the last child of MainActivity's list panel whenever it holds more
                        // than one, before the new feed loads.
                        if (MainActivity.listpanel.getChildCount() > 1) {
                            MainActivity.listpanel.removeViewAt(MainActivity.listpanel.getChildCount() - 1);
                        }
                        // Paging and the accumulated array are reset so the new category starts
                        // from its first page. For example, tapping the third row builds a URL
                        // with c_id=35 and start=0. Errors are ignored and leave the feed
                        // unchanged.
                        MainActivity.postpage = 0;
                        MainActivity.mainjsonarray = new JSONArray();
                        General.Main_url = "http://app.newsportal.example/api?c_id=" + jsonarr.getJSONObject(position).getString("cid") + "&start=0";
                        new MainActivity.FetchDataTask(getActivity(), MainActivity.postpage).execute(General.Main_url);
                    } catch (Exception ex) {
                    }
                }
            });

        } catch (Exception ex) {
        }

        // Restores the saved row's check mark; this runs even if building the list failed.
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
        return mDrawerListView;
    }

    /**
     * This is false before setUp.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * The host calls this after the fragment's view exists, passing the id of this fragment's
     * container. It enables the action bar home button and installs the toggle as the drawer's
     * listener.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // The toggle ties the action bar home icon to the drawer; micon is drawn in place of the
        // up caret.
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                R.drawable.micon,             /* nav drawer image to replace 'Up' caret */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer events can arrive after the fragment is removed; returning early avoids
                // using a null activity.
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }

                // The preference is written once; apply() saves it asynchronously.
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;

                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
                }
            }
        };

        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
        }

        // Posted so syncState runs after DrawerLayout has restored its open or closed state,
        // keeping the icon in step.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Each step is guarded because onCreate calls this before onCreateView and setUp have run.
     */
    private void selectItem(int position) {
        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Turns a host that lacks the interface into an immediate failure with a clearer
            // message.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must see configuration changes to redraw its indicator correctly.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The global menu is added, and the title set to the app name, only while the drawer is
        // open.
        if (mDrawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);
            showGlobalContextActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A true result means the toggle consumed the home tap by opening or closing the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showGlobalContextActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.app_name);
    }

    private ActionBar getActionBar() {
        return ((ActionBarActivity) getActivity()).getSupportActionBar();
    }

    public static interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Holds the last dialog built by FetchCategory.onPostExecute; it is static so InsertCategory
     * can dismiss it.
     */
    private static AlertDialog catalert;

    /**
     * Run with one or more URLs; the response bodies are joined into one string and parsed on the
     * main thread.
     */
    public static class FetchCategory extends AsyncTask<String, Void, String> {
        public Context ctx;

        public FetchCategory(Context c) {
            ctx = c;
        }

        @Override
        protected void onPreExecute() {
            try {
                // Failures showing the progress dialog are ignored; onPostExecute hides it only if
                // General.progressDialog is showing.
                General.Show_progress(ctx);
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(String... args) {
            String result = "";
            // URLs are fetched in turn and their lines concatenated with no separators. A failed
            // request adds nothing, so if all fail the result stays "" and parsing later throws.
            for (String s : args) {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(s);
                try {
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    InputStream inputStream = httpResponse.getEntity().getContent();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String bufferedStrChunk = null;
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        result += bufferedStrChunk;
                    }
                } catch (Exception cpe) {
                    cpe.printStackTrace();
                } finally {
                    // Runs on success and failure alike, releasing the request's connection.
                    httpGet.abort();
                }
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String dataFetched) {
            try {
                // Expects an object whose "NewsApp" array holds objects with "category_name" and
                // "cid". On a parse failure no dialog is shown.
                JSONObject jsonResponse = new JSONObject(dataFetched);
                final JSONArray jsonMainNode = jsonResponse.optJSONArray("NewsApp");

                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle("Select Category");
                builder.setCancelable(true);

                RelativeLayout contentpanel = new RelativeLayout(ctx);
                contentpanel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                contentpanel.setPadding(0, 0, 0, 5);
                contentpanel.setGravity(Gravity.CENTER);
                builder.setView(contentpanel);

                final ListView listView = new ListView(ctx);
                listView.setId(R.id.list_item);
                RelativeLayout.LayoutParams listvie_parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                listView.setLayoutParams(listvie_parms);
                // The bottom padding keeps the last rows clear of the 80-pixel save button aligned
                // to the same panel's bottom.
                listView.setPadding(0, 0, 0, 95);
                listvie_parms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                contentpanel.addView(listView);

                // Names keep jsonMainNode's order, so a list position also indexes jsonMainNode.
                String category[] = new String[jsonMainNode.length()];

                for (int li = 0; li < jsonMainNode.length(); li++) {
                    category[li] = jsonMainNode.getJSONObject(li).getString("category_name");
                }

                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_multiple_choice, category);
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                listView.setAdapter(adapter);

                // Pre-check the categories already stored locally
                SQLiteDatabase db = ctx.openOrCreateDatabase("Kalaimalar.db", Context.MODE_PRIVATE, null);
                if (General.isTableExists("category", db)) {
                    Cursor c = db.rawQuery("SELECT * FROM category", null);
                    if (c != null) {
                        while (c.moveToNext()) {

                            // Each stored row is compared with every server entry, and the ones
                            // with an equal cid string are checked.
                            for (int li = 0; li < jsonMainNode.length(); li++) {
                                try {
                                    if (jsonMainNode.getJSONObject(li).getString("cid").equals(c.getString(0)))
                                        listView.setItemChecked(li, true);
                                } catch (Exception ex) {
                                }
                            }

                        }
                        c.close();
                    }
                }
                db.close();


                Button savebutton = new Button(ctx);
                savebutton.setText("Save category");
                savebutton.setBackgroundResource(R.drawable.buttonapply);
                savebutton.setTextColor(Color.parseColor("#f1f1f1"));
                RelativeLayout.LayoutParams savebutton_parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 80);
                savebutton.setLayoutParams(savebutton_parms);
                savebutton_parms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                savebutton_parms.addRule(RelativeLayout.CENTER_HORIZONTAL);
                savebutton_parms.setMargins(5, 5, 5, 0);
                contentpanel.addView(savebutton);

                savebutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Default categories are always subscribed; checked ones are appended
                        String modules = "|33|34|35|40|";
                        JSONObject dbvalues;
                        JSONArray jsarr = new JSONArray();

                        // This array also keeps positions that were checked and then unchecked,
                        // with a false value, hence the valueAt test. If checked rows have cids 7
                        // and 9, modules becomes "|33|34|35|40|7|9|".
                        SparseBooleanArray checked = listView.getCheckedItemPositions();
                        for (int i = 0; i < checked.size(); i++) {
                            try {
                                int position = checked.keyAt(i);
                                if (checked.valueAt(i)) {
                                    dbvalues = new JSONObject();
                                    dbvalues.put("cid", jsonMainNode.getJSONObject(position).getString("cid"));
                                    // The adapter item at this position is that entry's
                                    // category_name, so it is stored as cname.
                                    dbvalues.put("cname", adapter.getItem(position));
                                    jsarr.put(dbvalues);

                                    modules += jsonMainNode.getJSONObject(position).getString("cid") + "|";
                                }
                            } catch (Exception ex) {
                            }
                        }

                        try {
                            // modules is URL-encoded because it contains pipe characters. jsarr
                            // goes to InsertCategory so it can store the same selection locally
                            // once the server answers.
                            new InsertCategory(ctx, jsarr).execute("http://app.newsportal.example/notifyapi?task=update&regid=" + General.RegID + "&module=" + URLEncoder.encode(modules, "UTF-8"));
                        } catch (Exception ex) {
                        }

                    }
                });

                // Stored statically so InsertCategory.onPostExecute can dismiss it after saving.
                catalert = builder.create();
                catalert.show();

            } catch (Exception cpe) {

            }

            // Runs whether or not the dialog was built.
            if (General.progressDialog.isShowing()) {
                General.Hide_progress(ctx);
            }

        }
    }

    /**
     * Run with the update URL and the selected categories; a reply from the server replaces the
     * local table, then the app returns to MainActivity.
     */
    public static class InsertCategory extends AsyncTask<String, Void, String> {
        public Context ctx;
        public JSONArray jsonMainNode = null;

        public InsertCategory(Context c, JSONArray json) {
            ctx = c;
            jsonMainNode = json;
        }

        @Override
        protected void onPreExecute() {
            try {
                General.Show_progress(ctx);
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(String... args) {
            // Starts at "0" and the body is appended after it. An unchanged "0" means no line was
            // read, whether from a failed request or an empty body.
            String result = "0";
            for (String s : args) {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(s);
                try {
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    InputStream inputStream = httpResponse.getEntity().getContent();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String bufferedStrChunk = null;
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        result += bufferedStrChunk;
                    }
                } catch (Exception cpe) {
                    cpe.printStackTrace();
                } finally {
                    httpGet.abort();
                }
            }

            // Replace the stored categories only when the server answered
            if (!result.equals("0")) {
                SQLiteDatabase db = ctx.openOrCreateDatabase("Kalaimalar.db", Context.MODE_PRIVATE, null);
                // Created if absent and then emptied, so the table ends up holding only this
                // selection. This runs on the background thread.
                db.execSQL("CREATE TABLE IF NOT EXISTS category(cid BIGINT,cname VARCHAR)");
                db.execSQL("DELETE FROM category;");

                for (int si = 0; si < jsonMainNode.length(); si++) {
                    try {
                        ContentValues values = new ContentValues();
                        // An entry missing cid or cname throws and is skipped. The rest are still
                        // inserted.
                        values.put("cid", jsonMainNode.getJSONObject(si).getString("cid"));
                        values.put("cname", jsonMainNode.getJSONObject(si).getString("cname"));
                        db.insert("category", null, values);
                    } catch (Exception ab) {
                    }
                }
                db.close();
            }


            return result;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String dataFetched) {
            try {
                // Dismisses FetchCategory's dialog, resets paging and points the feed at fixed
                // category 33 before starting MainActivity. If catalert is null, the exception is
                // swallowed and the remaining steps are skipped.
                catalert.dismiss();
                MainActivity.postpage = 0;
                General.Main_url = "http://app.newsportal.example/api?c_id=33&start=0";
                ctx.startActivity(new Intent(ctx, MainActivity.class));
            } catch (Exception cpe) {

            }

            // The progress dialog is hidden even if restarting MainActivity failed.
            if (General.progressDialog.isShowing()) {
                General.Hide_progress(ctx);
            }

        }
    }

}
