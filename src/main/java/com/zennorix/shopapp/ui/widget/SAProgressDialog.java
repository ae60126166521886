/*
 * Shows a spinner progress dialog with a custom theme and layout, and writes its message into the
 * layout's own TextView. setMessage keeps the text so that onCreate can apply it once the layout
 * exists. Later calls update the view directly.
 */
package com.zennorix.shopapp.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zennorix.rodadeter.R;

public class SAProgressDialog extends ProgressDialog
{
	private CharSequence mMessage;
	private TextView mMessageView;

	public SAProgressDialog(Context context)
	{
		super(context, R.style.CustomDialogTheme);
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.progress_dialog_shopapp);
		mMessageView = (TextView) findViewById(R.id.shopapp_progress_bar_message);
		mMessageView.setText(mMessage);
	}

	@Override
	public void show()
	{
		super.show();
	}

	@Override
	public void setMessage(CharSequence message)
	{
		super.setMessage(message);
		mMessage = message;
		// Before onCreate runs, the view is null, so the text is only kept in mMessage and applied
		// when the layout is inflated.
		if (mMessageView != null) {
			mMessageView.setText(message);
		}
	}
}
