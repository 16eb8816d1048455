// Stand-in for the iFlytek speech SDK (MSC): its recogniser, named by the app as a type only
// (recognition runs through com.baidu.speech).
package com.iflytek.cloud;

public class SpeechRecognizer {
}
