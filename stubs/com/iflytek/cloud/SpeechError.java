// Stand-in for the iFlytek speech SDK (MSC): the error a synthesis ends with; the stand-in
// synthesiser never fails, so it hands in none.
package com.iflytek.cloud;

public class SpeechError {
}
