package cn.uc.paysdk.face.commons;

/** Stand-in for the UC pay SDK's response (the SDK is not here): 100 init, 101 payment. */
public class Response {
	public static final int INIT = 100;
	public static final int PAY = 101;

	private int type;
	private String data;
	private String message;

	public Response(int type, String data) {
		this.type = type;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public String getData() {
		return data;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
