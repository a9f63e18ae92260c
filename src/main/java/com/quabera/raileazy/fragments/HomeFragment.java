/*
 * Runs the home screen, where the user picks a railway (the mail tile or the Mumbai tile), a
 * Mumbai line and two stations, and then looks up the trains between the stations. The chosen
 * railway and Mumbai line are saved in AppSettings preferences. The chosen stations live in the
 * label tags and in the from/to fields. A search first scans the saved history in
 * PREF_SEARCHED_ALL and, on a match, opens TrainListActivity with the cached train list. Otherwise
 * it posts a REST request, and onTaskComplete stores the returned list in
 * ApplicationVariables.TRAIN_LIST, saves the search and opens the list. The fields fromCode,
 * toCode and line are set before each request and read again when the response is handled and when
 * the list screen is opened.
 */
package com.quabera.raileazy.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabera.raileazy.R;
import com.quabera.raileazy.VHostelFragment;
import com.quabera.raileazy.activities.MainActivity;
import com.quabera.raileazy.activities.TrainListActivity;
import com.quabera.raileazy.util.ApplicationVariables;
import com.quabera.raileazy.util.Constants;
import com.quabera.raileazy.util.Util;
import com.fr.async.AsyncTaskListener;
import com.fr.service.RESTServiceTask;
import com.fr.settings.AppSettings;
import com.fr.view.widget.RouteListDialog;
import com.fr.view.widget.StationListDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views, as the callback for the station and route dialogs,
 * and as the listener that receives every REST response through onTaskComplete.
 */
public class HomeFragment extends VHostelFragment implements View.OnClickListener, StationListDialog.StationListDialogListener, RouteListDialog.RouteListDialogListener, AsyncTaskListener{
    private Context mContext;
    private View mView;
    RelativeLayout relative_from, relative_to, relative_mail, relative_mumbai, relative_zone, relative_search;
    LinearLayout linear_history;
    TextView text_zone, text_from, text_to, text_recent_title;
    MainActivity mainActivity;
    private Toast toast;
    LayoutInflater layoutInflater;

    /**
     * These codes are handed to RESTServiceTask and come back in onTaskComplete, which uses them
     * to tell responses apart.
     */
    private static final int ASYNC_GET_MUMBAI_LOCAL_TRAINS = 1001;
    private static final int ASYNC_GET_MUMBAI_LOCAL_TRAIN_ROUTE = 1002;
    private static final int ASYNC_GET_TRAINS = 1003;
    private static final int ASYNC_GET_TRAIN_ROUTE = 1004;

    private Button button_menu;

    /**
     * Only line starts as "". It stays empty for All India searches, and openTrainListActivity
     * uses that emptiness to choose the "all india" type.
     */
    String fromCode, toCode, line = "";
    /**
     * Hold the full station objects picked in the dialogs, with both "name" and "code", so
     * saveSearch can store the names that drawHistory later displays.
     */
    JSONObject from, to;

