package cn.uc.gamesdk.sa.iface.open;

/** Stand-in for the UC game SDK's callback type (the SDK is not here). */
public interface UCCallbackListener<T> {
	void callback(int statuscode, T data);
}
