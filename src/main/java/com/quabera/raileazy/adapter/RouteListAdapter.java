/*
 * Backs an Android list of route entries held in a JSONArray. getCount and getItem read the array
 * directly. getView inflates list_route_item only when no recycled row is passed in, caches its
 * views in a ViewHolder kept as the row's tag, and rebinds the name and the junction and terminus
 * icons on every call. Each row's clickable RelativeLayout carries its position under R.id.TAG_ID,
 * which clickView parses back to fetch the JSON object. That object is then relayed through
 * onRouteSelected to the listener given to the constructor.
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
import com.quabera.raileazy.listener.RouteListAdapterEventListener;
import com.fr.font.FontUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteListAdapter extends BaseAdapter implements View.OnClickListener,RouteListAdapterEventListener {
	
	Context mContext; 
	JSONArray mData; 
	List<View> mViews;
	RouteListAdapterEventListener mListener;
	ViewHolder mViewHolder = null;
	
	public RouteListAdapter(Context context, JSONArray data, RouteListAdapterEventListener listener) { 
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
		// A null array gives an empty list instead of failing, and because the count is zero
		// getView is never asked for a row.
		if(mData==null) return 0;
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
			// An index outside the array makes getJSONObject throw, so the exception is printed
			// and null is returned to the caller.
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
		// Inflation and the findViewById lookups run only for new rows; recycled rows reuse the
		// holder stored in their tag.
		if(cellView==null) { 
			LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cellView = layoutInflater.inflate(R.layout.list_route_item, null);
			ViewHolder viewHolder = new ViewHolder(); 
			viewHolder.relative_text = (RelativeLayout)cellView.findViewById(R.id.relative_text);
			viewHolder.text_name = (TextView)cellView.findViewById(R.id.text_name);
            viewHolder.image_junction = (ImageView)cellView.findViewById(R.id.image_junction);
            viewHolder.image_terminus = (ImageView)cellView.findViewById(R.id.image_terminus);
			// The listener is attached once per inflated row; the row it reports comes from the
			// position tag refreshed on each bind.
			viewHolder.relative_text.setOnClickListener(this);
				
			//add viewHolder to cellView set cellView's tag to viewHolder
			cellView.setTag(viewHolder);
			// Called only on newly inflated rows; recycled rows skip this call.
			FontUtils.setDefaultFont(mContext, cellView);
		}
		
		//get viewHolder from cellView
		ViewHolder viewHolder = (ViewHolder) cellView.getTag();
		// Rewritten on every bind because a recycled row may have shown another entry; clickView
		// parses this tag back into an index.
		viewHolder.relative_text.setTag(R.id.TAG_ID, position);
		
		//clear previous data in cell view 
		viewHolder.text_name.setText("");
		// Icons are hidden first so a reused row does not keep a previous entry's icon; they
		// reappear only when the matching key is present.
		viewHolder.image_junction.setVisibility(View.GONE);
        viewHolder.image_terminus.setVisibility(View.GONE);
		JSONObject rowData;
		try { 
			rowData = mData.getJSONObject(position); 
			viewHolder.text_name.setText(rowData.getString("name"));		
			// Only the key's presence is checked, not its value.
			if(rowData.has("isJunction")){
                viewHolder.image_junction.setVisibility(View.VISIBLE);
            }
            if(rowData.has("isTerminus")){
                viewHolder.image_terminus.setVisibility(View.VISIBLE);
            }
		} catch (JSONException e) { 
			// If "name" is missing, getString throws before the flags are read, leaving the row
			// with empty text and both icons hidden.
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
		if(v.equalsIgnoreCase("null")) return "";
		else return v;
	}
	
	
	/**
	 * onClick
	 */
	@Override
	public void onClick(View view) { 
		switch(view.getId()) { 
		
			case R.id.relative_text:
				clickView(view);
				break;
				
			default:
				break;
		
		}
		
	}

	public void clickView(View view) { 
		// The tag holds the boxed position, so toString followed by parseInt recovers the int,
		// e.g. 3 becomes "3" and then 3.
		int p = Integer.parseInt(view.getTag(R.id.TAG_ID).toString());
		JSONObject rowData;
		try { 
			rowData =  mData.getJSONObject(p);
			onRouteSelected(rowData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * onRouteSelected
	 */
	@Override
	public void onRouteSelected(JSONObject item) { 
		// Pure relay to the constructor's listener; a null listener would throw here on the first
		// click.
		mListener.onRouteSelected(item);
	} 
	
}
