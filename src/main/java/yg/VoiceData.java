/*
 * Holds the shared constants of the voice command flow: integer word types that
 * VoiceTool.GetWordsInfo stores under "Type" and VoiceTool.CommandWords switches on, control-code
 * strings, answer tags used as keys when VoiceTool.getAnAnswerRander looks up a spoken reply, and
 * function-type strings.
 */
package yg;

public class VoiceData {
    //设置词类型
    // 未识别的
    // 无意义
    // 控制码
    // 当询问用户问题操作
    public static final int VOICEWORDTYPE_UNKNOWN = -1;
    /**
     * Empty input is typed 0, a site, adjective or verb match yields 1, and a failed match yields
     * -1.
     */
    public static final int VOICEWORDTYPE_NOTHING = 0;
    public static final int VOICEWORDTYPE_CONTROLCODE = 1;
    public static final int VOICEWORDTYPE_QUESTION = 2;


    //控制码类型
    /////////////////////////////////////////////////////////////////
    public static final String VOICECONTROLCODE_OPEN="OPEN";//打开
    public static final String VOICECONTROLCODE_CLOSE="CLOSE";//关闭
    public static final String VOICECONTROLCODE_CHANGE="CHANGE";//改变
    /////////设置规则返回的标识///////////////////////////////////////
    public static final String VOICEANSWERTAG_UNKNOW="UNKNOW";//未匹配到的
    public static final String VOICEANSWERTAG_EMPTY="EMPTY";//无意义干扰词
    public static final String VOICEANSWERTAG_HAVEDONE="HAVEDONE";//已经完成
    public static final String VOICEANSWERTAG_WILLLEAVE="WILLLEAVE";     //即将退出
    public static final String VOICEANSWERTAG_SLEEP="SLEEP";     //休眠
    public static final String VOICEANSWERTAG_WEAKUP="WEAK_UP";//唤醒
    public static final String VOICEANSWERTAG_CONTROL="CONTROL";//控制
    ///////////////////设置规则中的功能类型

    public static final String VOICEOTHERPARAM_VEDIO="VEDIO";//视频
    public static final String VOICEOTHERPARAM_ALARM="ALARM";//报警




    public VoiceData(){//构建函数
    }



}
