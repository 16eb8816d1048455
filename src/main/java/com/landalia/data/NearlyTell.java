package com.landalia.data;

/** A call to a host, as the recent-calls list keeps it. */
public class NearlyTell {
	public String activeUser;
	public String tellId;
	public String tellTime;
	// 0 incoming refused, 1 incoming taken, 2 outgoing refused, 3 outgoing taken
	public int tellState;
}
