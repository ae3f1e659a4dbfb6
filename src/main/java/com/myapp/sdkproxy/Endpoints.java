package com.myapp.sdkproxy;

public class Endpoints {
	
	public static String passThrough(String old){
		return old;
	}
	
	public static String getHost() {
		String v = "a`p`i.e`x`am`p`le";
		v = v.replace("`", "");
		return passThrough(v);
	}

	// XOR with the data length as key
	public static byte[] xorDecrypt(byte[] data) {
		int length = data.length;
		// The key is the same for every byte. For example, a 300-byte array is XORed with 44. The
		// same call also encodes, and null data throws NullPointerException.
		int key = length % 256;
		byte[] result = new byte[length];
		for(int i=0;i<length;i++){
			result[i] = (byte)(data[i] ^ key);
		}
		return result;
	}
	
	public static String getEventUrl(){
		String h = "h`t`t`p`s:`/`/";
		h = h.replace("`", "");
		String host = getHost();
		String path = "/s`d`kp`r`oxy/da`ta/i`2/ev`e`nt.`do";
		path = path.replace("`", "");
		return h + host + path;
	}
}
