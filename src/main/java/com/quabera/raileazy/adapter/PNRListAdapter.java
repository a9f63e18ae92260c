/*
 * Adapts a JSON array of booking records to list rows showing PNR, train name and date, and
 * reports a tapped row's JSON object to a PNRListAdapterListener. Each row's tap target stores its
 * position in its tag. clickView reads that position back to fetch the record from mData, so a tag
 * past the array's end makes the lookup throw and the listener is not called.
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
import com.fr.font.FontUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PNRListAdapter extends BaseAdapter implements View.OnClickListener {

    PNRListAdapterListener mListener;

    ViewHolder mViewHolder = null;

    Context mContext;

    JSONArray mData;

    public PNRListAdapter(Context mContext, JSONArray mData, PNRListAdapterListener mListener) {
        this.mContext = mContext;
        this.mData = mData;
        this.mListener = mListener;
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
            view = inflater.inflate(R.layout.list_item_pnr, null);

            ViewHolder mViewHolder = new ViewHolder();

            mViewHolder.text_pnr = (TextView) view.findViewById(R.id.text_pnr);
            mViewHolder.text_train_name = (TextView) view.findViewById(R.id.text_train_name);
            mViewHolder.text_date = (TextView) view.findViewById(R.id.text_date);
            mViewHolder.relative_selector = (RelativeLayout) view.findViewById(R.id.relative_selector);

            view.setTag(mViewHolder);

            // Fonts are applied once when the row is inflated, not again each time it is reused.
            FontUtils.setDefaultFont(mContext, view);
        }

        mViewHolder = (ViewHolder) view.getTag();

        // Clearing first keeps a recycled row from showing another booking's text if a key is
        // missing below. Updating the tag keeps taps pointing at this position.
        mViewHolder.text_pnr.setText("");
        mViewHolder.text_train_name.setText("");
        mViewHolder.text_date.setText("");
        mViewHolder.relative_selector.setTag(position);

        JSONObject item = null;
        try {
            item = mData.getJSONObject(position);

            mViewHolder.text_pnr.setText(item.getString("pnr"));
            mViewHolder.text_train_name.setText(item.getString("trainName"));
            mViewHolder.text_date.setText(item.getString("trainDate"));

            // Reached only when all three keys were read. On a reused view the listener may
            // already be set from earlier use, and the tag set above makes it report this row.
            mViewHolder.relative_selector.setOnClickListener(this);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.relative_selector:
                clickView(view);
                break;
        }
    }

    /**
     * Parses the position stored in the tag by getView and passes the record at that position to
     * the listener.
     */
    public void clickView(View v) {
        int position = Integer.parseInt(v.getTag().toString());

        JSONObject item = null;
        try {
            item = mData.getJSONObject(position);
            mListener.onPNRClick(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static class ViewHolder {
        TextView text_pnr, text_train_name, text_date;
        RelativeLayout relative_selector;
    }

    /**
     * Implemented by the screen hosting the list so it can act on the booking record the user
     * chose.
     */
    public interface PNRListAdapterListener {
        public void onPNRClick(JSONObject jsonObject);
    }

}
