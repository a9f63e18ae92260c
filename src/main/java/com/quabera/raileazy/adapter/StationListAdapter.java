/*
 * Backs an Android list of stations from a JSONArray, showing each station's name, code and a
 * 1-based sequence number, plus junction and terminus icons. getView inflates list_station_item
 * only when no recycled row is passed in and caches the child views in a ViewHolder stored as the
 * row tag. Every bind clears the fields and then refills them from the JSON object at that
 * position. The row's clickable RelativeLayout stores its position under R.id.TAG_ID, and onClick
 * then clickView turn that tag back into the JSON object, which onStationSelected hands to the
 * listener supplied at construction.
 */
package com.quabera.raileazy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabera.raileazy.R;
import com.quabera.raileazy.listener.StationListAdapterEventListener;
import com.fr.font.FontUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationListAdapter extends BaseAdapter implements View.OnClickListener,
		StationListAdapterEventListener {

	Context mContext;
	JSONArray mData;
	List<View> mViews;
	StationListAdapterEventListener mListener;
	ViewHolder mViewHolder = null;

	public StationListAdapter(Context context, JSONArray data,
			StationListAdapterEventListener listener) {
		super();
		mContext = context;
		mData = data;
		mListener = listener;
	}

	/**
	 * getCount
	 */
	@Override
	public int getCount() {
		// A null array is treated as an empty list, so getView is never called and the mData
		// accesses below are not reached.
		if (mData == null)
			return 0;
		else {
			return mData.length();
		}
	}

	/**
	 * getItem
	 */
	@Override
	public Object getItem(int position) {
		JSONObject obj = null;
		try {
			// Out-of-range positions make getJSONObject throw, so the trace is printed and null is
			// returned.
			obj = mData.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * getItemId
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * getView
	 */
	@Override
	public View getView(int position, View cellView, ViewGroup parent) {
		// Only a missing row triggers inflation and the findViewById lookups; a recycled row
		// already carries its holder in the tag.
		if (cellView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cellView = layoutInflater.inflate(R.layout.list_station_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.relative_text = (RelativeLayout) cellView
					.findViewById(R.id.relative_text);
			viewHolder.text_name = (TextView) cellView
					.findViewById(R.id.text_name);
			viewHolder.text_id = (TextView) cellView.findViewById(R.id.text_id);
			viewHolder.text_code = (TextView) cellView
					.findViewById(R.id.text_code);
            viewHolder.image_junction = (ImageView)cellView.findViewById(R.id.image_junction);
            viewHolder.image_terminus = (ImageView)cellView.findViewById(R.id.image_terminus);
			// Set once per inflated row; which station a click reports is decided by the position
			// tag rewritten below.
			viewHolder.relative_text.setOnClickListener(this);

			// add viewHolder to cellView set cellView's tag to viewHolder
			cellView.setTag(viewHolder);
			FontUtils.setDefaultFont(mContext, cellView);
		}

		// get viewHolder from cellView
		ViewHolder viewHolder = (ViewHolder) cellView.getTag();
		// Must be refreshed on every bind, otherwise a recycled row would report the station it
		// showed before.
		viewHolder.relative_text.setTag(R.id.TAG_ID, position);

		// clear previous data in cell view
		viewHolder.text_name.setText("");
		viewHolder.text_id.setText("");
		viewHolder.text_code.setText("");
		// Both icons start hidden and are shown only when the row's key exists, so reused rows
		// never keep old icons.
		viewHolder.image_junction.setVisibility(View.GONE);
        viewHolder.image_terminus.setVisibility(View.GONE);
		JSONObject rowData;
		try {
			rowData = mData.getJSONObject(position);
			// The number shown is 1-based: position 0 displays "1", position 9 displays "10".
			String n = String.valueOf(position + 1);
			viewHolder.text_name.setText(rowData.getString("name"));
			// If "code" is missing, getString throws here after the name is already set, so the
			// row shows the name with an empty number and code and no icons.
			viewHolder.text_code.setText(rowData.getString("code"));
			viewHolder.text_id.setText(n);
			// Presence of the key alone turns an icon on; its value is never read.
			if(rowData.has("isJunction")){
                viewHolder.image_junction.setVisibility(View.VISIBLE);
            }
            if(rowData.has("isTerminus")){
                viewHolder.image_terminus.setVisibility(View.VISIBLE);
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return cellView;
	}

	static class ViewHolder {
		RelativeLayout relative_text;
		TextView text_id;
		TextView text_name;
        TextView text_code;
        ImageView image_junction;
        ImageView image_terminus;
	}

	public String replaceNull(String v) {
		if (v.equalsIgnoreCase("null"))
			return "";
		else
			return v;
	}

	/**
	 * onClick
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.relative_text:
			clickView(view);
			break;

		default:
			break;

		}

	}

	public void clickView(View view) {
		int p = Integer
				.parseInt(view.getTag(R.id.TAG_ID).toString());
		JSONObject rowData;
		try {
			rowData = mData.getJSONObject(p);
			onStationSelected(rowData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * onStationSelected
	 */
	@Override
	public void onStationSelected(JSONObject item) {
		// Relays the chosen station to the constructor's listener; a null listener fails here on
		// click.
		mListener.onStationSelected(item);
	}
}
