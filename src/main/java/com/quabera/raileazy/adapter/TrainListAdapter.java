/*
 * Binds train rows in one of two layouts that share a single inflated item. When the type is "all
 * india", the relative_mail block shows name, number, endpoints, times, travel time and run days.
 * Any other type shows the relative_local block with from and to names, times, a SLOW or FAST
 * label and a run-day note. The constructor splits the type on ":" into mType, which picks the
 * layout, and mLine, which goes into local bookmark records. Row and bookmark-button clicks carry
 * the row position as a plain view tag. onClick sends them to clickView, which forwards the JSON
 * row to the listener, or to a bookmark method that toggles the button and updates the stored ids
 * and list through ApplicationVariables.
 */
package com.quabera.raileazy.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabera.raileazy.R;
import com.quabera.raileazy.listener.TrainListAdapterEventListener;
import com.quabera.raileazy.util.ApplicationVariables;
import com.quabera.raileazy.util.Util;
import com.fr.font.FontUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainListAdapter extends BaseAdapter implements View.OnClickListener,TrainListAdapterEventListener {
	
	Context mContext; 
	JSONArray mData; 
	List<View> mViews;
	TrainListAdapterEventListener mListener;
	ViewHolder mViewHolder = null;
	String mType ="";
	String mLine = "";

	
	/**
	 * @param type list type, optionally followed by ":" and the line name
	 */
	public TrainListAdapter(Context context, JSONArray data, TrainListAdapterEventListener listener,String type) { 
		super();
		mContext = context;
		mData = data;
		mListener = listener;
		// For example, "local:x" gives mType "local" and mLine "x", while "all india" leaves mLine
		// empty. Only the first two pieces are kept, and a null type throws here.
		if(!type.contains(":")){
			mType = type;
		}
		else{
			mType = type.split(":")[0];
			mLine = type.split(":")[1];
		}
	}
	/**
	 * getCount
	 */
	@Override
	public int getCount() { 
		// A null array means zero rows, so getView, which calls mData.length() unguarded, is not
		// reached.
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
			// A bad position makes getJSONObject throw, so the trace is printed and null is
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
		// All child views of both layouts are looked up once per inflated row and cached in the
		// holder kept as the row tag.
		if(cellView==null) { 
			LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cellView = layoutInflater.inflate(R.layout.list_item_train, null);
			ViewHolder viewHolder = new ViewHolder(); 
			viewHolder.text_local_name = (TextView)cellView.findViewById(R.id.text_local_name);
			viewHolder.text_local_dest = (TextView)cellView.findViewById(R.id.text_local_dest);
			viewHolder.text_local_src = (TextView)cellView.findViewById(R.id.text_local_src);
			viewHolder.text_local_dest_time = (TextView)cellView.findViewById(R.id.text_local_dest_time);
			viewHolder.text_local_src_time = (TextView)cellView.findViewById(R.id.text_local_src_time);
			viewHolder.text_local_speed_type = (TextView)cellView.findViewById(R.id.text_local_speed_type);
			viewHolder.text_local_total_cars = (TextView)cellView.findViewById(R.id.text_local_total_cars);
			viewHolder.text_local_no = (TextView)cellView.findViewById(R.id.text_local_no);
			viewHolder.relative_mail = (RelativeLayout)cellView.findViewById(R.id.relative_mail);
			viewHolder.relative_local = (RelativeLayout)cellView.findViewById(R.id.relative_local);
			viewHolder.button_bookmark_local = (Button)cellView.findViewById(R.id.button_bookmark_local);
			viewHolder.divider = cellView.findViewById(R.id.divider);
			viewHolder.spacer = cellView.findViewById(R.id.spacer);
			viewHolder.text_name = (TextView)cellView.findViewById(R.id.text_name);
			viewHolder.text_dest = (TextView)cellView.findViewById(R.id.text_dest);
			viewHolder.text_src = (TextView)cellView.findViewById(R.id.text_src);
			viewHolder.text_dest_time = (TextView)cellView.findViewById(R.id.text_dest_time);
			viewHolder.text_src_time = (TextView)cellView.findViewById(R.id.text_src_time);
			viewHolder.text_time = (TextView)cellView.findViewById(R.id.text_time);
			viewHolder.text_days = (TextView)cellView.findViewById(R.id.text_days);
			viewHolder.text_no = (TextView)cellView.findViewById(R.id.text_no);
			viewHolder.image_speed_type = (ImageView)cellView.findViewById(R.id.image_speed_type);
			viewHolder.button_bookmark = (Button)cellView.findViewById(R.id.button_bookmark);
			
			//add viewHolder to cellView set cellView's tag to viewHolder
			cellView.setTag(viewHolder);
			FontUtils.setDefaultFont(mContext, cellView);
		}
		
		//get viewHolder from cellView
		ViewHolder viewHolder = (ViewHolder) cellView.getTag();
		
		// Every widget either branch touches is reset first, since a recycled row may come from
		// the other layout or from another train. text_local_speed_type is made visible again
		// because the local branch can hide it.
		viewHolder.relative_local.setVisibility(View.GONE);
		viewHolder.relative_mail.setVisibility(View.GONE);
		viewHolder.image_speed_type.setVisibility(View.GONE);
		viewHolder.divider.setVisibility(View.GONE);
		viewHolder.spacer.setVisibility(View.GONE);
		viewHolder.text_local_speed_type.setVisibility(View.VISIBLE);
		viewHolder.text_name.setText("");
		viewHolder.text_dest.setText("");
		viewHolder.text_dest_time.setText("");
		viewHolder.text_src_time.setText("");
		viewHolder.text_src.setText("");
		viewHolder.text_no.setText("");
		viewHolder.text_days.setText("");
		viewHolder.text_time.setText("");
		viewHolder.text_local_name.setText("");
		viewHolder.text_local_dest.setText("");
		viewHolder.text_local_src.setText("");
		viewHolder.text_local_no.setText("");
		viewHolder.text_local_src_time.setText("");
		viewHolder.text_local_dest_time.setText("");
		viewHolder.text_local_speed_type.setText("");
		viewHolder.text_local_total_cars.setText("");
		viewHolder.button_bookmark.setSelected(false);
		viewHolder.button_bookmark_local.setSelected(false);
		
		
		JSONObject rowData;
		try { 
			rowData = mData.getJSONObject(position); 
			// The comparison ignores case; any other mType, including an empty one, takes the
			// local branch.
			if(mType.equalsIgnoreCase("all india")){
				viewHolder.relative_local.setVisibility(View.GONE);
				viewHolder.relative_mail.setVisibility(View.VISIBLE);
				// The divider separates rows, so the last row, at index length minus 1, shows
				// none.
				if(position==mData.length()-1)
				{
					viewHolder.divider.setVisibility(View.GONE);
				}
				else
				{
					viewHolder.divider.setVisibility(View.VISIBLE);
				}
				// These tags are plain Integers, not keyed by R.id.TAG_ID, and clickView and the
				// bookmark methods read them with getTag().
				viewHolder.relative_mail.setTag(position);
				viewHolder.button_bookmark.setTag(position);
				viewHolder.relative_mail.setOnClickListener(this);
				viewHolder.button_bookmark.setOnClickListener(this);
				viewHolder.text_name.setText(rowData.getString("trainName"));		
				viewHolder.text_dest.setText(rowData.getString("actualDestination"));
				viewHolder.text_src.setText(rowData.getString("sourceStation"));
				viewHolder.text_src_time.setText(Util.getFormattedTime(rowData.getString("departure")));
				viewHolder.text_dest_time.setText(Util.getFormattedTime(rowData.getString("arrival")));
				viewHolder.text_no.setText(" - " + rowData.getString("trainNo"));
				// Every dot becomes a colon, so "2.30" is shown as "2:30"; values without a dot
				// are shown unchanged.
				if(rowData.getString("travelTime").contains(".")){
					viewHolder.text_time.setText(rowData.getString("travelTime").replace(".", ":"));
				}
				else{
					viewHolder.text_time.setText(rowData.getString("travelTime"));
				}

				// The button is selected when this row's trainId is one of the stored
				// comma-separated bookmark ids.
				String bookmarkedTrains = ApplicationVariables.getBookmarkedTrainNos(mContext);
				// Wrapping both sides in commas matches whole ids only. With stored "12,345", id
				// 34 looks for ",34," in ",12,345," and fails, while id 345 matches.
				if((","+bookmarkedTrains+",").contains(","+rowData.getInt("trainId")+",")){
					viewHolder.button_bookmark.setSelected(true);
				}
				// Html.fromHtml parses the string returned by Util.rundays as markup before it is
				// shown.
				viewHolder.text_days.setText(Html.fromHtml(Util.rundays(rowData.getString("rundays"))));
			}
			else {
				viewHolder.relative_local.setTag(position);
				viewHolder.button_bookmark_local.setTag(position);
				viewHolder.relative_local.setOnClickListener(this);
				viewHolder.button_bookmark_local.setOnClickListener(this);
				viewHolder.relative_local.setVisibility(View.VISIBLE);
				viewHolder.relative_mail.setVisibility(View.GONE);
				String trainfromto = rowData.getString("fromname")+" - "+rowData.getString("toname");
				viewHolder.text_local_name.setText(trainfromto);
				viewHolder.text_local_src_time.setText(Util.getFormattedTime(rowData.getString("departure")));
				viewHolder.text_local_dest_time.setText(Util.getFormattedTime(rowData.getString("arrival")));
				viewHolder.text_local_dest.setText(rowData.getString("actualDestination"));
				viewHolder.text_local_src.setText(rowData.getString("sourceStation"));
				// The number is filled in but the view is hidden on the next line, so it never
				// shows.
				viewHolder.text_local_no.setText(" - "+rowData.getInt("trainId"));
				viewHolder.text_local_no.setVisibility(View.GONE);
				// "local" is tested before "fast", so a name containing both is labelled SLOW. A
				// name with neither hides both the icon and the label.
				if(rowData.getString("trainName").toLowerCase().contains("local")){
					viewHolder.image_speed_type.setVisibility(View.VISIBLE);
					viewHolder.text_local_speed_type.setText("SLOW");
				}
				else if(rowData.getString("trainName").toLowerCase().contains("fast")){
					viewHolder.image_speed_type.setVisibility(View.VISIBLE);
					viewHolder.text_local_speed_type.setText("FAST");
				}
				else{
					viewHolder.image_speed_type.setVisibility(View.GONE);
					viewHolder.text_local_speed_type.setVisibility(View.GONE);
				}
				if(rowData.has("rundays")){
					// Both tests are made on lowercased text. For example, "Expt Su" shows "Not on
					// Sunday", while "daily" shows "DAILY". Without the key, the field stays empty
					// from the reset above.
					if(rowData.getString("rundays").toLowerCase().contains("su")&&rowData.getString("rundays").toLowerCase().contains("expt")){
						viewHolder.text_local_total_cars.setText("Not on Sunday");
					}
					else{
						viewHolder.text_local_total_cars.setText(rowData.getString("rundays").toUpperCase());
					}
				}
				
				// Same whole-id comma matching as the national branch, applied to the local
				// bookmark button.
				String bookmarkedTrains = ApplicationVariables.getBookmarkedTrainNos(mContext);
				if((","+bookmarkedTrains+",").contains(","+rowData.getInt("trainId")+",")){
					viewHolder.button_bookmark_local.setSelected(true);
				}
			}
		} catch (JSONException e) { 
		}
		
		// Placed outside the try so the last row gets its spacer even when binding fails partway.
		if(position==mData.length()-1){
			viewHolder.spacer.setVisibility(View.VISIBLE);
		}
		
		return cellView;
	}

	
	/**
	 * onClick
	 */
	@Override
	public void onClick(View view) { 
		// Both row containers open the train, while each bookmark button has its own handler,
		// because local and national bookmark records differ.
		switch(view.getId()) { 
		
			case R.id.relative_mail:
				clickView(view);
				break;
				
			case R.id.relative_local:
				clickView(view);
				break;
				
			case R.id.button_bookmark:
				bookmarkNationalTrain(view);
				break;
				
			case R.id.button_bookmark_local:
				bookmarkLocalTrain(view);
				break;
				
			default:
				break;
		
		}
		
	}

	public void clickView(View view) { 
		// The tag is the Integer position set in getView; a view without a tag would fail here
		// with a NullPointerException.
		int p = Integer.parseInt(view.getTag().toString());
		JSONObject rowData;
		try { 
			rowData =  mData.getJSONObject(p);
			onTrainSelected(rowData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void bookmarkLocalTrain(View view){
		int p = Integer.parseInt(view.getTag().toString());
		JSONObject rowData;
		try {
			rowData = mData.getJSONObject(p);
			// The selected state flips first, and updateBookmarkedTrainNos then receives only the
			// id, with no added-or-removed flag.
			if(view.isSelected()){
				view.setSelected(false);
			}
			else{
				view.setSelected(true);
			}
			ApplicationVariables.updateBookmarkedTrainNos(mContext, rowData.getInt("trainId")+"");
			// The local record holds type "local", the id as an int, the line parsed in the
			// constructor, and the full train row.
			JSONObject temp = new JSONObject();
			temp.put("type", "local");
			temp.put("id", rowData.getInt("trainId"));
			temp.put("line", mLine);
			temp.put("train", rowData);
			ApplicationVariables.updateBookmarkedTrainList(mContext, temp);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void bookmarkNationalTrain(View view){
		int p = Integer.parseInt(view.getTag().toString());
		JSONObject trainData;
		try {
			trainData = mData.getJSONObject(p);
			// The inner catch covers toggling and storing; the outer one covers fetching the row.
			// Both only print the trace.
			try{
				if(view.isSelected()){
					view.setSelected(false);
				}
				else{
					view.setSelected(true);
				}
				ApplicationVariables.updateBookmarkedTrainNos(mContext, trainData.getInt("trainId")+"");
				JSONObject temp = new JSONObject();
				// Unlike the local record, the id is stored as a string and no line is included.
				temp.put("type", "all india");
				temp.put("id", trainData.getInt("trainId")+"");
				temp.put("train", trainData);
				ApplicationVariables.updateBookmarkedTrainList(mContext, temp);
			}catch(JSONException e){
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * onTrainSelected
	 */
	@Override
	public void onTrainSelected(JSONObject item) { 
		// Relays the selected train to the constructor's listener; a null listener throws on the
		// first row click.
		mListener.onTrainSelected(item);
	}
	
	private String colorAndBold(String text) { 
		return "<b><font color='black'>" + text + "</font></b>";
	}
	
	static class ViewHolder{
		RelativeLayout relative_mail;
		RelativeLayout relative_local;
		TextView text_dest;
		TextView text_src;
		TextView text_src_time;
		TextView text_dest_time;
		TextView text_time;
		TextView text_days;
		TextView text_name;
		TextView text_no;
		Button button_bookmark;
		View divider;
		View spacer;
		TextView text_local_name;
		TextView text_local_dest;
		TextView text_local_src;
		TextView text_local_dest_time;
		TextView text_local_src_time;
		TextView text_local_speed_type;
		TextView text_local_total_cars;
		TextView text_local_no;
		Button button_bookmark_local;
		ImageView image_speed_type;
	}
	
}
