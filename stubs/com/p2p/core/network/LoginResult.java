// Stand-in for the camera P2P SDK's account cloud: the answer to a login, read from the JSON that
// NetManager.login returns.
package com.p2p.core.network;

public class LoginResult {
	public String error_code;
	public String contactId;
	public String phone;
	public String email;
	public String sessionId;
	public String rCode1;
	public String rCode2;
	public String countryCode;
}
