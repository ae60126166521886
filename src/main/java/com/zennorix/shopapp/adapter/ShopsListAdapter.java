/*
 * Renders shops as rows with a cover image, a type icon, a name, a description and an association
 * badge. Each bind first reads every field it needs from the shop, then reuses or builds a
 * ViewHolder stored in the row's tag. Both images go through ImageHelper with a placeholder
 * whether or not a URL is present. The badge shows only for one exact association name. setData
 * refills the final list in place and notifies the view.
 */
package com.zennorix.shopapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.helper.ImageHelper;
import com.zennorix.shopapp.model.to.ShopTO;

import java.util.List;

public class ShopsListAdapter extends ArrayAdapter<ShopTO> {
    private static final String TAG = "ShopsListAdapter";

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Final because setData changes this list's contents but never replaces it. The superclass
     * holds the same list.
     */
    private final List<ShopTO> mShopsArray;

    public ShopsListAdapter(Context context, List<ShopTO> shops) {
        super(context, R.layout.shop_list_line, shops);
        this.mContext = context;
        this.mShopsArray = shops;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every field is bound again on each call, so a recycled row never shows values left over
        // from an earlier shop.
        final ShopTO shop = mShopsArray.get(position);
        String coverUrl = shop.getCoverUrl();
        String typeIconUrl = shop.getTypeIcon();
        String associationName = shop.getAssociationName();
        String name = shop.getTitle();
        String description = shop.getDescription();


        View rowView = convertView;

        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.shop_list_line, parent, false);

            ViewHolder shopViewHolder = new ViewHolder();
            shopViewHolder.shopImage = (ImageView) rowView.findViewById(R.id.lineImageView);
            shopViewHolder.typeIcon = (ImageView) rowView.findViewById(R.id.lineCategoryIcon);
            shopViewHolder.shopName = (TextView) rowView.findViewById(R.id.lineTextView);
            shopViewHolder.shopDescription = (TextView) rowView.findViewById(R.id.lineDescriptionView);
            shopViewHolder.associationIcon = (ImageView) rowView.findViewById(R.id.shopsListAssociationIV);

            rowView.setTag(shopViewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.shopName.setText(name);
        holder.shopDescription.setText(description);

        // An empty or null URL shows the placeholder; a null load also cancels the pending load of
        // a recycled row.
        if (coverUrl != null && !coverUrl.isEmpty()) {
            ImageHelper.loadWebImage((Activity)mContext, coverUrl, R.drawable.shop_placeholder, holder.shopImage);
        } else {
            ImageHelper.loadWebImage((Activity)mContext, null, R.drawable.shop_placeholder, holder.shopImage);
        }

        // Same pattern as the cover: a missing icon URL still goes through the loader with null,
        // so the category placeholder replaces any icon from a recycled row.
        if (typeIconUrl != null && !typeIconUrl.isEmpty()) {
            ImageHelper.loadWebImage((Activity)mContext, typeIconUrl, R.drawable.category_placeholder, holder.typeIcon);
        } else {
            ImageHelper.loadWebImage((Activity)mContext, null, R.drawable.category_placeholder, holder.typeIcon);
        }

        // The match is exact and case-sensitive. Only "ARC" shows the badge; null or any other
        // name hides it.
        if (associationName != null && associationName.equals("ARC")) {
           holder.associationIcon.setVisibility(View.VISIBLE);
            Drawable associationIcon = mContext.getResources().getDrawable(R.drawable.ic_association);
            holder.associationIcon.setImageDrawable(associationIcon);
        } else {
            // INVISIBLE keeps the badge's layout space, so the row does not reflow between shops
            // with and without it.
            holder.associationIcon.setVisibility(View.INVISIBLE);

        }

        return rowView;
    }

    public void setData(List<ShopTO> data) {
        // The list is cleared and refilled in place, so the list returned by getShopsList stays
        // current. A null argument leaves it empty.
        mShopsArray.clear();
        if (data != null) {
            mShopsArray.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<ShopTO> getShopsList(){
      return mShopsArray;
    }

    static class ViewHolder {
        protected ImageView shopImage;
        protected ImageView typeIcon;
        protected TextView shopName;
        protected TextView shopDescription;
        protected ImageView associationIcon;
    }

}
