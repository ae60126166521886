/*
 * Click callback that receives the telephone list and the tapped entry's index.
 */
package com.zennorix.shopapp.listener;

import com.zennorix.shopapp.model.Telephone;

import java.util.List;

public interface OnTelephoneClicked {
	
	void onTelephoneClicked(List<Telephone> telephonesList, int position);

}
