/*
 * Static helpers for a wallet app that keep no state. They check strings against regular
 * expressions and measure text width, counting each character from U+0391 to U+FFE5 as two. They
 * also cut text, build and read URL query strings, format money per currency, compute a fee
 * clamped to a minimum and maximum, shorten byte sizes and counts, and zero-pad date and time
 * fields. The three amount formatters each repeat the same currency switch to pick a DecimalFormat
 * pattern. formatAmountByCode resolves a code through CurrencyUtils and then hands off to
 * formatAmount.
 */
package com.lorvitia.wallet.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;

import com.lorvitia.wallet.entity.Transfee;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.common.base.Splitter;

public class StringUtil {
	
	/**
	 * Trimming makes whitespace-only strings count as empty; the CharSequence overload below does
	 * not trim, and any String argument resolves to this overload.
	 */
	public static boolean isEmpty(String str) {
		return (str == null || str.trim().length() == 0);
	}
	
	public static Boolean isEmail(String str){
		Boolean flag = false;
		// The local part starts with an alphanumeric, then alphanumerics each optionally preceded
		// by one of '-', '|' or '.'. The domain is one or more labels, each with at most one
		// hyphenated part, ending in two or more letters; "a.b@x-y.com" matches.
		String check = "^[a-z0-9A-Z](?:[-|\\.]?[a-z0-9A-Z])++@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";    
        Pattern regex = Pattern.compile(check);    
        Matcher matcher = regex.matcher(str);    
        flag = matcher.matches();    
        return flag;
	}
	
	public static Boolean isNumberLetter(String str){
		Boolean flag = false;
		// String.matches must consume the whole string and '+' needs at least one character, so ""
		// returns false.
		String check = "^[A-Za-z0-9]+$";
		if ( str.matches(check) ){
			flag= true;
		}
		return flag;
	}
	
	public static Boolean isNumber(String str){
		Boolean flag = false;
		String check = "^[0-9]+$";
		if ( str.matches(check) ){
			flag= true;
		}
		return flag;
	}
	
	public static Boolean isChinese(String str){
		Boolean flag =  true;
		// Null or blank input counts as true here, while isContainChinese returns false for the
		// same input; the loop keeps going after a miss but the result stays false.
		if(isEmpty(str)) return flag;
		for(int i = 0; i < str.length(); i++){
            String temp = str.substring(i,i+1);
            if(!temp.matches("[\u0391-\uFFE5]")) flag = false;
		}
		return flag;
	}
	
	public static Boolean isContainChinese(String str){
		Boolean flag =  false;
		if(isEmpty(str)) return flag;
		for(int i = 0; i < str.length(); i++){
            String temp = str.substring(i,i+1);
            if(temp.matches("[\u0391-\uFFE5]")) flag = true;
		}
		return flag;
	}
	
	/**
	 * Only characters in the range add to the total, two each: "ab中" gives 2, where strLength
	 * gives 4.
	 */
	public static int chineseLength(String str){
		if(isEmpty(str)) return 0;
		int num = 0;
		for(int i = 0; i < str.length(); i++){
            String temp = str.substring(i,i+1);
            if(temp.matches("[\u0391-\uFFE5]")){
            	num += 2;
            }
		}
		return num;
	}
	
	public static int strLength(String str){
		if(isEmpty(str)) return 0;
		int num = 0;
		for(int i = 0; i < str.length(); i++){
            String temp = str.substring(i,i+1);
            if(temp.matches("[\u0391-\uFFE5]")){
            	num += 2;
            }else{
            	num++;
            }
		}
		return num;
	}
	
	public static String parseEmpty(String str){
		// The literal text "null", even with spaces around it, becomes "", and anything else is
		// trimmed: " 12 " gives "12".
		str = (str == null || "null".equals(str.trim()) ? "" : str);
		return str.trim();
	}
	
