// Stand-in for the iFlytek speech SDK (MSC): told once the synthesiser is ready.
package com.iflytek.cloud;

public interface InitListener {
	// 0 when ready
	void onInit(int code);
}
