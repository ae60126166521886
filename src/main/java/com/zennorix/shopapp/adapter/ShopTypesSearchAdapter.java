/*
 * Renders shop types as rows showing a name and an icon, reusing a ViewHolder kept in the row's
 * tag. The icon comes from a web URL when one is set. Failing that, it comes from a bundled
 * drawable id, and if there is neither it is cleared. setData refills the held list in place and
 * notifies the view.
 */
package com.zennorix.shopapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.helper.ImageHelper;
import com.zennorix.shopapp.model.ShopType;

import java.util.List;

public class ShopTypesSearchAdapter extends ArrayAdapter<ShopType> {
    private static final String TAG = "ShopTypesSearchAdapter";

    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<ShopType> mTypesArray;

    public ShopTypesSearchAdapter(Context context, List<ShopType> types) {
        super(context, R.layout.shop_types_list_row, types);
        this.mContext = context;
        this.mTypesArray = types;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShopType shopType = mTypesArray.get(position);
        String icon = shopType.getIconUrl();
        // Only a positive id counts as a drawable, so 0 means none.
        int drawable = shopType.getDrawable();

        View rowView = convertView;

        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.shop_types_list_row, parent, false);

            // configure view holder
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.text = (TextView) rowView.findViewById(R.id.searchShopTypeName);
            viewHolder.image = (ImageView) rowView.findViewById(R.id.searchShopTypeIcon);

            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.text.setText(shopType.getTitle());

        // The URL takes priority, so a type with both a URL and a drawable shows the web image.
        // The cast needs the context to be an Activity.
        if (icon != null && !icon.isEmpty()) {
            ImageHelper.loadWebImage((Activity)mContext, shopType.getIconUrl(), R.drawable.category_placeholder, holder.image);
        } else if (drawable > 0) {
            holder.image.setImageDrawable(mContext.getResources().getDrawable(drawable));
        } else {
            // Cleared explicitly so that a recycled row does not keep the previous type's icon.
            holder.image.setImageDrawable(null);
        }
        return rowView;
    }

    public void setData(List<ShopType> data) {
        // The list is refilled in place, and a null argument leaves it empty. getTypesArray
        // returns this same live list.
        mTypesArray.clear();
        if (data != null) {
            mTypesArray.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<ShopType> getTypesArray(){
        return mTypesArray;
    }

    static class ViewHolder {
        protected TextView text;
        protected CheckBox checkbox;
        protected ImageView image;
    }

}
