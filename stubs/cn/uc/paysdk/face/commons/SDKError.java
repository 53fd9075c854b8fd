package cn.uc.paysdk.face.commons;

/** Stand-in for the UC pay SDK's error (the SDK is not here). */
public class SDKError {
	private String message;

	public SDKError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
