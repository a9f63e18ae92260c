/*
 * Adapts a JSON array of fare rows to list items showing a distance plus a day fare and a midnight
 * fare in rupees. getView reuses a row view and its ViewHolder when the list passes one back. It
 * clears the row's fields, then fills them from the JSON object at that position.
 */
package com.quabera.raileazy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabera.raileazy.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FareListAdapter extends BaseAdapter implements View.OnClickListener {

    ViewHolder mViewHolder = null;

    Context mContext;

    String mType;

    JSONArray mData;

    public FareListAdapter(Context mContext, JSONArray mData, String mType) {
        this.mContext = mContext;
        this.mData = mData;
        this.mType = mType;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the list shows no rows instead of failing.
        return (mData == null) ? 0 : mData.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing when the position holds no JSON object.
        JSONObject item = null;
        try {
            item = mData.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    private void defaultConfiguration(View view, int position) {
        mViewHolder = (ViewHolder) view.getTag();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Inflates and caches child views only for a fresh row; a recycled row already carries its
        // ViewHolder in its tag.
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_fare, null);

            ViewHolder mViewHolder = new ViewHolder();

            mViewHolder.text_km = (TextView) view.findViewById(R.id.text_km);
            mViewHolder.text_day_rate = (TextView) view.findViewById(R.id.text_day_rate);
            mViewHolder.text_midnight_rate = (TextView) view.findViewById(R.id.text_midnight_rate);
            mViewHolder.spacer = view.findViewById(R.id.spacer);
            mViewHolder.relative_container = (RelativeLayout) view.findViewById(R.id.relative_container);

            view.setTag(mViewHolder);

        }

        mViewHolder = (ViewHolder) view.getTag();

        mViewHolder.relative_container.setTag(R.id.TAG_ID, position);
        // Every field is reset before filling, so a recycled row shows nothing stale when a key
        // below is missing and getString throws.
        mViewHolder.spacer.setVisibility(View.GONE);
        mViewHolder.text_km.setText("");
        mViewHolder.text_day_rate.setText("");
        mViewHolder.text_midnight_rate.setText("");

        JSONObject item = null;
        try {
            item = mData.getJSONObject(position);

            mViewHolder.text_km.setText(item.getString("meters_distance"));


            // A fare without a decimal point gets ".00" appended, so "10" shows as "Rs. 10.00"
            // while "10.5" stays "Rs. 10.5".
            String regularFare = item.getString("regular");
            if(!regularFare.contains("."))
                regularFare += ".00";

            String midnightFare = item.getString("midnight");
            if(!midnightFare.contains("."))
                midnightFare += ".00";

            mViewHolder.text_day_rate.setText("Rs. " + regularFare);
            mViewHolder.text_midnight_rate.setText("Rs. " + midnightFare);

            // Only the last row shows the spacer; the reset above hides it again when that view is
            // reused for another position.
            if (position == mData.length() - 1)
                mViewHolder.spacer.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        defaultConfiguration(view, position);

        return view;
    }

    public String replaceNull(String str) {
        return (str.equalsIgnoreCase("null")) ? "" : str;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * name:trimTrailingZeros
     *
     * Utility method for this adapter
     * removes unnecessary trailing zeroes in double values stored as strings
     *
     */
    private static String trimTrailingZeros(String number){
        if(!number.contains(".")){
            return number;
        }

        return number.replaceAll("\\.?0*$", "");
    }

    /**
     * Holds a row's child views so they are looked up once per inflated view rather than on every
     * bind.
     */
    static class ViewHolder {
        TextView text_km,text_day_rate, text_midnight_rate;
        RelativeLayout relative_container;
        View spacer;
    }

}
