/*
 * Adapts a JSON array of passenger entries to rows showing a running number, the booking status
 * and the current status. Rows are recycled through a ViewHolder kept in the view tag. Each row is
 * cleared before being filled from the JSON object at its position.
 */
package com.quabera.raileazy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabera.raileazy.R;
import com.fr.font.FontUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassengerListAdapter extends BaseAdapter {

    ViewHolder mViewHolder = null;

    Context mContext;

    JSONArray mData;

    public PassengerListAdapter(Context mContext, JSONArray mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, giving a list with no rows.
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


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_passengers, null);

            ViewHolder mViewHolder = new ViewHolder();

            mViewHolder.text_id = (TextView) view.findViewById(R.id.text_id);
            mViewHolder.text_booking = (TextView) view.findViewById(R.id.text_booking);
            mViewHolder.text_current = (TextView) view.findViewById(R.id.text_current);

             view.setTag(mViewHolder);

             // Fonts are applied once at inflation; reused rows keep them.
             FontUtils.setDefaultFont(mContext, view);
        }

        mViewHolder = (ViewHolder) view.getTag();

        // Text is cleared so a recycled row shows nothing stale if a key is missing and getString
        // throws below.
        mViewHolder.text_id.setText("");
        mViewHolder.text_booking.setText("");
        mViewHolder.text_current.setText("");

        JSONObject item = null;
        try {
            item = mData.getJSONObject(position);

            // Rows are numbered from 1, so position 0 shows "1".
            mViewHolder.text_id.setText(String.valueOf(position+1));
            mViewHolder.text_booking.setText(item.getString("bookingstatus"));
            mViewHolder.text_current.setText(item.getString("currentstatus"));

            // A current status containing "cnf" in any case, such as "CNF/B1/23", shows as
            // "Confirmed" in green. Any other status keeps its text and turns red. Both branches
            // set a colour because a recycled row otherwise keeps the colour of its last use.
            if(item.getString("currentstatus").toLowerCase().contains("cnf")){
                mViewHolder.text_current.setTextColor(mContext.getResources().getColor(R.color.green1));
                mViewHolder.text_current.setText("Confirmed");
            }
            else
             mViewHolder.text_current.setTextColor(mContext.getResources().getColor(R.color.red1));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }


    /**
     * Holds a row's three text views so getView looks them up only when a row is first inflated.
     */
    static class ViewHolder {
        TextView text_id, text_booking, text_current;
    }

}
