/*
 * Static helpers that each create and show a new toast. Error and success messages use SAToast
 * with a matching icon, and info messages use a plain Android toast shown for the long duration.
 */
package com.zennorix.shopapp.util;

import android.content.Context;
import android.widget.Toast;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.ui.widget.SAToast;

public class CommonDialogs {

    public static void showErrorMessage(Context pContext, String pMessage) {
        SAToast toast = new SAToast(pContext);
        toast.setText(pMessage);
        toast.setImage(pContext.getResources().getDrawable(
                R.drawable.ic_error_check));
        toast.show();
    }

    public static void showSuccessMessage(Context pContext, String pMessage) {
        SAToast toast = new SAToast(pContext);
        toast.setText(pMessage);
        toast.setImage(pContext.getResources().getDrawable(R.drawable.ic_correct_check));
        toast.show();
    }

    public static void showInfoMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
