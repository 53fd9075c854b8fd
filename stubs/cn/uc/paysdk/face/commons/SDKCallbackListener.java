package cn.uc.paysdk.face.commons;

/** Stand-in for the UC pay SDK's result listener (the SDK is not here). */
public interface SDKCallbackListener {
	void onSuccessful(int code, Response response);

	void onErrorResponse(SDKError error);
}
