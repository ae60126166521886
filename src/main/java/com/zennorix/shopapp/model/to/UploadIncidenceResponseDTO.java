/*
 * Carries the outcome of an incidence upload as two int codes, result and error, each zero until
 * set.
 */
package com.zennorix.shopapp.model.to;

public class UploadIncidenceResponseDTO
{
	private int mUploadResult;
	private int mErrorCode;

	public int getUploadResult()
	{
		return mUploadResult;
	}

	public void setUploadResult(int uploadResult)
	{
		this.mUploadResult = uploadResult;
	}

	public int getErrorCode()
	{
		return mErrorCode;
	}

	public void setErrorCode(int errorCode)
	{
		this.mErrorCode = errorCode;
	}
}