	public static Boolean isMobileNo(String mobiles){
		Boolean flag = false;
		try{
			// Eleven digits with a prefix of 13 plus any digit, 15 plus any digit but 4, or 18
			// plus 0 or 5-9: "13812345678" passes and "15412345678" fails. A null argument throws
			// inside the try and yields false.
			Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
			Matcher m = p.matcher(mobiles);
			flag = m.matches();
		}catch(Exception e){
			e.printStackTrace();
		}
		return flag;
	}
	
	
	public static long ip2int(String ip){ 
		// String.split takes a regex in which "." matches every character, so dots become commas
		// first.
		ip = ip.replace(".", ","); 
		String[] items = ip.split(","); 
		return Long.valueOf(items[0])<<24 | Long.valueOf(items[1])<<16 | Long.valueOf(items[2])<<8 | Long.valueOf(items[3]); 
    } 
	/** 
	 * 字节数组转换成十六进制字符串 
	 * @param b
	 * @return 
	 */  
	public static String byteArrayToHexStr(byte[] b) {  
		if (b == null)  return null;  
	  
		String result = "";  
		char[] Digit = "0123456789ABCDEF".toCharArray();  
	    char[] ob = new char[b.length * 2];  
	    int c = 0, bit;  
	    
	    for (int i = 0; i < b.length; i++) {  
			// Masking before the unsigned shift drops the sign-extended bits, so byte -1 gives
			// "FF" and 10 gives "0A"; an empty array gives "".
			bit = (b[i] & 0x0f0) >>> 4;  
	        ob[c++] = Digit[bit];
	        bit = b[i] & 0x0f;  
	        ob[c++] = Digit[bit];  
	     }  
	  
	     result = new String(ob);  
	     return result;  
	}  
	
	
	
	 /**
     * 获取str中第一次出现str2之后的部分
     * @param str
     * @param str2
     * @return
     */
	public static String substringAfter(String str,String str2){
		// Null or blank str comes back unchanged; a found separator yields the rest after its
		// first match, so "a=b=c" after "=" gives "b=c".
		if (isEmpty(str)) {
            return str;
        }
        if (str2==null) {
            return "";
        }
        int pos = str.indexOf(str2);
        if (pos == -1) {
            return "";
        }
        return str.substring(pos + str2.length());
	}
	
	/**
	 * 去除掉手机号码的所有非数字字符 
	 * @param phoneNum
	 * @return
	 */
	public static String getNumber(String phoneNum) { 
		String regEx = "[^0-9]";   
		Pattern p = Pattern.compile(regEx);   
		// Every non-digit is removed: "+86 138-0000" gives "861380000".
		Matcher m = p.matcher(phoneNum); 
	    return m.replaceAll("").trim(); 
    }
	
	 
	/**
     * 拼接url
     * @param strUrl
     * @param par
     * @return
     */
	public static String appendUrl(String strUrl,Map<String,Object> par){
		StringBuffer sb = new StringBuffer();
		// Entries with null values are skipped, and pairs follow the map's iteration order, each
		// ending in '&'.
		for (String key : par.keySet()) {
			if ( par.get(key) != null ){
				sb.append( key+"="+ par.get(key).toString() +"&");
			}
		}
		String url = sb.toString();
		// Removes the trailing '&'. If par has no non-null value, the buffer is empty and
		// substring(0, -1) throws.
		url = url.substring(0, url.length()-1);
		
		// "a?x=1" with {y=2} gives "a?x=1&y=2", while "a" gives "a?y=2".
		if ( strUrl.indexOf("?") >= 0 ){
			strUrl += "&"+ url;
		}else{
			strUrl += "?"+ url;
		}
		
		return strUrl;
	}
	
