/*
 * A client for a .NET SOAP web service on PafEntity.NET.ServerHost, port 8090. addOrUpdData and
 * getDatas send a named method with string parameters through ksoap2 and return the first property
 * of the reply. getDatas_JSON posts JSON parameters as form fields, and getJOSINDataFromWS fetches
 * a URL and parses its body as JSON. The two sendCusData overloads instead pass custom commands to
 * a device through P2PHandler. The network methods log most failures and return a fallback value
 * (-1, "", "nu" or null).
 */
package com.caldevia;

import android.util.Log;

import com.landalia.global.FList;
import com.p2p.core.P2PHandler;
import com.x7.data.PafEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PAF1001WS4Phone {
	

	final String NameSpace = "http://tempuri.org/";
	final String ServerURL = "htpp://203.0.113.10";
	final String ServerPort = ":8090";
	/**
	 * Both endpoints are built from ServerHost when an instance is constructed, so a later change
	 * of host needs a new instance.
	 */
	final String WSDLServer = "http://" + PafEntity.NET.ServerHost + ":8090/PAFService4Phone.asmx?WSDL";
	
	final String PostServer = "http://" + PafEntity.NET.ServerHost + ":8090/PAFService4Phone.asmx";
	
	public PAF1001WS4Phone(){		
	}
	
	/**
	 * Names and values are paired by index, so values needs at least as many entries as Names.
	 * Returns the first reply property parsed as an int, or -1 after an IO or XML parse error; a
	 * non-numeric reply throws NumberFormatException to the caller.
	 */
	public int addOrUpdData(String Method , ArrayList<String> Names ,ArrayList<String> values){
		SoapObject SoapRequest = new SoapObject(NameSpace,Method);
        int result = -1;
        for(int i = 0; i <Names .size(); i++){  
        	SoapRequest.addProperty(Names.get(i), values.get(i));  
        }  
        // 110 is ksoap2's SOAP 1.1 version code.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        envelope.bodyOut = SoapRequest;  
        //设置是否调用的是.NET开发的WebService  
        envelope.dotNet = true;  
        //等价于envelope.bodyOut = SoapRequest;  
        envelope.setOutputSoapObject(SoapRequest);  
        HttpTransportSE htse = new HttpTransportSE(WSDLServer);  
        try {  
        	// The SOAP action is the namespace followed directly by the method name with no
        	// separator added, so NameSpace must keep its trailing slash.
        	htse.call(NameSpace  + Method, envelope);  
            SoapObject object = (SoapObject) envelope.bodyIn;  
            result = Integer.parseInt(object.getProperty(0).toString()); 
        } catch (IOException e) {  
			Log.i("error", e.getMessage());
            e.printStackTrace();  
        } catch (XmlPullParserException E) {  
			Log.i("error", E.getMessage());
            E.printStackTrace();  
        } 
		 return result;
		
	}
	
	/**
	 * Same request as addOrUpdData, but returns the first reply property as text, or an empty
	 * string after an IO, XML or InternalError failure.
	 */
	public String getDatas(String Method , ArrayList<String> Names ,ArrayList<String> values){
        String result = "";
        SoapObject ws = new SoapObject(NameSpace,Method); 
        for(int i = 0; i <Names .size(); i++){
        	ws.addProperty(Names.get(i), values.get(i));  
        }  
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);  
        envelope.bodyOut = ws;  
        //设置是否调用的是.NET开发的WebService  
        envelope.dotNet = true;  
        //等价于envelope.bodyOut = ws;  
        envelope.setOutputSoapObject(ws);  
        HttpTransportSE hse = new HttpTransportSE(WSDLServer);  
        try {  
        	hse.call(NameSpace  + Method, envelope);  
            SoapObject object = (SoapObject) envelope.bodyIn;  
            result =object.getProperty(0).toString(); 
        } catch (IOException e) {  
			Log.i("error", e.getMessage());
            e.printStackTrace();  
        } catch (XmlPullParserException E) {  
			Log.i("error", E.getMessage());
            E.printStackTrace();  
        }  catch (InternalError e) {  
			Log.i("error", e.getMessage());
            e.printStackTrace();  
        } 
		
		
		return result;
		
		
	}
	
	/**
	 * Posts to the getData_JSON operation rather than calling Method directly: Method travels as a
	 * form field and Params as URL-encoded JSON text. Returns the server's reply text, or "nu" if
	 * encoding or posting throws.
	 */
	public String getDatas_JSON(String Method , JSONObject Params){
		String CallMethod = "getData_JSON";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String result = "nu";
		try {
			params.add(new BasicNameValuePair("Params", URLEncoder.encode(Params.toString(), "UTF8")));
			params.add(new BasicNameValuePair("Method", Method));
			result = PafDownloadTool.doPost(params, PostServer+"/"+CallMethod);
		} catch (Exception e) {
			Log.e("error", "getDatas_JSON failed: " + Method, e);
		}
		return result;
	}
	
	public void sendCusData(String id, String psd, String data) {
		String temppsd = psd;
		String tempdata = data;
		try {
			// A null contact or an unresolvable address throws into the catch, which still sends
			// the command, using id in place of the address suffix.
			String IP = FList.isContact(id).ipadressAddress.getHostAddress();
			String ip = id;
			if(IP != null){
			   InetAddress.getByName(IP);
			   // Keeps only the last dotted group of the host address, e.g. an address ending in
			   // .23 gives 23.
			   ip = IP.substring(IP.lastIndexOf('.') + 1 ,IP.length());
		   }
			P2PHandler.getInstance().sendCustomCmd_Smart(id, ip, temppsd, tempdata);
		}catch(Exception e){
			P2PHandler.getInstance().sendCustomCmd_Smart(id, id, temppsd, tempdata);
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the raw bytes with no address lookup.
	 */
	public void sendCusData(String id, String psd, byte[] data) {
		P2PHandler.getInstance().sendCustomCmd(id, psd, data);
		
	}
	
	/**
	 * Reads the whole response, drops lines starting with <? such as an XML declaration, and joins
	 * the rest without line breaks before parsing. Returns null on any failure, including a body
	 * that is not a JSON object; the finally block closes the reader and disconnects either way.
	 */
	public JSONObject getJOSINDataFromWS(String argurl){
		HttpURLConnection urlConnection = null;
		BufferedReader reader = null;
		try {
			URL url = new URL(argurl);
			  urlConnection = (HttpURLConnection) url.openConnection();

			  InputStream is = urlConnection.getInputStream();
			  reader = new BufferedReader(new InputStreamReader(
			      is));
			  String lines = "";
			  String Result = "";
			  while ((lines = reader.readLine()) != null) {
				  String lines1 = new String(lines.getBytes(), "utf-8");
				  if(!lines1.startsWith("<?"))
					  Result +=lines1;
			  }
			  reader.close();
			  
			JSONObject jsonobject = new JSONObject(Result);
			
			return jsonobject;

			} catch (Exception e) {
			e.printStackTrace();	
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return null;
			
	}
}
