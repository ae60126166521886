/*
 * Parses one string of phone entries into a list of maps, each holding a name under
 * TELEPHONE_NAME_KEY and a number under TELEPHONE_VALUE_KEY.
 */
package com.zennorix.shopapp.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TelephonesUtils
{

	public static final String TELEPHONE_NAME_KEY = "key";
	public static final String TELEPHONE_VALUE_KEY = "value";

	/**
	 * Splits the input on commas, then each part on colons. Only parts with exactly two pieces and
	 * a non-empty number are kept, with no trimming. Example: "Office:123,Fax:,x:y:z" yields one
	 * map, {key=Office, value=123}. "Fax:" splits to a single piece because trailing empty strings
	 * are dropped, and "x:y:z" has three pieces. Null input gives an empty list.
	 */
	public static final ArrayList<HashMap<String, String>> splitTelephones(String pTelephones_string)
	{
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();

		String telephones_list[];

		if (pTelephones_string != null)
		{
			telephones_list = pTelephones_string.split(",");

			for (int i = 0; i < telephones_list.length; i++)
			{
				String telephone_number_list[] = telephones_list[i].split(":");
				if (telephone_number_list.length == 2 && !TextUtils.isEmpty(telephone_number_list[1]))
				{
					HashMap<String, String> data = new HashMap<String, String>();
					data.put(TELEPHONE_NAME_KEY, telephone_number_list[0]);
					data.put(TELEPHONE_VALUE_KEY, telephone_number_list[1]);
					result.add(data);
				}

			}
		}

		return result;
	}

}