	/**
	 * 插入逗号
	 * 主要用于转账等需要精确到小数点后两位的 金额的显示
	 * @param str
	 * @return
	 */
	public static String addComma(String str){
		// Thousands are grouped and two decimals are always shown with DecimalFormat's half-even
		// rounding: "1234567.891" gives "1,234,567.89". Text that cannot be parsed throws
		// NumberFormatException.
		DecimalFormat formatter = new DecimalFormat(",##0.00"); 
		double num= Double.parseDouble(str); 
		String newStr = formatter.format(num); 
		return newStr;
	}
	/**
	 * 根据不同币种 显示不同精度
	 * @param currency
	 * @param money
	 * @return
	 */
	public static String formatAmount(String currency,String money){
		// A missing currency returns money unformatted, and missing money returns "0 " plus the
		// currency.
		if( currency == null || currency.isEmpty() ){
			return money;
		}
		if( money == null || money.isEmpty() ){
			return "0 " + currency;
		}
		DecimalFormat df=new DecimalFormat(",###.00");
		NumberFormat nf;
		// The switch uses the upper-cased code but the output appends the caller's original text.
		// HWGC gets five fixed decimals without grouping and USDC two to five decimals; all other
		// codes get grouped two-decimal output. "1234.5" in USD gives "1,234.50 USD".
		String unit = currency.toUpperCase();
		switch (unit) {
		case "USD":
			nf = new DecimalFormat(",##0.00");
			break;
		case "CNY":
			nf = new DecimalFormat(",##0.00");
			break;
		case "GBP":
			nf = new DecimalFormat(",##0.00");
			break;
		case "HWGC":
			nf = new DecimalFormat("##0.00000");
			break;
		case "USDC":
			nf = new DecimalFormat("##0.00###");
			break;
		default:
			nf = new DecimalFormat(",##0.00");
			break;
		}
		try {
			String formatted = nf.format(Double.parseDouble(money));
			// Formatting drops an explicit plus sign, so it is put back when the input has one:
			// "+5" in USD gives "+5.00 USD".
			if ( money.contains("+")){
				formatted = "+"+formatted;
			}
			return formatted + " "+ currency;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "";
		}
	}

	
	public static String formatAmountByCode(String code, String money){
		// When the resolved currency is null or empty, formatAmount returns money unchanged.
		String currency = CurrencyUtils.getCurrency(code);
		return formatAmount(currency, money);
	}

	/**
	 * 根据不同币种 返回不同的货币符号
	 * @param type
	 * @param money
	 * @return
	 */
	public static String formatAmountSymbol(String type,String money){
		DecimalFormat df=new DecimalFormat(",###.00");
		NumberFormat nf;
		// type must not be null, and unknown codes fall back to "$" with two decimals. The symbol
		// is prefixed with no space: HWGC "2" gives "HWGC2.00000". Money that cannot be parsed
		// throws, unlike formatAmount.
		String name = type.toUpperCase();
		String symbol;
		switch (name) {
		case "USD":
			symbol = "$";
			nf = new DecimalFormat(",##0.00");
			break;
		case "CNY":
			symbol = "￥";
			nf = new DecimalFormat(",##0.00");
			break;
		case "GBP":
			symbol = "￡";
			nf = new DecimalFormat(",##0.00");
			break;
		case "HWGC":
			symbol = "HWGC";
			nf = new DecimalFormat("##0.00000");
			break;
		case "USDC":
			symbol = "USDC";
			nf = new DecimalFormat("##0.00###");
			break;
		default:
			symbol = "$";
			nf = new DecimalFormat(",##0.00");
			break;
		}
		String moneyStr = symbol + nf.format(Double.parseDouble(money));
		return moneyStr;
	}


	/**
	 * 根据不同币种 返回不同的货币符号
	 * 货币符号显示在金额之后
	 * @param type
	 * @param money
	 * @return
	 */
	public static String formatDigitalAmount(String type,String money){
		DecimalFormat df=new DecimalFormat(",###.00");
		NumberFormat nf;
		// Uses the same patterns as formatAmountSymbol but appends the symbol: GBP "3" gives
		// "3.00￡".
		String name = type.toUpperCase();
		String symbol;
		switch (name) {
			case "USD":
				symbol = "$";
				nf = new DecimalFormat(",##0.00");
				break;
			case "CNY":
				symbol = "￥";
				nf = new DecimalFormat(",##0.00");
				break;
			case "GBP":
				symbol = "￡";
				nf = new DecimalFormat(",##0.00");
				break;
			case "HWGC":
				symbol = "HWGC";
				nf = new DecimalFormat("##0.00000");
				break;
			case "USDC":
				symbol = "USDC";
				nf = new DecimalFormat("##0.00###");
				break;
			default:
				symbol = "$";
				nf = new DecimalFormat(",##0.00");
				break;
		}
		// The symbol goes after the amount.
		String moneyStr = nf.format(Double.parseDouble(money)) + symbol;
		return moneyStr;
	}

