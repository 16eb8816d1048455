/*
 * Turns a recognised phrase into either a spoken reply or a device-control request. CommandWords
 * asks GetWordsInfo to classify the phrase. GetWordsInfo reloads the static product, site, verb
 * and adjective lists for the current contact, then fuzzy-matches the phrase against them in a
 * fixed order: sites, products, adjectives, verbs. Each matcher keeps the best entry that scores
 * above the shared threshold fazhi. CommandWords then switches on the resulting Type and passes a
 * randomly chosen stored answer for the chosen tag to VoiceAPI.SpeakString.
 */
package yg;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.caldevia.PafStringTool;
import com.caldevia.PafX7DB;
import com.x7.data.Config;
import com.x7.data.LocalConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceTool {
    static ArrayList<String> VOICE_INTERROGATIVE=new ArrayList<String>();//疑问词词库数组
    static JSONArray Products=new JSONArray();//产品库
    static JSONArray Sites=new JSONArray();//显示位库
    static JSONArray VOICE_VERB =new JSONArray();	//动词库
    static JSONArray VOICE_ADJECTIVE =new JSONArray();//形容词库
    static JSONArray VOICE_CLASSIFIER =new JSONArray();//量词库
    /**
     * All four matchers use this value, and a score must be strictly greater than it, so an entry
     * scoring exactly 0.6 is rejected.
     */
    static float fazhi=(float) 0.6 ;//控制词义识别的阀值
   
    /**
     * 初始化词库信息，传入当前的设备，
     * @param MyContact
     */
    public static void init(Contact MyContact) {
    	
    	// The lists are assigned in order. If a call throws, for example when MyContact is null,
    	// the lists not yet assigned keep their previous contents.
    	try {
    		
    		//1:////////获取产品信息
    		Products=PafX7DB.SmartDB.SmartProducts.getAllSmartPro(MyContact.contactId);
    		//2:////////获取显示位信息
    		Sites=PafX7DB.SmartDB.SmartSite.getAllSmartSite(MyContact.contactId);
    		//3:////////获取智能词库
    		VOICE_VERB=PafX7DB.SmartDB.SmartVoice.VOICE_VERB_GetAll();//动词库
    		VOICE_ADJECTIVE=PafX7DB.SmartDB.SmartVoice.VOICE_ADJECTIVE_GetAll();//形容词库
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    
    /**
     * 依照传进来的字符串匹配命令智能命令,并处理
     * @param MyWords
     */
    public static void CommandWords(String MyWords) {
		// GetWordsInfo returns null when the adjective or verb step throws. The put below then
		// throws, and the catch ends the call with nothing spoken.
		JSONObject WordInfo=GetWordsInfo(MyWords);

		try {
			WordInfo.put("ControlWords", MyWords);//词语
			// getInt also accepts the string types "0" and "1" stored by GetWordsInfo and the word
			// matchers. Empty input therefore reaches the NOTHING case, and adjective or verb
			// matches reach CONTROLCODE.
			int type=WordInfo.getInt("Type");
			switch (type) {
			case VoiceData.VOICEWORDTYPE_NOTHING://无意义词
				WordInfo.put("tag", VoiceData.VOICEANSWERTAG_EMPTY);
				VoiceAPI.SpeakString(VoiceTool.getAnAnswerRander(WordInfo.getString("tag")),VoiceData.VOICEANSWERTAG_EMPTY);
				
				break;
			case VoiceData.VOICEWORDTYPE_CONTROLCODE://控制词
				WordInfo.put("tag", VoiceData.VOICEANSWERTAG_CONTROL);
				// Speaks a reply from the HAVEDONE answer set and hands the whole matched object,
				// with SmartID, ContID, GroupID and Code, to SpeakString.
				VoiceAPI.SpeakString(VoiceTool.getAnAnswerRander(VoiceData.VOICEANSWERTAG_HAVEDONE), WordInfo);
				
				break;
			case VoiceData.VOICEWORDTYPE_QUESTION://问题

				GetWordsAnswer(MyWords);
				break;
			case VoiceData.VOICEWORDTYPE_UNKNOWN://未识别词
				WordInfo.put("tag", VoiceData.VOICEANSWERTAG_UNKNOW);
				VoiceAPI.SpeakString(VoiceTool.getAnAnswerRander(VoiceData.VOICEANSWERTAG_UNKNOW), VoiceData.VOICEANSWERTAG_UNKNOW);
				
				break;

			default:
				WordInfo.put("tag", VoiceData.VOICEANSWERTAG_UNKNOW);
				// Unlike the UNKNOWN case, this speaks the tag constant itself instead of a stored
				// answer looked up by it.
				VoiceAPI.SpeakString(VoiceData.VOICEANSWERTAG_UNKNOW, VoiceData.VOICEANSWERTAG_UNKNOW);
				
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();//异常
		}
		
	}


	/**
     * 给出问题的答案
     * @param Words
     * @return
     */
    private static String GetWordsAnswer(String Words) {
        String result="nu";//无效的
        
        return result;
	}

    /**
     * 返回值：        int type=0;//无意义词
     						,1;//控制词
     						,-1;//未识别
     * 
     * @param Words
     * @return
     */
    private static JSONObject GetWordsInfo(String Words) {
    	
    	JSONObject backjobj=null;//返回的

    	JSONObject tempobj=new JSONObject();
    	// Reloads every list from the database for the contact from getCurrentContact on each
    	// call, so when the load succeeds, matching uses that device's latest data.
    	init(VoiceTool.getCurrentContact());//初始化数据
    	
    	// The null test must come first so that equals is never called on null. "nu" is the marker
    	// this class uses for no result.
    	if(Words==null||Words.equals("nu")||Words.length()<=0){//如果为空
    		try {
    			tempobj.put("Type", "0");
    			tempobj.put("Code", "nu");
        		return tempobj;
    		} catch (Exception e) {
    		}
    		return backjobj;
    	}

    	

    	//这是判断是否为智能词,不是返回nu
    	
        try {
			// A site match already carries Type 1 and Code DO, so it is returned as is without
			// trying the word lists.
			tempobj=getSiteNameComper(Words);//尝试匹配显示位置词库
			if(!tempobj.getString("SmartID").equals("nu")){
				return tempobj;
			}else if(tempobj.getString("SmartID").equals("nu")){
				// A product result holds only SmartID, ContID, GroupID and degree, so Type and
				// Code still have to come from the word lists below.
				tempobj=getProductNameComper(Words);//尝试匹配产品词库
			}
			if(tempobj.getString("SmartID").equals("nu")){
				tempobj.put("Type", VoiceData.VOICEWORDTYPE_UNKNOWN);//未识别
    			tempobj.put("Code", "nu");
        		return tempobj;
			}
		} catch (Exception e) {
			return tempobj;
		}

        try {
        	// Adjectives are tried before verbs, so a phrase that scores above the threshold in
        	// both lists takes the adjective's Code.
        	JSONObject newobj=getVOICE_ADJECTIVEComper(Words);
	        if(!newobj.getString("Code").equals("nu")){//匹配到形容词
				tempobj.put("Type", newobj.getString("Type"));
				tempobj.put("Code", newobj.getString("Code"));
				return tempobj;
	        }
        	
		} catch (Exception e) {
			return backjobj;
		}
        
        try {
        	JSONObject newobj=getVOICE_VERBComper(Words);
	        if(!newobj.getString("Code").equals("nu")){//匹配到动词
				tempobj.put("Type", newobj.getString("Type"));
				tempobj.put("Code", newobj.getString("Code"));
				return tempobj;
	        }
        	
		} catch (Exception e) {
			e.printStackTrace();
			return backjobj;
		}
		
		// Reached when a product matched but no adjective or verb did. The product fields stay in
		// the object beside Type -1.
		try {
			tempobj.put("Type", VoiceData.VOICEWORDTYPE_UNKNOWN);//未识别
			tempobj.put("Code", "nu");
    		return tempobj;
		} catch (Exception e) {
		}
		   

        return backjobj;
	}
    
    
    
	private static JSONObject GetInterrogativeAnswer(String Words) {
        JSONObject obj=new JSONObject();
        try {
			obj.put("Type", VoiceData.VOICEWORDTYPE_CONTROLCODE);
			obj.put("Code", "nu");
		
		} catch (Exception e) {
			obj=null;
		}

        
        return obj;
	}

    /**
     *匹配产品名
     * @param MyWords
     * @return
     */
    private static JSONObject getProductNameComper(String MyWords) {

        JSONObject tempobj=new JSONObject();//临时产品
        try {
			float degree_num=0;
			tempobj.put("SmartID", "nu");
			for (int i = 0; i < Products.length(); i++) {
				
				String proname=Products.getJSONObject(i).getString("SmartName").toString();
				
				
				float tempdegree=PafStringTool.CompareStrings(proname, MyWords);
				// Keeps the highest score seen, and the earlier entry wins ties. For scores 0.5,
				// 0.8, 0.8, 0.9: the first is skipped, the second is taken, the third is skipped
				// because 0.8 is not greater, and the fourth ends as the result. With no entry
				// above 0.6, SmartID stays "nu".
				if(tempdegree>fazhi){
					if (tempdegree>degree_num) {
						degree_num=tempdegree;
						String SmartID=Products.getJSONObject(i).getString("SmartID").toString();
						String ContID=Products.getJSONObject(i).getString("ContID").toString();
						String GroupID=Products.getJSONObject(i).getString("GroupID").toString();

						tempobj.put("SmartID", SmartID);
						tempobj.put("ContID", ContID);
						tempobj.put("GroupID", GroupID);
						tempobj.put("degree", degree_num);
					}

				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        

        return tempobj;
	}


    /**
     *匹配第一轮若有则返回控制码:DO
     * @param MyWords
     * @return:同时将产品ID为设置为111111111，分组ID设置为分组ID的第三段
     */
    private static JSONObject getSiteNameComper(String MyWords) {
        JSONObject tempobj=new JSONObject();//临时产品
        try {
			float degree_num=0;
			tempobj.put("SmartID", "nu");
			for (int i = 0; i < Sites.length(); i++) {
				
				String proname=Sites.getJSONObject(i).getString("Name").toString();
				
				
				float tempdegree=PafStringTool.CompareStrings(proname, MyWords);
				if(tempdegree>fazhi){
					if (tempdegree>degree_num) {
						degree_num=tempdegree;
						// Site entries carry no product ID, so a fixed SmartID is stored. In
						// GetWordsInfo it only needs to differ from "nu" for the site to count as
						// a match.
						String SmartID="111111111";
						String ContID=Sites.getJSONObject(i).getString("ContID").toString();
						String GroupID=Sites.getJSONObject(i).getString("SiteID").toString();



						tempobj.put("SmartID", SmartID);
						tempobj.put("ContID", ContID);
						try {
							// Keeps the third underscore-separated part of SiteID, so "x_y_7"
							// gives "7". A SiteID with fewer than three parts throws and falls
							// back to "1".
							tempobj.put("GroupID", GroupID.split("_")[2]);
						} catch (Exception e) {
							tempobj.put("GroupID", "1");
						}
						
						tempobj.put("degree", degree_num);
						tempobj.put("Type", VoiceData.VOICEWORDTYPE_CONTROLCODE);
						tempobj.put("Code", "DO");
						
					}

				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        

        return tempobj;
	}    
	
    
    
    

    /**
     *匹配动词，有即返回，作为第三轮返回
     * @param MyWords
     * @return
     */
    private static JSONObject getVOICE_VERBComper(String MyWords) {

        JSONObject tempobj=new JSONObject();//临时动词

        try {
			float degree_num=0;
			// Type starts as the string "1", so any verb match is reported as a control word. Code
			// stays "nu" when no verb scores above the threshold, and GetWordsInfo reads that as
			// no match.
			tempobj.put("Type", "1");
			tempobj.put("Code", "nu");
			
			for (int i = 0; i < VOICE_VERB.length(); i++) {
	
				String verbname=VOICE_VERB.getJSONObject(i).getString("Content").toString();
				float tempdegree=PafStringTool.CompareStrings(verbname, MyWords);
				
				
				if(tempdegree>fazhi){
					if (tempdegree>degree_num) {
						degree_num=tempdegree;
						String verbcode=VOICE_VERB.getJSONObject(i).getString("Code").toString();


						tempobj.put("Code", verbcode);


						tempobj.put("degree", degree_num);
					}

				}
	

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        

        return tempobj;
	}
    
    /**
     *匹配形容词，有即返回，作为第二轮返回
     * @param MyWords
     * @return
     */
    private static JSONObject getVOICE_ADJECTIVEComper(String MyWords) {

        JSONObject tempobj=new JSONObject();//临时形容词

        try {
			float degree_num=0;
			// Same scoring and defaults as the verb matcher, run over VOICE_ADJECTIVE.
			tempobj.put("Type", "1");
			tempobj.put("Code", "nu");
			
			for (int i = 0; i < VOICE_ADJECTIVE.length(); i++) {
	
				String adjectname=VOICE_ADJECTIVE.getJSONObject(i).getString("Content").toString();
				float tempdegree=PafStringTool.CompareStrings(adjectname, MyWords);
				
				
				if(tempdegree>fazhi){
					if (tempdegree>degree_num) {
						degree_num=tempdegree;
						String verbcode=VOICE_ADJECTIVE.getJSONObject(i).getString("Code").toString();


						tempobj.put("Code", verbcode);


						tempobj.put("degree", degree_num);
					}

				}
	

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        

        return tempobj;
	}
	
	public static String getAnAnswerRander(String TAG) {//获取指定规则集随机回答
    	
    	String result="咦";
    	try {

    		// An empty answer set yields the second literal below, and any exception here keeps
    		// the first literal as the result.
    		JSONArray jo_ANSWER=PafX7DB.SmartDB.SmartVoice.VOICE_ANSWER_GetByTag(TAG);
			if(jo_ANSWER.length()<=0){
				result="没听清楚";
			}else {
				JSONArray ja_ANSWER=jo_ANSWER;
				
				int num=0;//将随机数赋给num
				if(ja_ANSWER.length()>0){
					Random r = new Random();
					// nextInt(n) returns 0 to n-1, so with three stored answers num is 0, 1 or 2.
					num = r.nextInt(ja_ANSWER.length());
				}

				try {
					//随机取出结果
						result=ja_ANSWER.getJSONObject(num).get("Content").toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	

		} catch (Exception e) {
			e.printStackTrace();
		}
    	
		return result;
	}	

	
	public static  Contact getCurrentContact(){
		   // A null config is replaced by a new Config before LastChooseServiceID is read.
		   Config config = LocalConfig.getInstance().getLocalConfig(MyApp.app);
		   if (config == null){
		    config = new Config();
		   } 
		   
		   Contact contact = null;
		   // With a remembered service ID, the matching contact is used, or the first listed
		   // contact when no match is found.
		   if (config.LastChooseServiceID.length() > 0){
			//获取最后一次选择的设备联系人
			    contact = FList.isContact(config.LastChooseServiceID);
			    if (contact == null){
			     contact = FList.getInstance().get(0);
			     
			    } 
		    
		   }
		   else{
		       try {
		        // Without a remembered ID, the first contact whose passPointType is not -1 is
		        // chosen. If none qualifies or listing throws, null is returned.
		        Iterator<Contact> it = FList.getInstance().list().iterator();
		        while (it.hasNext()) {
		         Contact c = it.next();
		         if (c.passPointType != -1) {
		          contact = c;
		          break;
		         }
		        }
		       } 
		       catch (Exception e) {

		       }
		   }
		   
		   return contact;
		  }

}
