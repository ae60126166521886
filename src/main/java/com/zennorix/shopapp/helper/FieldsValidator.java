package com.zennorix.shopapp.helper;

import android.util.Patterns;

/**
 * Checks of the contact fields the user types or the server sends.
 */
public class FieldsValidator {

	/**
	 * Digits with an optional leading "+" and spaces between them, at least six characters.
	 */
	private static final String TELEPHONE_PATTERN = "\\+?[0-9][0-9 ]{5,}";

	public static boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static boolean isValidTelephone(String telephone) {
		return telephone.matches(TELEPHONE_PATTERN);
	}
}
