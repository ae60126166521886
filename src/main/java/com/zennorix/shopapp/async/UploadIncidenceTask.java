package com.zennorix.shopapp.async;

import android.os.AsyncTask;

import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.listener.OnAsyncTaskCompleted;
import com.zennorix.shopapp.model.ErrorResponse;
import com.zennorix.shopapp.model.to.UploadIncidenceDTO;
import com.zennorix.shopapp.model.to.UploadIncidenceResponseDTO;

/**
 * Runs one incidence upload off the main thread and hands the response to the listener given at
 * construction.
 */
public class UploadIncidenceTask extends
		AsyncTask<UploadIncidenceDTO, Void, UploadIncidenceResponseDTO> {

	private OnAsyncTaskCompleted mListener;

	public UploadIncidenceTask(OnAsyncTaskCompleted listener) {
		this.mListener = listener;
	}

	@Override
	protected UploadIncidenceResponseDTO doInBackground(
			UploadIncidenceDTO... params) {
		// Only the first argument is uploaded; calling execute with no arguments throws here,
		// before the try block.
		UploadIncidenceDTO incidence = params[0];
		FrontController controller = FrontController.getInstance();

		UploadIncidenceResponseDTO result = new UploadIncidenceResponseDTO();
		try {
			result = controller.getIncidenceBO().uploadIncidence(incidence);
		} catch (Exception e) {
			// Any exception becomes a response carrying error code KO_UNKNOWN, so the listener always
			// receives a non-null result to inspect.
			result.setErrorCode(ErrorResponse.KO_UNKNOWN);
		}
		return result;
	}

	protected void onPostExecute(UploadIncidenceResponseDTO result) {
		super.onPostExecute(result);

		// notify the listener with the upload result
		if (mListener != null) {
			mListener.OnTaskCompleted(result);
		}
	}
}
