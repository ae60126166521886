/*
 * Renders news items as list rows with a title and an optional web image. Rows are recycled
 * through a ViewHolder stored in the row's tag. When an item has an image path, the image is
 * loaded through ImageHelper with a placeholder; otherwise the image view is hidden. setData
 * refills the same list the adapter was built with and notifies the list view.
 */
package com.zennorix.shopapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.helper.ImageHelper;
import com.zennorix.shopapp.model.News;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<News> {
    private static final String TAG = "NewsAdapter";

    private final LayoutInflater mInflater;

    private List<News> mNewsList;

    private Context mContext;

    public NewsAdapter(Context context, List<News> news) {
        super(context, R.layout.adapter_news_list_item, news);
        this.mInflater = LayoutInflater.from(context);
        this.mNewsList = news;
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        News news = mNewsList.get(position);

        View rowView = convertView;

        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.adapter_news_list_item, parent, false);

            // configure view holder
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.imageView = (ImageView) rowView.findViewById(R.id.newsListItemImage);
            viewHolder.titleText = (TextView) rowView.findViewById(R.id.newsListItemTitle);
            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.titleText.setText(news.getPublishTitle());

        String imagePath = news.getImage();

        // A null path and an empty path are treated the same, as having no image.
        if (imagePath != null && !imagePath.isEmpty()) {
            // Visibility is reset on every bind, because a recycled row may have been hidden for
            // an earlier item that had no image.
            holder.imageView.setVisibility(View.VISIBLE);
            // The context is cast to Activity, so this adapter has to be built with an Activity
            // rather than an application context.
            ImageHelper.loadWebImage((Activity)mContext, imagePath, R.drawable.shop_placeholder, holder.imageView);
        } else {
            // INVISIBLE rather than GONE keeps the image's layout space, so rows with and without
            // an image keep the same arrangement.
            holder.imageView.setVisibility(View.INVISIBLE);
        }

        return rowView;
    }

    public void setData(List<News> data) {
        // The list is refilled in place, so the superclass and callers of getNewsList see the same
        // items. A null argument just empties the list.
        mNewsList.clear();
        if (data != null) {
            mNewsList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<News> getNewsList() {
        return mNewsList;
    }

    static class ViewHolder {
        protected ImageView imageView;
        protected TextView titleText;
    }

}
