/*
 * Click callback that receives the news list and the tapped item's index.
 */
package com.zennorix.shopapp.listener;

import com.zennorix.shopapp.model.News;

import java.util.List;

public interface OnNewsItemClickedListener {
	
	void onNewsItemClicked(List<News> newsList, int position);

}
