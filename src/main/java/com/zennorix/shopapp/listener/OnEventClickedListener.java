/*
 * Click callback that receives the whole event list and the tapped item's index.
 */
package com.zennorix.shopapp.listener;

import com.zennorix.shopapp.model.Event;

import java.util.List;

public interface OnEventClickedListener {
	
	void onEventClicked(List<Event> eventsList, int position);

}
