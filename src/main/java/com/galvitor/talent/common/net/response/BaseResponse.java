/*
 * Holds only the success flag. HttpRequest.execute clears it at the start and sets it only after
 * the whole exchange has worked.
 */
package com.galvitor.talent.common.net.response;

/**
 * A response whose @JsonField fields HttpRequest fills from the body.
 */
public class BaseResponse {
	
	private boolean success;
	
	public boolean isSuccess() {
		return success;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}
}
