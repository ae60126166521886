/*
 * Click callback that receives a boxed shop type id, so the id may be null.
 */
package com.zennorix.shopapp.listener;

public interface OnShopTypeClickedListener {
	
	void onShopTypeClicked(Integer shopTypeId);

}
