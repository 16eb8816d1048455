package com.landalia;

/** PROVISIONAL (issue 3 writes the real one): the state of the current P2P call. */
public class P2PConnect {
	static int current_state;
	static String current_call_id;

	public static void setCurrent_state(int state) {
		current_state = state;
	}

	public static void setCurrent_call_id(String id) {
		current_call_id = id;
	}
}
