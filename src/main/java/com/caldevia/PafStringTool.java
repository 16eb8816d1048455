/*
 * Parses a tabular result string in which column names come before the first form feed and values
 * follow it, both separated by newlines. Rows are derived as the value count divided by the name
 * count, and getRows, getDataFromArray2 and getDataFromArrayinRow build on the two basic parsers.
 * The other methods are standalone helpers: numeral word lookup, int to byte or bit-group
 * conversion and back, a character overlap ratio, rows to JSON, and CJK ideograph detection.
 */
package com.caldevia;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PafStringTool {
	
	
	public static ArrayList<String> getNamesFromArray(String str_result){
		ArrayList<String> Arr_names = new ArrayList<String>();
	   	 try{
	   		 // For example, "a\nb\f1\n2\n3\n4" gives names [a, b]; an empty string gives one empty
	   		 // name, and null input returns null.
	   		 String[] str_names = str_result.split("\f")[0].split("\n");
	   		 for(int i=0;i<str_names.length;i++){
	   			 Arr_names.add(str_names[i]);
	   		 }
	   	 }catch(Exception e){
	   		 Arr_names = null;
	   	 }
	   	 return Arr_names;
	}
	
	public static ArrayList<String> getDataFromArray(String str_result){
		ArrayList<String> Arr_values_row =  new ArrayList<String>();
	   	try{
	   		// Takes the text after the first form feed; if there is none, including after a
	   		// trailing form feed whose empty remainder split drops, the whole input comes back as
	   		// one value, and empty input returns null.
	   		String[] str_value_row = str_result.split("\f")[1].split("\n");
	   		for(int i=0;i<str_value_row.length;i++){
	   			Arr_values_row.add(str_value_row[i]);
	   		}
	   	}catch(Exception e){
	   		if(str_result.length()>0){
	   			Arr_values_row.add(str_result);
	   		}else{
	   			Arr_values_row = null;
	   		}
	   	}
	   	 return Arr_values_row;
	}
	
	
	public static ArrayList<ArrayList<String>> getDataFromArray2(String str_result){
		ArrayList<ArrayList<String>> Arr_values_row =  new ArrayList<ArrayList<String>>();
		ArrayList<String> Arr_temp = getDataFromArray(str_result);
		
		int rows = getRows(str_result);
		if(rows==0){
			return Arr_values_row;
		}
		// Columns come from values / rows, not from the name count: "a\nb\f1\n2\n3\n4" gives 2
		// rows and 2 columns, [[1, 2], [3, 4]]; with five values the fifth is dropped.
		int columns = Arr_temp.size()/rows;
		
		for(int i=0;i<rows;i++){
			ArrayList<String> tempData = new ArrayList<String>();
			for(int j=0;j<columns;j++){
				tempData.add(Arr_temp.get(columns*i+j));
			}
			Arr_values_row.add(tempData);
		}
		
	   	 return Arr_values_row;
	}
	
	public static ArrayList<String> getDataFromArrayinRow(String str_result,int index){
		ArrayList<String> Arr_values_row =  getDataFromArray(str_result);
		ArrayList<String> Arr_Names = getNamesFromArray(str_result);
		ArrayList<String> Arr_values = new ArrayList<String>();
	   	try{
	   		// Index 0 returns every value, not just the first row.
	   		if(index==0){
	   			for(int i=0;i<Arr_values_row.size();i++){
	   				Arr_values.add(Arr_values_row.get(i));
	   			}
	   		}else{
	   			// The name count is used as the row width: with two names, index 1 takes values 2
	   			// and 3, that is "3" and "4"; an index past the data ends in the catch and returns
	   			// null.
	   			for(int i=Arr_Names.size()*index;i<Arr_Names.size()*(index+1);i++){
	   				Arr_values.add(Arr_values_row.get(i));
	   			}
	   		}
	   	}catch(Exception e){
	   		Arr_values =null;
	   	}
	   	 return Arr_values;
	}
	
	
	public static int getRows(String str_result){
		ArrayList<String> Names = getNamesFromArray(str_result);
		ArrayList<String> Values = getDataFromArray(str_result);
		int lenght_Names = Names.size();
		// Empty input gives null values and one empty name, so 0 rows; integer division drops a
		// partial row, so 5 values over 2 names gives 2.
		int lenght_Values = Values==null?0:Values.size();		
		if(lenght_Names==0){
			return 0;
		}
		else{
			return (int)lenght_Values/lenght_Names;	
		}
	}
	
	public static String getNum(int i){
		String[] nums={"零","单","双","三","四","五","六","七","八","九"};
		// An index outside 0 to 9 throws ArrayIndexOutOfBoundsException.
		return nums[i];
	}
	public static int getNum(String i){
		String[] nums={"零","单","双","三","四","五","六","七","八","九"};
		ArrayList<String> temp = new ArrayList<String>();
		for(String x : nums){
			temp.add(x);
		}
		// Returns -1 for a string that is not in the table.
		return temp.indexOf(i);
	}
	
	
	public static byte[] convertInt2Byte(int Value)
	{
		byte[] values=new byte[4];
		try{
			// The bytes are little-endian: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
			values[3]=(byte) ((Value >> 24) & 0xFF);
			values[2]=(byte) ((Value >> 16) & 0xFF);
			values[1]=(byte) ((Value >> 8) & 0xFF);
			values[0]=(byte) (Value & 0xFF);
		}catch(Exception e){
			values = null;
		}
		return values;
	}
	public static ArrayList<String> convertInt2Byte(int num,int bytenum){
		String tempstr = Integer.toBinaryString(num);	
		ArrayList<String>  result = new ArrayList<String>();   
		int j=0;   
		// Splits the unpadded binary string into groups of bytenum from the left: 10 is "1010", so
		// bytenum 2 gives ["10", "10"]; a length that is not a multiple of bytenum throws
		// StringIndexOutOfBoundsException.
		for(int i=0;i<tempstr.length();i+=bytenum){		  
			for(int n=0;n<bytenum;n++){
			   if(result.size()<=j){result.add("");			  
			   }
			   result.set(j,result.get(j)+tempstr.charAt(i+n));
			}        
			j++;	       
		}      
		return result;	 
	}
	
	public static ArrayList<String> convertInt2Byte(int num,int bytenum,int Channal){   
		String tempstr = Integer.toBinaryString(num);    
		// Pads with leading zeros, or drops leading bits, until there are exactly bytenum*Channal
		// bits, keeping the low bits.
		while(tempstr.length()<bytenum*Channal){       
			tempstr="0"+tempstr;     
		}     
		while(tempstr.length()>bytenum*Channal){        
			tempstr= tempstr.substring(1,tempstr.length());      
		}     
		ArrayList<String> temp = new ArrayList<String>();	 
		while(tempstr.length()>0){	 
			String s_temp = "";	  
			for(int i=0;i<bytenum;i++){	  
				s_temp+=tempstr.charAt(i);
			}        
			// Groups run most significant first: num 5 with bytenum 2 and Channal 3 gives
			// "000101", then ["00", "01", "01"].
			temp.add(s_temp);	        
			tempstr = tempstr.substring(bytenum, tempstr.length());	
			} 	 
		ArrayList<String> result = new ArrayList<String>();
		for(int j=temp.size()-1;j>=0;j--){       
				result.add(temp.get(j));      
		}      
		return temp;  
	}          
	
	public static int convertByte2Int(ArrayList<String> list){
		String temp="";
		int result=0;  
		int base=1;     
		for(String str : list){
			   temp+=str;      
		    }
			// Reads the joined string as binary from its last character: ["00", "01", "01"] gives
			// 5, reversing the three-argument convertInt2Byte; a non-digit character throws
			// NumberFormatException.
			for(int i=0;i<temp.length();i++){      
				    int num=Integer.parseInt(""+temp.charAt(temp.length()-i-1));     
				    result+=base *num;       
					base*=2;      
		    }    
	    return result;
	}
	
	
	public static int getID(String ID,int i){
		int i1 = 0;
		try{
			 // Returns 0 when the character is not a digit or i is out of range.
			 i1 = Integer.parseInt(""+ID.charAt(i));
		}catch(Exception e){}
		return i1;
	}
	
	public static float CompareStrings(String KeyStr,String BeCompareStr){
		char[] chArray = KeyStr.toCharArray();
		int Containnum = 0;
		for(char ch : chArray){
			if(BeCompareStr.contains(ch+"")){
				Containnum++;
			}
		}
		// Counts the characters of KeyStr, duplicates included, that appear anywhere in
		// BeCompareStr: "abz" against "cab" gives 2/3; an empty KeyStr gives NaN from 0/0f.
		float rate = Containnum/(float)chArray.length;
			return rate;
	}
	
	public static JSONObject ConvertMyArrayData2Json(ArrayList<ArrayList<String>> data,String[] Cols){
		JSONObject result = null;
		if(data==null){
			return result;
		}
		result = new JSONObject();
        JSONArray jArray = new JSONArray();
		for(int i=0;i<data.size();i++){
			JSONObject temp = new JSONObject();
			for(int j=0;j<data.get(i).size();j++){
				try {
					// Cols needs an entry for every column; a shorter Cols throws here and sets
					// result to null, so the put below also fails and the method returns null.
					temp.put(Cols[j], data.get(i).get(j).toString());
				} catch (Exception e) {
					e.printStackTrace();
					result=null;
				}
			}
			jArray.put(temp);
		}
		try {
			result.put("result", jArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
		
		
	}
	   public static boolean isContainChinese(String str) {
	        // Matches any single character from U+4E00 to U+9FA5.
	        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
	        Matcher m = p.matcher(str);
	        return m.find();//不能使用match()，它检测的是整个字符串。
	    }
}
