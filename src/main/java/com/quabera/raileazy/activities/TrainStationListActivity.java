/*
 * Shows the stations of one train in a list that a search box filters by station name. Above the
 * list is a banner describing the train and a button that bookmarks it. onCreate takes the station
 * list from ApplicationVariables.TRAIN_STATION_LIST and the train's JSON from the EXTRAS string
 * extra. It then finds the views, draws the list and banner, and attaches listeners last. The
 * parsed train object, its line type and its type are kept in fields and reused each time a
 * bookmark is stored.
 */
package com.quabera.raileazy.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabera.raileazy.R;
import com.quabera.raileazy.VHostelActivity;
import com.quabera.raileazy.adapter.TrainStationListAdapter;
import com.quabera.raileazy.listener.TrainStationListAdapterEventListener;
import com.quabera.raileazy.util.ApplicationVariables;
import com.quabera.raileazy.util.Util;
import com.fr.async.AsyncTaskListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainStationListActivity extends VHostelActivity implements View.OnClickListener, AsyncTaskListener, TextWatcher, TrainStationListAdapterEventListener {

    TrainStationListAdapter trainStationListAdapter;

    ListView list_items;

    Button button_back;

    EditText edit_items;

    LayoutInflater layoutInflater;

    LinearLayout linear_items;

    RelativeLayout relative_mail, relative_local;

    /**
     * Full station list as shared through ApplicationVariables; filtering reads it and builds a
     * separate array, so clearing the search box can redraw every station from here.
     */
    JSONArray listData;

    LinearLayout linear_nodata;

    TextView text_name, text_dest, text_src, text_dest_time, text_src_time, text_time, text_days, text_no, text_class;

    Button button_bookmark;

    private View mView;

    private Activity mActivity;

    /**
     * Key of the string extra holding a JSON object with a "train" object, a "type" string and an
     * optional "lineType" string; callers must put their JSON under this key.
     */
    public static String EXTRAS = "EXTRAS";

    /**
     * The "train" object from the extras; the banner text and the bookmark id are both read from
     * it.
     */
    JSONObject extra;

    /**
     * Each keeps its empty default when its key is absent or parsing stops before reaching it;
     * updateTrainBookmark adds a "line" entry only when lineType is non-empty.
     */
    String trainName = "", lineType="", type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_station_list);

        // Starts the slide-in animation for this screen; onBackPressed runs the matching slide-out
        // when leaving.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mActivity = this;

        try {
            listData = ApplicationVariables.TRAIN_STATION_LIST;
            // Keys are read in order and getString throws on a missing key, which skips the rest
            // of the block. For example, a missing "type" also leaves trainName empty. Only
            // "lineType" is guarded with has(), so it alone may be absent without side effects.
            JSONObject jsonData = new JSONObject(getIntent().getExtras().getString(EXTRAS));
            extra = jsonData.getJSONObject("train");
            if(jsonData.has("lineType")){
                lineType = jsonData.getString("lineType");
            }

            type = jsonData.getString("type");

            trainName = extra.getString("trainName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Views must be found before defaultConfiguration draws into them, and listeners are
        // attached last so the first draw does not fire the text watcher.
        initializeViews();
        defaultConfiguration();
        setEventForViews();
    }

    private void initializeViews() {

        list_items = genericView(R.id.list_items);

        button_back = genericView(R.id.button_back);

        edit_items = genericView(R.id.edit_items);

        linear_nodata = genericView(R.id.linear_nodata);

        text_name = genericView(R.id.text_name);
        text_dest = genericView(R.id.text_dest);
        text_src = genericView(R.id.text_src);
        text_dest_time = genericView(R.id.text_dest_time);
        text_src_time = genericView(R.id.text_src_time);
        text_time = genericView(R.id.text_time);
        text_days = genericView(R.id.text_days);
        text_no = genericView(R.id.text_no);
        text_class = genericView(R.id.text_class);

        button_bookmark = genericView(R.id.button_bookmark);
    }

    /**
     * The cast to the caller's target type happens at the assignment, so pairing an id with the
     * wrong field type fails there with ClassCastException rather than inside this method.
     */
    @SuppressWarnings("unchecked")
    private <AnyView extends View> AnyView genericView(int view_id) {
        return (AnyView) findViewById(view_id);
    }

    private void defaultConfiguration() {
        // The first draw uses the unfiltered list, matching what onTextChanged draws when the
        // search box is empty.
        drawItems(listData, trainName);
        Util.intentLoadAd(this, R.id.adView);
        setTrainInfoBanner();
    }

    /**
     * Both the system back key and button_back come through here, so either way the screen leaves
     * with the same slide-out animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    private void setEventForViews() {
        button_back.setOnClickListener(this);
        edit_items.addTextChangedListener(this);
        button_bookmark.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_back:
                onBackPressed();
                break;

            // Each tap toggles the button and the bookmark store together.
            case R.id.button_bookmark:
                if (v.isSelected())
                    v.setSelected(false);
                else
                    v.setSelected(true);
                updateTrainBookmark();

                break;
        }
    }

    @Override
    public void onTaskComplete(String result, int requestCode) {
    }

    private void drawListOfLocalTrains(final JSONArray values) {

        try {

            if (linear_items.getChildCount() > 0)
                linear_items.removeAllViews();

            for (int i = 0; i < values.length(); i++) {
                final JSONObject item = values.getJSONObject(i);
                View view = layoutInflater.inflate(R.layout.list_item_train, null);

                TextView text_local_name = (TextView) view.findViewById(R.id.text_local_name);

                TextView text_local_dest = (TextView) view.findViewById(R.id.text_local_dest);

                TextView text_local_src = (TextView) view.findViewById(R.id.text_local_src);

                TextView text_local_dest_time = (TextView) view.findViewById(R.id.text_local_dest_time);

                TextView text_local_src_time = (TextView) view.findViewById(R.id.text_local_src_time);

                TextView text_local_speed_type = (TextView) view.findViewById(R.id.text_local_speed_type);

                TextView text_local_total_cars = (TextView) view.findViewById(R.id.text_local_total_cars);

                TextView text_local_no = (TextView) view.findViewById(R.id.text_local_no);

                RelativeLayout relative_mail = (RelativeLayout) view.findViewById(R.id.relative_mail);

                RelativeLayout relative_local = (RelativeLayout) view.findViewById(R.id.relative_local);

                Button button_bookmark_local = (Button) view.findViewById(R.id.button_bookmark_local);

                relative_mail.setVisibility(View.GONE);

                View divider = view.findViewById(R.id.divider);

                if (i == values.length() - 1)
                    divider.setVisibility(View.GONE);

                relative_local.setTag(i);
                button_bookmark_local.setTag(i);

                text_local_name.setText(item.getString("trainname"));
                text_local_dest.setText(item.getString("destst"));
                text_local_src.setText(item.getString("startst"));

                text_local_no.setText(" - " + item.getString("trainkey"));
                text_local_speed_type.setText(item.getString("speed"));
                text_local_total_cars.setText(item.getString("cars") + " Cars");

                String bookmarkIds = ApplicationVariables.getBookmarkedTrainNos(mActivity);
                if (bookmarkIds.contains(item.getString("trainkey"))) {
                    button_bookmark_local.setSelected(true);
                }

                relative_local.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = Integer.parseInt(v.getTag().toString());

                        try {
                            JSONObject item = values.getJSONObject(position);
                            Log.d("Train Data", item.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                button_bookmark_local.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = Integer.parseInt(v.getTag().toString());

                        try {
                            final JSONObject item = values.getJSONObject(position);
                            if (v.isSelected()) {
                                v.setSelected(false);
                            } else
                                v.setSelected(true);

                            //adding to the list of trains
                            ApplicationVariables.updateBookmarkedTrainNos(mActivity, item.getString("trainkey"));

                            JSONObject temp = new JSONObject();
                            temp.put("type", "local");
                            temp.put("id", item.getString("trainkey"));
                            temp.put("train", item);
                            ApplicationVariables.updateBookmarkedTrainList(mActivity, temp);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                linear_items.addView(view);
            }

        } catch (JSONException e) {

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Empty text redraws the full list. Otherwise each station whose "stationName" contains the
     * typed text, ignoring case, is kept; typing "dad" keeps "Dadar" because both sides are
     * lowercased. A station lacking "stationName" throws and ends the scan, so only matches found
     * before it are drawn.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.toString().equalsIgnoreCase("")) {
            drawItems(listData, trainName);
        } else {
            //filter
            JSONArray toDraw = new JSONArray();
            try {

                for (int i = 0; i < listData.length(); i++) {
                    if (listData.getJSONObject(i).getString("stationName").toLowerCase().contains(s.toString().toLowerCase())) {
                        toDraw.put(listData.getJSONObject(i));
                    }
                }
            } catch (JSONException e) {

            }
            drawItems(toDraw, trainName);
        }

    }

    /**
     * Builds a new adapter on each call instead of updating the old one. Shows the no-data panel
     * when the array is empty, such as when a filter matches no station. trainName is passed
     * through unchanged.
     */
    private void drawItems(JSONArray data, String trainName) {
        if (data.length() == 0)
            linear_nodata.setVisibility(View.VISIBLE);
        else
            linear_nodata.setVisibility(View.GONE);
        trainStationListAdapter = new TrainStationListAdapter(this, data, this, trainName);
        list_items.setAdapter(trainStationListAdapter);
    }

    @Override
    public void onTrainStationSelected(JSONObject item) {

    }

    /**
     * Fills the banner from extra. Suburban trains show run days as a phrase and a SLOW or FAST
     * label taken from the train name. Other trains show travel time, class, and run days rendered
     * as HTML from Util.rundays. Any missing key throws and leaves the rest of the banner and the
     * bookmark state unset.
     */
    private void setTrainInfoBanner() {

        try {
            String name = extra.getString("fromname") + " - " + extra.getString("toname");
            text_name.setText(name);
            text_dest.setText(extra.getString("actualDestination"));
            text_src.setText(extra.getString("sourceStation"));
            text_src_time.setText(Util.getFormattedTime(extra.getString("departure")));
            text_dest_time.setText(Util.getFormattedTime(extra.getString("arrival")));
            String no = extra.getString("trainName") + " " + extra.getString("trainNo");
            text_no.setText(no);

            if (extra.getString("type").equalsIgnoreCase("suburban")) {

                if(extra.has("rundays")) {

                    // Example: rundays "Expt Su" lowercases to text containing both "su" and
                    // "expt", so NOT ON SUNDAY is shown; "Daily" has neither and is shown as
                    // DAILY.
                    if (extra.getString("rundays").toLowerCase().contains("su") && extra.getString("rundays").toLowerCase().contains("expt")) {
                        text_days.setText("NOT ON SUNDAY");
                    } else
                        text_days.setText(extra.getString("rundays").toUpperCase());
                }

                // A name containing both "local" and "fast" gets SLOW because "local" is tested
                // first; a name with neither leaves text_time as the layout set it.
                if (extra.getString("trainName").toLowerCase().contains("local"))
                        text_time.setText("SLOW");
                else if (extra.getString("trainName").toLowerCase().contains("fast"))
                    text_time.setText("FAST");

                text_class.setText("");
            } else {
                text_time.setText(extra.getString("travelTime"));
                text_class.setText(extra.getString("cls"));
                text_days.setText(Html.fromHtml(Util.rundays(extra.getString("rundays"))));
            }

            // This train's bookmark is keyed by trainId as a string, the same key
            // updateTrainBookmark stores; the whole id must be one of the comma-separated ids.
            String bookmarkIds = ApplicationVariables.getBookmarkedTrainNos(this);
            // Example: stored ids "5,12,30" become ",5,12,30,", which contains ",12," but not
            // ",1,", so train 12 is marked and train 1 is not.
            if (("," + bookmarkIds + ",").contains("," + extra.getInt("trainId") + ",")) {
                button_bookmark.setSelected(true);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sends the train id to the id store, and sends a record of type, id, optional line and the
     * full train object to the list store. The id is written as a string in both so it matches the
     * check in setTrainInfoBanner. Both calls run on every tap, whichever way the button was
     * toggled.
     */
    private void updateTrainBookmark(){
        try {
            ApplicationVariables.updateBookmarkedTrainNos(this, String.valueOf(extra.getInt("trainId")));

            JSONObject temp = new JSONObject();
            temp.put("type", type);
            temp.put("id", String.valueOf(extra.getInt("trainId")));

            if(!lineType.equalsIgnoreCase(""))
                temp.put("line", lineType);

            temp.put("train", extra);
            ApplicationVariables.updateBookmarkedTrainList(this, temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
