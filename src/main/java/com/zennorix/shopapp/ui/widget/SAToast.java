/*
 * Builds a long-duration toast from an inflated layout with a text view and an icon view,
 * positioned with Gravity.FILL. setText and setImage write straight into those inflated views, so
 * callers set both before calling show.
 */
package com.zennorix.shopapp.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.rodadeter.R;

public class SAToast extends Toast
{
	private TextView mText;
	private ImageView mImage;

	public SAToast(Context context)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast_shoapp, null);

		mText = (TextView) layout.findViewById(R.id.shopapp_toast_text);
		mImage = (ImageView) layout.findViewById(R.id.shopapp_toast_icon);

		setGravity(Gravity.FILL, 0, 0);
		setDuration(Toast.LENGTH_LONG);
		setView(layout);
	}

	@Override
    public void setText(CharSequence s)
	{
		mText.setText(s);
	}

	public void setImage(Drawable drawable)
	{
		mImage.setImageDrawable(drawable);
	}
}
