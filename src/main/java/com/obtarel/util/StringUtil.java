/*
 * Static helpers for text and bytes: an emptiness check that also treats the literal text "null"
 * as empty, and number converters that return 0 instead of throwing. It also formats byte counts
 * with units, matches an email pattern, reads a stream into an array and masks a card number. The
 * converters all use isEmpty as a guard and swallow parse errors.
 */
package com.obtarel.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtil {
		final static int BUFFER_SIZE = 4096;
		public static boolean isEmpty(String string) {
		    return string == null || string.trim().equals("")|| string.equals("null");
		  }
		    
	  public static int toInt(String string) {
		    int number = 0;
		    if (!isEmpty(string) && !string.equals("null")) {
		      try {
		        // For example, " 12" passes isEmpty, but Integer.parseInt does not trim, so it
		        // throws and the result stays 0.
		        number = Integer.parseInt(string);
		      } catch (Exception e) {
		      }
		    }
		    return number;
		  }

	  	public static float toFloat(String string) {
		    float number = 0;
		    if (!isEmpty(string)) {
		      try {
		        number = Float.parseFloat(string);
		      } catch (Exception e) {
		      }
		    }
		    return number;
		  }
		  
	  	public static double toDouble(String string) {
		    double number = 0;
		    if (!isEmpty(string)) {
		      try {
		        number = Double.parseDouble(string);
		      } catch (Exception e) {
		      }
		    }
		    return number;
		  }
		  
	  	public static long toLong(String string) {
		    long number = 0;
		    if (!isEmpty(string)) {
		      try {
		        number = Long.parseLong(string);
		      } catch (Exception e) {
		      }
		    }
		    return number;
		  }
		  
	  	public static String turnFileSize(long fileSize) {
	  		// The thresholds are strict. 1024 gives "1024B", 1536 gives "1.50K", and exactly
	  		// 1048576 gives "1024.00K". String.format uses the default locale, so the decimal mark
	  		// may be a comma.
	  		if (fileSize > 1024 * 1024 * 1024) {
	  			return (String.format("%.2f", (float) fileSize / (1024 * 1024 * 1024))) + "G";
	  		} else if (fileSize > 1024 * 1024) {
	  			return (String.format("%.2f", (float) fileSize / (1024 * 1024))) + "M";
	  		} else if (fileSize > 1024) {
	  			return (String.format("%.2f", (float) fileSize / (1024))) + "K";
	  		} else {
	  			return fileSize + "B"; 
	  		} 
	  	} 
	  	
	  	public static Boolean isEmailAdress(String email){
	  		/**
	  		 * 邮箱的静态验证：邮箱的格式是否正确。正则表达式可以实现。另也可用Android自带的方式实现。
	  		 */
	  			if(email.matches("\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")&&email.length()>0){
	  				return true;
	  			}else{
	  				return false;
	  			}
	  	}
	  	/**
	     * 输入流转换成byte数组
	     * @param in
	     * @return
	     * @throws IOException
	     */
	    public static byte[] InputStreamTOByte(InputStream in) throws IOException{
	        
	        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	        byte[] data = new byte[BUFFER_SIZE];
	        int count = -1;
	        // Reads in 4096-byte chunks until end of stream. The stream is not closed, so the
	        // caller still owns it.
	        while((count = in.read(data,0,BUFFER_SIZE)) != -1)
	            outStream.write(data, 0, count);
	        
	        return outStream.toByteArray();
	    }
	    
	    /**
	     * 银行卡隐藏部分号码
	     * @param bankcard
	     * @return
	     */
	    public static String bankCardHiden(String bankcard) 
	    {
			if (bankcard.length() > 4) {
				// For example, "6222021234" (10 characters) gives six stars followed by "1234".
				// Input of four or fewer characters comes back unchanged, and null throws.
				final int hidentCont = bankcard.length() - 4;
				String strHident = "";
				for (int i = 0; i < hidentCont; i++) {
					strHident = strHident + "*";
				}
				strHident = strHident + bankcard.substring(hidentCont, bankcard.length());
				return strHident;
			}
			else
			{
				return bankcard;
			}    	
	    }
	  	
}
