/*
 * Click callback that receives the shop list and the tapped shop's index.
 */
package com.zennorix.shopapp.listener;

import com.zennorix.shopapp.model.to.ShopTO;

import java.util.List;

public interface OnShopClickedListener {
	
	void onShopClicked(List<ShopTO> shopsList, int position);

}
