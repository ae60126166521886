/*
 * Renders telephones as one-line rows that show each title, reusing a ViewHolder kept in the row's
 * tag. setData replaces the contents of the held list in place and notifies the view.
 * getTelephonesList returns that same live list, which is the one the superclass displays.
 */
package com.zennorix.shopapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.model.Telephone;

import java.util.List;

public class TelephoneListAdapter extends ArrayAdapter<Telephone> {
    private static final String TAG = "ShopTypesSearchAdapter";

    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<Telephone> mTelephonesArray;

    public TelephoneListAdapter(Context context, List<Telephone> telephones) {
        super(context, R.layout.telephones_list_row, telephones);
        this.mContext = context;
        // The list is stored by reference and shared with the ArrayAdapter superclass, so changes
        // made through setData are seen by both.
        this.mTelephonesArray = telephones;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Telephone telephone = mTelephonesArray.get(position);
        String icon = telephone.getCoverUrl();

        View rowView = convertView;

        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.telephones_list_row, parent, false);

            // configure view holder
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.text = (TextView) rowView.findViewById(R.id.telephoneListNameTV);

            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();
        // The title is the only value bound to the row, and it is set again on every call so
        // recycled rows show the right telephone.
        holder.text.setText(telephone.getTitle());


        return rowView;
    }

    public void setData(List<Telephone> data) {
        // A null argument clears the list and leaves it empty; any other list has its items copied
        // into the held one.
        mTelephonesArray.clear();
        if (data != null) {
            mTelephonesArray.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<Telephone> getTelephonesList(){
        return mTelephonesArray;
    }

    static class ViewHolder {
        protected TextView text;
    }

}