	/**
	 * 格式化数量显示，大于等于一万以"万"为单位，大于等于一亿以"亿"为单位
	 * @param num
	 * @param limit 为true时大于等于1000的数量显示为999+
	 * @return
	 */
	public static String formatNum(String num, Boolean limit){
		StringBuffer sb = new StringBuffer();
		// Only plain digit strings pass, so negatives, decimals and "" return "0"; null throws
		// inside isNumber.
		if (!isNumber(num)) {
			return "0";
		}
		Boolean isLimit = limit == null ? Boolean.FALSE : limit;
		BigDecimal thousand = new BigDecimal("1000");
		BigDecimal tenThousand = new BigDecimal("10000");
		BigDecimal hundredMillion = new BigDecimal("100000000");
		BigDecimal number = new BigDecimal(num);
		// With the limit on, anything below 1000 returns the caller's original text, leading zeros
		// kept, and anything from 1000 up returns "999+".
		if (isLimit) {
			if (number.compareTo(thousand) != 0 && number.compareTo(thousand) != 1) {
				return num;
			}
			return "999+";
		}
		String value;
		String unit;
		// Values below 10000 are copied as they are and skip the unit step below.
		if (number.compareTo(tenThousand) == -1) {
			sb.append(number.toString());
			value = "";
			unit = "";
		} else if (number.compareTo(tenThousand) == 0 && number.compareTo(tenThousand) == 1
				|| number.compareTo(hundredMillion) == -1) {
			// Dividing by a power of ten always ends, so BigDecimal.divide cannot throw here:
			// 12345 gives "1.2345".
			value = number.divide(tenThousand).toString();
			unit = "\u4e07";
		} else if (number.compareTo(hundredMillion) == 0 || number.compareTo(hundredMillion) == 1) {
			// From 100000000 upward the unit is 亿: 250000000 gives "2.5".
			value = number.divide(hundredMillion).toString();
			unit = "\u4ebf";
		} else {
			value = "";
			unit = "";
		}
		if (!"".equals(value)) {
			// One decimal is kept by truncation, not rounding: "1.2345" gives "1.2万", "1.05" gives
			// "1万", and "3" with no dot gives "3万".
			int dotIndex = value.indexOf(".");
			if (dotIndex == -1) {
				sb.append(value);
				sb.append(unit);
			} else {
				int decimalStart = dotIndex + 1;
				int decimalEnd = decimalStart + 1;
				// 保留一位小数，小数位为0时只取整数部分
				if (!value.substring(decimalStart, decimalEnd).equals("0")) {
					sb.append(value.substring(0, decimalEnd));
					sb.append(unit);
				} else {
					sb.append(value.substring(0, decimalStart - 1));
					sb.append(unit);
				}
			}
		}
		if (sb.length() == 0) {
			return "0";
		}
		return sb.toString();
	}
	
	/**
	 * 判断是否传入的金额为0
	 * @param amount
	 * @return
	 */
	public static Boolean Amount0(String amount){
		try{
			if ( amount != null && !amount.isEmpty() ){
				// Float comparison treats "0.00" and "-0" as zero, while null, empty and
				// unparsable text also return true.
				return Float.parseFloat(amount) == 0;
			}else{
				return true;
			}
		}catch(NumberFormatException e){
			e.printStackTrace();
			return true;
		}
	};
	
	/**
	 * 截取字符串
	 * @param str
	 * @param len
	 * @return
	 */
	public static String cutString(String str,int len) {
		return cutString(str, len, "");
	}

	/**
	 * 根据币种类型，返回该类型符号
	 * @param code
	 * @return
	 */
	public static String getCurSymbol(String code){
		// Unlike the other switches this one does not upper-case the code, so "usd" and unknown
		// codes both give "$"; a null code throws.
		switch (code) {
		case "USD":
			return "$";
		case "CNY":
			return "￥";
		default:
			return "$";
		}
	}

	/**
	 * 根据币种判断类型，数字货币返回"1"，其他返回"0"
	 * @param currency
	 * @return
	 */
	public static String getCurrencyType(String currency){
		String type = "0";
		// The listed fiat codes fall through to default and keep "0", so only the eleven codes
		// above return "1".
		switch (currency.toUpperCase()) {
		case "AEC":
		case "BCH":
		case "BTC":
		case "ETC":
		case "ETH":
		case "EVT":
		case "LTC":
		case "XLM":
		case "XRP":
		case "AECT":
		case "HWGC":
			type = "1";
			break;
		case "AUD":
		case "CAD":
		case "CNY":
		case "EUR":
		case "GBP":
		case "HKD":
		case "JPY":
		case "MYR":
		case "PHP":
		case "SGD":
		case "THB":
		case "TWD":
		case "USD":
		case "VND":
		default:
			break;
		}
		return type;
	}

