/*
 * Binds a JSON array of train stops to list rows, one row per array element, and hands a chosen
 * stop's object to a listener. getView inflates a row layout only when no recycled view is given
 * and caches its child views in a ViewHolder tag. It then resets those views and refills them from
 * the element at that position, choosing labels by whether the row is first, last, or has a
 * departure key. The row index stored as a tag on the station container is what clickView reads
 * back to look up the same element in mData before forwarding it through onTrainStationSelected.
 */
package com.quabera.raileazy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabera.raileazy.R;
import com.quabera.raileazy.listener.TrainStationListAdapterEventListener;
import com.quabera.raileazy.util.Util;
import com.fr.font.FontUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainStationListAdapter extends BaseAdapter implements View.OnClickListener,TrainStationListAdapterEventListener
{
    Context					mContext;
    ViewHolder 				mViewHolder	= null;
    String					mType		= ""; 
    String					mTrainName	= "";
   
    TrainStationListAdapterEventListener			mListener;
    List<View>		 mViews;
    /**
     * Shared source for the count, the row binding and the click lookups; it may be null, which
     * getCount reports as zero rows, and element order is the order rows are shown in.
     */
    JSONArray	mData;

    /**
     * pListener receives the station object of a clicked row via onTrainStationSelected.
     */
    public TrainStationListAdapter(Context pContext,JSONArray pData,TrainStationListAdapterEventListener pListener,String pTrainName) 
    {
        mContext 		= pContext;
        mData 			= pData;
        mListener	= pListener;
        mTrainName		= pTrainName;
    }

    public int getCount() 
    {
        return mData == null ? 0 : mData.length();
    }

    /**
     * Returns null instead of throwing when the index is out of range or the element is not an
     * object, because the JSONException is caught and only logged.
     */
    public Object getItem(int position) 
    {
    	JSONObject item = null;
		try
		{
			item = mData.getJSONObject(position);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
      	return item;
	}

    public long getItemId(int position) 
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View view = convertView;
        ViewHolder holder;
        // Inflation and findViewById run only for fresh rows; recycled rows reuse the holder
        // stored by setTag, so every id looked up here must exist in list_item_train_station.
        if (convertView == null) 
        {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_train_station, null);
            holder = new ViewHolder();

            holder.divider  	  		= view.findViewById(R.id.divider);
            holder.spacer  	  		= view.findViewById(R.id.spacer);

            holder.relative_station 	= (RelativeLayout)view.findViewById(R.id.relative_station);
            holder.text_name         	= (TextView)view.findViewById(R.id.text_name);
            holder.text_no         	= (TextView)view.findViewById(R.id.text_no);
            holder.text_train_name    	= (TextView)view.findViewById(R.id.text_train_name);
            holder.text_train_km    	= (TextView)view.findViewById(R.id.text_train_km);
            holder.text_day    		= (TextView)view.findViewById(R.id.text_day);
            holder.text_arrival_time  	= (TextView)view.findViewById(R.id.text_arrival_time);
            holder.text_departure_time = (TextView)view.findViewById(R.id.text_departure_time);
            holder.text_start_time 	= (TextView)view.findViewById(R.id.text_start_time);
            
            holder.linear_start_time 	= (LinearLayout)view.findViewById(R.id.linear_start_time);
            holder.linear_dest_time 	= (LinearLayout)view.findViewById(R.id.linear_dest_time);
           
            view.setTag(holder);
            FontUtils.setDefaultFont(mContext, view);        
        }
        holder = (ViewHolder)view.getTag();
        
        // A recycled view still carries the previous row's texts and visibility, so these are
        // cleared before binding; without this, a stop lacking a key would show another stop's
        // times.
        holder.divider.setVisibility(View.GONE);
        holder.spacer.setVisibility(View.GONE);
        
        holder.text_no.setVisibility(View.GONE);
        holder.text_day.setVisibility(View.GONE);
        
        holder.linear_start_time.setVisibility(View.GONE);
        holder.linear_dest_time.setVisibility(View.GONE);
        
        holder.text_arrival_time.setVisibility(View.GONE);
        holder.text_departure_time.setVisibility(View.GONE);
        
        holder.text_name.setText("");
        holder.text_train_name.setText("");
        holder.text_train_km.setText("");
        holder.text_day.setText("");
        holder.text_arrival_time.setText("");
        holder.text_departure_time.setText("");
        holder.text_start_time.setText("");
        
        // If a key read here throws, the row keeps only what was bound before the failure.
        try
		{
        	JSONObject stationObj = mData.getJSONObject(position);
        	// Every row but the last gets a divider; for a three-stop array, rows 0 and 1 show it
        	// and row 2 does not.
        	if(position==mData.length()-1)
            	holder.divider.setVisibility(View.GONE);
            else
            	holder.divider.setVisibility(View.VISIBLE);
        	
        	// This position tag is what clickView parses with Integer.parseInt to find the same
        	// element again.
        	holder.relative_station.setTag(position);
        	holder.relative_station.setOnClickListener(this);
        	holder.text_name.setText(stationObj.getString("stationName"));
         
        	if(stationObj.has("distanceInKilometer"))
        	{
        		// A zero distance leaves the field blank; a distance of 120 is shown as "120Km".
        		if(stationObj.getInt("distanceInKilometer")!=0)
        			holder.text_train_km.setText( stationObj.getInt("distanceInKilometer")+ "Km");
        	}
        	// The first row shows a single start time, taken from departure when that key is
        	// present and otherwise from arrival.
        	if(position==0)
        	{
        		if(stationObj.has("departure"))
        		{
	        		holder.text_train_name.setVisibility(View.VISIBLE);
	        		// The day and the start time read separate keys, so a first stop with a
	        		// departure but no day fails here at getString and keeps only its name and
	        		// distance.
	        		holder.text_train_name.setText("Day " + stationObj.getString("day"));
	        		holder.linear_start_time.setVisibility(View.VISIBLE);
	        		holder.text_start_time.setText("First, Departure - " + Util.getFormattedTime(stationObj.getString("departure")));
        		}
        		else
        		{
        			holder.linear_start_time.setVisibility(View.VISIBLE);
	        		holder.text_start_time.setText("First, Departure - " + Util.getFormattedTime(stationObj.getString("arrival")));
        		}
        	}
        	else
    		{
        		if(stationObj.has("departure"))
        		{
	        		holder.text_train_name.setVisibility(View.VISIBLE);
	        		holder.text_train_name.setText("Day " + stationObj.getString("day"));
	        		holder.linear_dest_time.setVisibility(View.VISIBLE);
	        		holder.text_arrival_time.setVisibility(View.VISIBLE);
	        		holder.text_departure_time.setVisibility(View.VISIBLE);
	        		holder.text_arrival_time.setText("Arrival       - " + Util.getFormattedTime(stationObj.getString("arrival")));
	
	        		// a departure of "last" marks the terminating station
	        		if(stationObj.getString("departure").equalsIgnoreCase("last"))
	        		{
	        			holder.linear_dest_time.setVisibility(View.VISIBLE);
	        			// Only the arrival line remains visible, relabelled as the last arrival.
	        			holder.text_departure_time.setVisibility(View.GONE);
	        			holder.text_arrival_time.setText("Last, Arrival - " + Util.getFormattedTime(stationObj.getString("arrival")));
	        		}
	        		else
	        		{
	        			holder.text_departure_time.setText("Departure - " + Util.getFormattedTime(stationObj.getString("departure")));
	        		}
        		}
        		else
        		{
        			// Without a departure key, the arrival time fills the departure line, labelled
        			// as the last arrival on the final row and as a departure on any other row.
        			holder.linear_dest_time.setVisibility(View.VISIBLE);
        			holder.text_departure_time.setVisibility(View.VISIBLE);
        			if(position==mData.length()-1)
        				holder.text_departure_time.setText("Last, Arrival - " + Util.getFormattedTime(stationObj.getString("arrival")));
        			else
        				holder.text_departure_time.setText("Departure - " + Util.getFormattedTime(stationObj.getString("arrival")));
        		}
    		}
        }
        catch (JSONException e){}
        
        // This runs outside the try, so the final row gets its spacer even when a key lookup
        // failed.
        if(position==mData.length()-1)
        	holder.spacer.setVisibility(View.VISIBLE);
        
        return view;
    }
    
    public void clickView(View v) 
	{
        // Expects a view whose tag is the row index set in getView; a tag that is not a number
        // makes parseInt throw NumberFormatException.
        int position = Integer.parseInt(v.getTag().toString());
        try
		{
        	JSONObject stationObj = mData.getJSONObject(position);
        	onTrainStationSelected(stationObj);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
    }
    
    public void onClick(View v)
	{
	}

	/**
	 * Passes the object straight to mListener, which must be non-null whenever a row is chosen.
	 */
	public void onTrainStationSelected(JSONObject stationObj)
	{
		mListener.onTrainStationSelected(stationObj);
	}

    /**
     * Holds a row's child views so that each rebinding skips repeated findViewById lookups.
     */
    static class ViewHolder 
    {
    	View 			divider,spacer;
    	
    	RelativeLayout relative_station;
        
    	TextView		text_train_name,text_name,text_no,text_arrival_time,text_departure_time,text_start_time,text_day;
    	TextView		text_train_km;
    	
    	LinearLayout 	linear_start_time,linear_dest_time;
    	
    }
}
