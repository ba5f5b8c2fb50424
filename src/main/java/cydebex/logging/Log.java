package cydebex.logging;

/**
 * One send attempt: the number, the message as logged and its result.
 */
public class Log {

	private String phoneNo;
	private String msg;
	private String result;
	
	public Log(String phoneNo, String msg, String result) {
		this.phoneNo = phoneNo;
		this.msg = msg;
		this.result = result;
	}
	
	public String getPhoneNo() {
		return phoneNo;
	}
	
	public String getMsg() {
		return msg;
	}
	
	public String getResult() {
		return result;
	}
	
	public void setResult(String result) {
		this.result = result;
	}
	
}