	/**
	 * 按百分比费率和固定费率计算手续费，并限制在最小和最大手续费之间，返回String类型的数字
	 * @param sendValue
	 * @param flatFee
	 * @param minFee
	 * @param maxFee
	 * @param percentFee
	 * @return
	 */
	public  static String getFee(String sendValue,String flatFee,String minFee,String maxFee,String percentFee){
		// The fee is sendValue multiplied by percentFee plus flatFee, then clamped: 100 × 0.01 +
		// 0.5 = 1.5 becomes "2" with minFee 2. The minimum is tested first, so it wins when both
		// limits apply.
		String fee = BigDecimalUtil.add( BigDecimalUtil.multiply(sendValue,percentFee),flatFee );
		if (BigDecimalUtil.compare(fee,minFee) < 0){
			return minFee;
		}
		if (BigDecimalUtil.compare(fee,maxFee) > 0){
			return maxFee;
		}
		return fee;
	}

	/**
	 * get fee
	 * */
	public static String getFee(String sendValue,Transfee.AppFeeBean feeBean){
		// A non-empty fee already on the bean is returned as it is; otherwise the fee is computed
		// from the bean's flat, min, max and percent fields.
		if(feeBean.getFee()!=null&&!feeBean.getFee().isEmpty()){
			return feeBean.getFee();
		}else{
			return  getFee(sendValue,feeBean.getF_fee(),feeBean.getMin_fee(),feeBean.getMax_fee(),feeBean.getP_fee());
		}
	}

	/**
	 * 可以自定义显示 后面的省略号 样式
	 * @param str
	 * @param len
	 * @param dot
	 * @return
	 */
	public static String cutString(String str,int len,String dot) {
		// 半角count=1，全角count=2 
		int count = strlen(str, "GBK");
		if(count<=len) return str;
		
		
		StringBuffer dest = new StringBuffer(len);
		count = 0;
		for (char c : str.toCharArray()) {
			dest.append(c);
			// The loop uses its own rule, two for any char above 256, and keeps the char that
			// reaches len. So "ab中文" with len 3 gives "ab中" plus dot, one over len. A null dot
			// adds nothing.
			count += c > 256 ? 2 : 1;
			if (count  >= len){
				if(dot!=null) dest.append(dot);
				break;
			}
		}
		
		return dest.toString();
	}
	/**
	 * 按指定的编码方式，获取字符串的长度
	 * @param str
	 * @param encoding
	 * @return
	 */
	public static int strlen(String str, String encoding) {
		if (str == null || str.length() == 0)
			return 0;
		try {
			// An unsupported encoding name is caught and yields 0.
			return str.getBytes(encoding).length;
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}
	/**
	 * 获取字符串在给定范围长度中的结尾index
	 * @param str 字符串
	 * @param length 给定范围长度
	 * @return 结尾index
	 */
	public static int subStringLength(String str, int length){
		int index = 0;
		int len=0;
		// Returns the index where the running width first reaches length: "ab中d" with 3 gives 2.
		// If the width never reaches it, the result is 0, the same as when the first character
		// does.
		for(int i = 0; i < str.length(); i++){
            String temp = str.substring(i,i+1);
            if(temp.matches("[\u0391-\uFFE5]")){
            	len+=2;
            }else{
            	len++;
            }
			if(len>=length){
				index=i;
				break;
			}
		}
		return index;
	}
	

	public static String getUrlParam(String url, String name) {
		
		// With no '?', indexOf gives -1 and +1 makes the whole url the query. The first matching
		// pair wins and is returned raw, so "a?x=1#f" for x gives "1#f"; with no match the result
		// is null.
		String str = url.substring(url.indexOf("?") + 1, url.length());
		for (String pair : Splitter.on("&").split(str)) {
			int eq = pair.indexOf('=');
			if (eq >= 0 && pair.substring(0, eq).equals(name)) {
				return pair.substring(eq + 1);
			}
		}
		return null;
	}

	/**
	 * 判断是否是以http://或https://开头的url
	 * @param url
	 * @return
	 */
	public static boolean isUrl(String url) {
		// The scheme letters match in either case, and the whole string must match.
		Pattern p = Pattern.compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$");
		Matcher m = p.matcher(url);
		return m.matches();
	}

	public static boolean isContainsUrl(String url) {
		String regex = "([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?";

		// The whole input must match, and the domain part allows no spaces, so "see a.com" fails
		// while "a.com/x y" passes.
		return match(regex, url);
	}

	private static boolean match(String regex, String url) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(url);
		return matcher.matches();
	}