    /**
     * Set only when a search-button search passes validation, so saveSearch runs for those
     * responses and not for reruns started from a history row.
     */
    private  boolean isSearchClicked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The order of these steps matters: mView and layoutInflater must be set before
        // initializeViews and defaultConfiguration, because genericView reads mView and
        // drawHistory inflates with layoutInflater.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = getActivity();
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = rootView;
        initializeViews();
        defaultConfiguration();
        setEventForViews();
        onPostCreateView(rootView);
        return rootView;
    }

    private void initializeViews() {
        relative_from = genericView(R.id.relative_from);
        relative_to = genericView(R.id.relative_to);
        relative_mail = genericView(R.id.relative_mail);
        relative_mumbai = genericView(R.id.relative_mumbai);
        relative_zone = genericView(R.id.relative_zone);
        relative_search = genericView(R.id.relative_search);
        text_zone = genericView(R.id.text_zone);
        text_from = genericView(R.id.text_from);
        text_to = genericView(R.id.text_to);
        linear_history = genericView(R.id.linear_history);
        text_recent_title = genericView(R.id.text_recent_title);
        button_menu = genericView(R.id.button_menu);
    }

    private void defaultConfiguration() {
        // Hidden first; setRailwayLines shows it again only if the Mumbai tile ends up selected.
        relative_zone.setVisibility(View.GONE);
        setRailwayLines();
        // The "[]" default makes an empty history parse to an empty array, so drawHistory hides
        // the recent section instead of throwing.
        String stations = AppSettings.getValue(getActivity(), "PREF_SEARCHED_ALL", "[]");
        try {
            drawHistory(new JSONArray(stations));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The unchecked cast takes the type inferred at the assignment, so a layout id bound to the
     * wrong field type fails with ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    private <AnyView extends View> AnyView genericView(int id){
        return (AnyView) mView.findViewById(id);
    }

    private void setEventForViews(){
        relative_from.setOnClickListener(this);
        relative_to.setOnClickListener(this);
        relative_mail.setOnClickListener(this);
        relative_mumbai.setOnClickListener(this);
        relative_zone.setOnClickListener(this);
        relative_search.setOnClickListener(this);
        button_menu.setOnClickListener(this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Assumes the host is MainActivity; any other host makes this cast throw on attach.
        mainActivity = (MainActivity) activity;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_menu:
            mainActivity.openDrawer();
        	break;
        case R.id.relative_from:
            showStationsDialog(v);
            break;
        case R.id.relative_to:
            showStationsDialog(v);
            break;
        case R.id.relative_mail:
            handleMailAndMumbai(v);
            break;
        case R.id.relative_mumbai:
            handleMailAndMumbai(v);
            break;
        case R.id.relative_zone:
            showRoutesDialog(v);
            break;
        case R.id.relative_search:
            try {
                // Reset before validation so that line stays "" unless the Mumbai branch below
                // sets it, which decides the request and the type sent to the list screen.
                fromCode = "";
                toCode = "";
                line = "";
                if(validateSearch()){
                    isSearchClicked = true;
                    fromCode = from.getString("code");
                    toCode = to.getString("code");
                    // When a cached match exists, checkIfTrainIsSearched has already opened the
                    // list, so no request is sent.
                    if(!checkIfTrainIsSearched()){
                        // The zone row is visible only while the Mumbai tile is selected, so this
                        // chooses the local-train request.
                        if(relative_zone.getVisibility() == View.VISIBLE){
                            // The zone label is lowercased for the lineType field; for example,
                            // "Western" is sent as "western".
                            line = text_zone.getText().toString().toLowerCase();
                            getMumbaiLocalTrains();
                        }else{
                            getTrains();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

    /**
     * With no saved railway, Mumbai is the default. Otherwise RAILWAYS[i] is matched to tiles[i], so
     * RAILWAYS[0] must pair with the mail tile and RAILWAYS[1] with the Mumbai tile.
     */
    private void setRailwayLines() {
        String railway = AppSettings.getValue(getActivity(), "PREF_RAILWAY_SELECTED", "");
        RelativeLayout tiles[] = {relative_mail, relative_mumbai};
        if(railway.equalsIgnoreCase("")){
            handleMailAndMumbai(relative_mumbai);
        }else{
            // If the saved value matches no RAILWAYS entry, no tile is selected and the zone row
            // stays hidden.
            for(int i=0; i<tiles.length; i++){
                if(railway.equalsIgnoreCase(Constants.RAILWAYS[i])){
                    handleMailAndMumbai(tiles[i]);
                }
            }
        }
    }

    /**
     * Tapping a tile that is already selected does nothing, so the chosen stations survive.
     * Otherwise it deselects both tiles, selects the tapped one, shows the zone row only for
     * Mumbai, and clears both station labels and their tags, because validateSearch reads those
     * tags.
     */
    private void handleMailAndMumbai(View v) {
        if(!v.isSelected()){
            RelativeLayout tiles[] = {relative_mail, relative_mumbai};
            relative_zone.setVisibility(View.GONE);
            for(int i=0; i<tiles.length; i++){
                tiles[i].setSelected(false);
                if(v.getId() == tiles[i].getId()){
                    tiles[i].setSelected(true);
                    if(v.getId() == relative_mumbai.getId()){
                        relative_zone.setVisibility(View.VISIBLE);
                        // The first time Mumbai is selected with no saved line, MUMBAI_LINES[0] is
                        // both shown and saved, so showStationsDialog finds a line.
                        String localLine = AppSettings.getValue(getActivity(), "PREF_MUMBAI_LINE_SELECTED", "");
                        if(!localLine.equalsIgnoreCase("")){
                            text_zone.setText(localLine);
                        }else{
                            AppSettings.setValue(getActivity(), "PREF_MUMBAI_LINE_SELECTED", Constants.MUMBAI_LINES[0]);
                            text_zone.setText(Constants.MUMBAI_LINES[0]);
                        }
                    }
                    // RAILWAYS[i] is saved by index, which holds only while RAILWAYS keeps the
                    // tile order mail then Mumbai.
                    AppSettings.setValue(getActivity(), "PREF_RAILWAY_SELECTED", Constants.RAILWAYS[i]);
                    text_from.setText("Enter Source");
                    text_from.setTag(null);
                    text_to.setText("Enter Destination");
                    text_to.setTag(null);
                }
            }
        }
    }

    /**
     * Chooses the saved station list by railway and, for Mumbai, by line name, both compared
     * case-insensitively with these literals. A missing preference yields "", and new
     * JSONArray("") throws a JSONException that is caught here, so no dialog opens. Unknown lines
     * and "hyderabad" also open nothing. The passed view comes back in onStationSelected to tell
     * From from To.
     */
    private void showStationsDialog(View v) {
        String railway = AppSettings.getValue(getActivity(), "PREF_RAILWAY_SELECTED", "");
        String mumbaiLocalLine = AppSettings.getValue(getActivity(), "PREF_MUMBAI_LINE_SELECTED", "");
        try {
            String stations;
            if(railway.equalsIgnoreCase("mumbai")){
                if(mumbaiLocalLine.equalsIgnoreCase("central")){
                    stations = AppSettings.getValue(getActivity(), "PREF_MUMBAI_CENTRAL_STATIONS", "");
                    StationListDialog dialog = new StationListDialog(getActivity(), new JSONArray(stations), "Mumbai Central Line", this, v);
                    dialog.show();
                }else if(mumbaiLocalLine.equalsIgnoreCase("western")){
                    stations = AppSettings.getValue(getActivity(), "PREF_MUMBAI_WESTERN_STATIONS", "");
                    StationListDialog dialog = new StationListDialog(getActivity(), new JSONArray(stations), "Mumbai Western Line", this, v);
                    dialog.show();
                }else if(mumbaiLocalLine.equalsIgnoreCase("harbour")){
                    stations = AppSettings.getValue(getActivity(), "PREF_MUMBAI_HARBOUR_STATIONS", "");
                    StationListDialog dialog = new StationListDialog(getActivity(), new JSONArray(stations), "Mumbai Harbour Line", this, v);
                    dialog.show();
                }else if(mumbaiLocalLine.equalsIgnoreCase("thane-vashi")){
                    stations = AppSettings.getValue(getActivity(), "PREF_MUMBAI_THANE_VASHI_STATIONS", "");
                    StationListDialog dialog = new StationListDialog(getActivity(), new JSONArray(stations), "Mumbai Thane-Vashi Line", this, v);
                    dialog.show();
                }
            }else if(railway.equalsIgnoreCase("hyderabad")){
                // no station list for Hyderabad
            }else if(railway.equalsIgnoreCase("all india")){
                stations = AppSettings.getValue(getActivity(), "PREF_NATIONAL_STATIONS", "");
                StationListDialog dialog = new StationListDialog(getActivity(), new JSONArray(stations), "All India Stations", this, v);
                dialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one {"name": line, "code": line} object per Mumbai line; the dialog's search reads
     * both keys. onRouteSelected reads the chosen line back from "name".
     */
    private void showRoutesDialog(View v) {
        try {
            JSONArray routes = new JSONArray();
            for(int i=0; i<Constants.MUMBAI_LINES.length; i++){
                JSONObject route = new JSONObject();
                route.put("name", Constants.MUMBAI_LINES[i]);
                route.put("code", Constants.MUMBAI_LINES[i]);
                routes.put(route);
            }
             RouteListDialog dialog = new RouteListDialog(getActivity(), routes, "Select Route", this, v);
             dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStationSelected(JSONObject item, View v) {
        getView(v);
        try {
            if(v.getId() == relative_from.getId()){
                // Tags hold station codes. A pick whose code equals the other field's code,
                // ignoring case (for example "abc" against "ABC"), is refused and the field keeps
                // its old value.
                if(text_to.getTag() != null && text_to.getTag().toString().equalsIgnoreCase(item.getString("code"))){
                    createToast("'From' and 'to' stations cant be the same ", Toast.LENGTH_SHORT);
                }else{
                    text_from.setText(item.getString("name"));
                    text_from.setTag(item.getString("code"));
                    from = item;
                }
            }else if(v.getId() == relative_to.getId()){
                if(text_from.getTag() != null && text_from.getTag().toString().equalsIgnoreCase(item.getString("code"))){
                    createToast("'From' and 'to' stations cant be the same ", Toast.LENGTH_SHORT);
                }else{
                    text_to.setText(item.getString("name"));
                    text_to.setTag(item.getString("code"));
                    to = item;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRouteSelected(JSONObject item, View v) {
        try {
            text_zone.setText(item.getString("name"));
            // Saving the line and clearing both stations keeps the pair consistent, since each
            // Mumbai line has its own station list.
            AppSettings.setValue(getActivity(), "PREF_MUMBAI_LINE_SELECTED", item.getString("name"));

            text_from.setText("Enter Source");
            text_from.setTag(null);
            text_to.setText("Enter Destination");
            text_to.setTag(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Visits every descendant of a ViewGroup but returns null for it; only a TextView or ImageView
     * passed in directly is returned.
     */
    public View getView(View v){
         View view = null;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    getView(((ViewGroup) v).getChildAt(i));
                }
            } else {
                if (v instanceof TextView) {
                    view = v;
                } else if (v instanceof ImageView) {
                    view = v;
                }
            }
        return view;
    }
    /**
     * The previous toast is cancelled so rapid messages replace each other instead of queueing.
     */
    public void createToast(String mess, int period){
        if(toast != null)
            toast.cancel();
        
        toast = Toast.makeText(getActivity(), mess, period);
        toast.show();
    }
    /**
     * Judges only the label tags, which onStationSelected sets and which tile or route changes
     * clear; the visible text is not checked.
     */
    private boolean validateSearch() {
        boolean flag = true;
        if(text_from.getTag() == null && text_to.getTag() == null){
            flag = false;
            createToast("'From' and 'To' station required!", Toast.LENGTH_SHORT);
        }else if(text_from.getTag() == null){
            flag = false;
            createToast("'From' station required!", Toast.LENGTH_SHORT);
        }else if(text_to.getTag() == null){
            createToast("'To' station required!", Toast.LENGTH_SHORT);
            flag = false;
        }
        return flag;
    }
    /**
     * Each history entry keeps the whole station objects, the type ("all india" or "mumbai"), the
     * Mumbai line label as displayed, and the current train list. That list must already have been
     * set by onTaskComplete, which calls this method only after assigning TRAIN_LIST.
     */
    private void saveSearch(){
        JSONObject searched = new JSONObject();
        try {
            searched.put("from", from);
            searched.put("to", to);
            if(relative_mail.isSelected()){
                searched.put("type", "all india");
            }if(relative_mumbai.isSelected()){
                searched.put("type", "mumbai");
                searched.put("line", text_zone.getText().toString());
            }
            searched.put("trainList", ApplicationVariables.TRAIN_LIST);
            updateHistory("PREF_SEARCHED_ALL", searched);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * An empty preference starts a one-element list. A stored value that fails to parse leaves the
     * preference unchanged, because the catch skips setValue.
     */
    private void updateHistory(String key, JSONObject objectToAdd) {
        String history = AppSettings.getValue(getActivity(), key, "");
        JSONArray searchList = new JSONArray();
        JSONArray newList = new JSONArray();
        try {
            if(!history.equalsIgnoreCase("")){
                searchList = new JSONArray(history);
                newList = updateSearchHistory(searchList, objectToAdd);
            }else{
                newList.put(objectToAdd);
            }
            AppSettings.setValue(getActivity(),key,newList.toString());
            Log.d("History Saved", newList.toString());
        } catch (JSONException e) {
        }
    }
    /**
     * Removes older entries whose from and to codes both match the new one, ignoring case but not
     * type or line, puts the new entry first, then appends at most 15 of the rest. Example: old
     * [A→B, C→D] plus new A→B gives [new A→B, C→D].
     */
    private JSONArray updateSearchHistory(JSONArray oldArray, JSONObject addThis) {
        JSONArray newListArr = new JSONArray();
        try {
            JSONArray tempList = new JSONArray();
            String addFromCode = addThis.getJSONObject("from").getString("code");
            String addToCode = addThis.getJSONObject("to").getString("code");
            for (int i = 0; i < oldArray.length(); i++) {
                JSONObject entry = oldArray.getJSONObject(i);
                // An entry is kept unless both codes match, so A→C survives a new A→B.
                if (!(entry.getJSONObject("from").getString("code").equalsIgnoreCase(addFromCode))
                        || !(entry.getJSONObject("to").getString("code").equalsIgnoreCase(addToCode))) {
                    tempList.put(entry);
                }
            }
            newListArr.put(addThis);
            for (int j = 0; j < tempList.length(); j++) {
                // At most 15 older entries follow the new one, so the stored history never exceeds
                // 16.
                if (j < 15) { // keep at most 15 older entries after the new one
                    newListArr.put(tempList.getJSONObject(j));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newListArr;
    }
    /**
     * Posts the current fromCode, toCode and line as form fields. The answer arrives
     * asynchronously in onTaskComplete under ASYNC_GET_MUMBAI_LOCAL_TRAINS.
     */
    public void getMumbaiLocalTrains(){
        try{
            List<NameValuePair> postData = new ArrayList<NameValuePair>();
            postData.add(new BasicNameValuePair("sourceStation", fromCode));
            postData.add(new BasicNameValuePair("destinationStation", toCode));
            postData.add(new BasicNameValuePair("lineType", line));
            RESTServiceTask task = new RESTServiceTask(getActivity(),
                    "http://api.transit-service.example/services/v1/index.php/getMumabiLocalTrains", true, "", false, this,
                    ASYNC_GET_MUMBAI_LOCAL_TRAINS);
            // A raw List array is passed because Java cannot create a generic array of
            // List<NameValuePair>.
            task.execute(new List[] { postData });            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void getTrains(){
        try{
            List<NameValuePair> postData = new ArrayList<NameValuePair>();
            postData.add(new BasicNameValuePair("sourceStation", fromCode));
            postData.add(new BasicNameValuePair("destinationStation", toCode));
            RESTServiceTask task = new RESTServiceTask(getActivity(),
                    "http://api.transit-service.example/services/v1/index.php/getTrains", true, "", false, this,
                    ASYNC_GET_TRAINS);
            task.execute(new List[] { postData });            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onTaskComplete(String result, int requestCode) {
        JSONObject responseObject;
        try {
            responseObject = new JSONObject(result);
        } catch (JSONException je) { return; }
        try {
            if (responseObject.has("error")) {
                switch (requestCode) {
                    case ASYNC_GET_MUMBAI_LOCAL_TRAINS:
                        if (!responseObject.getBoolean("error")) {
                            ApplicationVariables.TRAIN_LIST = Util.sortTrainTimingOrder(responseObject.getJSONArray("data"));
                            if(isSearchClicked){
                                saveSearch();
                            }
                            // Relies on fromCode, toCode and line still holding the values this
                            // request was sent with.
                            openTrainListActivity();
                        }else{
                            createToast(responseObject.getString("message"), Toast.LENGTH_SHORT);
                        }
                        isSearchClicked = false;
                        break;
                    case ASYNC_GET_TRAINS:
                        if (!responseObject.getBoolean("error")) {
                            ApplicationVariables.TRAIN_LIST = Util.sortTrainTimingOrder(responseObject.getJSONArray("data"));
                            if(isSearchClicked){
                                saveSearch();
                            }
                            openTrainListActivity();
                        }else{
                            createToast(responseObject.getString("message"), Toast.LENGTH_SHORT);
                        }
                        isSearchClicked = false;
                        break;
                    default:
                        break;
                }
            }
            else {
                createToast("Something went wrong!", Toast.LENGTH_SHORT);
            }
        } catch (JSONException je) { }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * The extras carry the station codes and a type of "all india" when line is empty, or "local"
     * plus the lowercased line otherwise. The history is redrawn first, so a search just saved
     * shows up when the user comes back.
     */
    private void openTrainListActivity() {
        try {
            JSONObject json = new JSONObject();
            json.put("from", fromCode);
            json.put("to", toCode);
            if(line.equalsIgnoreCase("")){
                json.put("type", "all india");
            }else{
                json.put("type", "local");
                json.put("line", line);
            }
            String stations = AppSettings.getValue(getActivity(), "PREF_SEARCHED_ALL", "[]");
            try {
                drawHistory(new JSONArray(stations));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent activity = new Intent(getActivity(), TrainListActivity.class);
            activity.putExtra(TrainListActivity.EXTRAS, json.toString());
            startActivity(activity);
        } catch (JSONException e) {
        }
    }
    /**
     * Scans saved searches for one whose from and to codes match fromCode and toCode, on the line
     * now chosen (none for All India). On a match it opens TrainListActivity with the cached train
     * list and returns true, so no request is sent. fromCode and toCode must be set before calling.
     */
    private boolean checkIfTrainIsSearched() {
        String searchesStr = AppSettings.getValue(getActivity(), "PREF_SEARCHED_ALL", "[]");
        boolean trainSearched = false;
        try {
            // A single object is reused for every entry. "line" is removed when an entry has none,
            // so a Mumbai entry's line cannot leak into an All India match.
            JSONObject searched = new JSONObject();
            JSONArray searches = new JSONArray(searchesStr);
            for(int i=0; i<searches.length(); i++){
                JSONObject search = searches.getJSONObject(i);
                searched.put("from", search.getJSONObject("from").getString("code"));
                searched.put("to", search.getJSONObject("to").getString("code"));
                searched.put("type", search.getString("type"));
                if(search.has("line"))
                    searched.put("line", search.getString("line"));
                else
                    searched.remove("line");
                // Assigned for each scanned entry before the test, so on a match TRAIN_LIST holds
                // that entry's cached list when the list screen opens.
                ApplicationVariables.TRAIN_LIST = search.getJSONArray("trainList");
                // optString gives "" for entries without a line, and the current side is "" while
                // the zone row is hidden. So All India entries match only with the zone hidden,
                // and Mumbai entries match only when their stored label equals the shown line,
                // ignoring case.
                if(fromCode.equalsIgnoreCase(searched.getString("from")) && toCode.equalsIgnoreCase(searched.getString("to"))
                        && search.optString("line").equalsIgnoreCase(relative_zone.getVisibility() == View.VISIBLE ? text_zone.getText().toString() : "")){
                    trainSearched = true;
                    break;
                }
            }
            Log.d("TrainSearched", searches.length()+" - "+trainSearched);
            Log.d("TrainSearched", searchesStr);
            if(trainSearched){
                Intent activity = new Intent(getActivity(), TrainListActivity.class);
                activity.putExtra(TrainListActivity.EXTRAS, searched.toString());
                startActivity(activity);
            }
        } catch (JSONException e) { e.printStackTrace(); }
        return trainSearched;
    }
    /**
     * Rebuilds the recent list from scratch, one row per entry, showing the station names. An
     * empty array hides both the list and its title.
     */
    private void drawHistory(final JSONArray values) {
        if(linear_history.getChildCount() > 0)
            linear_history.removeAllViews();
        if(values.length() == 0){
            linear_history.setVisibility(View.GONE);
            text_recent_title.setVisibility(View.GONE);
        }else{
            try {
                for(int i=0; i<values.length(); i++){
                    View view = layoutInflater.inflate(R.layout.list_searched_item, linear_history, false);
                    LinearLayout relative_selector = (LinearLayout) view.findViewById(R.id.relative_selector);
                    // These locals shadow the label fields and refer only to this row's views.
                    TextView text_from = (TextView) view.findViewById(R.id.text_from);
                    TextView text_to = (TextView) view.findViewById(R.id.text_to);
                    JSONObject fromObj = values.getJSONObject(i).getJSONObject("from");
                    JSONObject toObj = values.getJSONObject(i).getJSONObject("to");
                    text_from.setText(fromObj.getString("name"));
                    text_to.setText(toObj.getString("name"));
                    // The row index is kept in the tag and read back on click to index the array
                    // captured for this draw.
                    relative_selector.setTag(i);
                    relative_selector.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = Integer.parseInt(v.getTag().toString());
                            try {
                                JSONObject item = values.getJSONObject(position);
                                fromCode = item.getJSONObject("from").getString("code");
                                toCode = item.getJSONObject("to").getString("code");
                                // A history tap reuses the cache check and only requests when no
                                // match exists. It takes the line from the entry, lowercased, and
                                // leaves isSearchClicked untouched, so the response is not saved
                                // again.
                                if(!checkIfTrainIsSearched()){
                                    if(item.getString("type").equalsIgnoreCase("mumbai")){ // if true local train
                                        line = item.getString("line").toLowerCase();
                                        getMumbaiLocalTrains();
                                    }else{
                                        line = "";
                                        getTrains();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    linear_history.addView(view);
                }
            }catch(JSONException e){}
            linear_history.setVisibility(View.VISIBLE);
            text_recent_title.setVisibility(View.VISIBLE);
        }
    }

}