	public static String getSizeDesc(long size){
		long k=1024;

		String unit="";

		if(size<k){
			unit="B";
		}else{
			// Each step shifts right ten bits, dividing by 1024 and truncating: 1536 gives "1K".
			// Nothing goes beyond G, and negative sizes stay in "B".
			size=size>>10;
			if(size<k){
				unit="K";
			}else{
				size=size>>10;
				if(size<k){
					unit="M";
				}else{
					size=size>>10;
					unit="G";
				}
			}
		}


		return size+unit;

	}

	/**
	 * url 是否以 http 开头
	 * */
	public static boolean isUrl2(String url){
		boolean isUrl = false;
		// Only the prefix is checked, in any case, so any text starting with "http" counts.
		if (url.toLowerCase().startsWith("http")){
			isUrl = true;
		}
		return isUrl;
	}



	public static class URLSpanNoUnderline extends URLSpan {
		public URLSpanNoUnderline(String url) {
			super(url);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The superclass sets the link colour and underline, and the two calls after it
			// override those; in the reverse order the underline would come back.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(Color.BLUE);
		}

	}

	public static boolean isEmpty(CharSequence str) {
		return (str == null || str.length() == 0);
	}

	public static String cutStringFromChar(String ret,String token,int offset){
		if(StringUtil.isEmpty(ret)) return "";
		// offset counts from where the token starts, not where it ends: "key=val" with "=" and 1
		// gives "val". A missing token, or an offset at or past the end, gives "".
		int idx = ret.indexOf(token);
		if(idx == -1 || ret.length() <= (idx + offset)){
			return "";
		}
		return ret.substring(idx + offset);
	}

	public static String convertStreamToString(InputStream is) {
		// Decoding uses the platform default charset, and readLine drops both "\n" and "\r\n".
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));

		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			// Removes only the final newline, so "a\nb\n" and "a\nb" both give "a\nb". On
			// IOException the text read so far is returned, and the stream is closed either way.
			int lastIndexwrap = sb.indexOf("\n");
			if(lastIndexwrap != -1 && sb.lastIndexOf("\n") == sb.length() - 1)
				sb.delete(sb.lastIndexOf("\n"), sb.lastIndexOf("\n") + 1);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static String dateTimeFormat(String input){
		StringBuilder sb = new StringBuilder();
		try{
			if(StringUtil.isEmpty(input)) return null;

			// Parts with '-' are padded and joined by '-'. Parts with ':' get a leading space,
			// then are padded and joined by ':'. Other parts are dropped: "1-2-3 4:5:6" gives
			// "01-02-03 04:05:06". Blank input or any exception returns null.
			String[] items = input.split(" ");
			if(items.length > 0){
				for(String item : items){
					if(item.indexOf("-") != -1){
						String[] items2 = item.split("-");
						for(int i = 0;i < items2.length;i++){
							sb.append(strFormat2(items2[i]));
							if(i < items2.length - 1) sb.append("-");
						}
					}else if(item.indexOf(":") != -1){
						sb.append(" ");
						String[] items2 = item.split(":");
						for(int i = 0;i < items2.length;i++){
							sb.append(strFormat2(items2[i]));
							if(i < items2.length - 1) sb.append(":");
						}
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return sb.toString();
	}

	public static String strFormat2(String input){
		String ret = input;
		try{
			// Pads only strings of length 0 or 1: "" gives "0", "7" gives "07", and "123" is
			// unchanged. Null throws inside the try, which catches it, and returns null.
			if(input.length() <= 1){
				ret = "0" + input;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
