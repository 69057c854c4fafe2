/*
 * Validates a person's name and an identity-card number. Each check has two forms: verifyX returns
 * an error message or null, and validX shows that message through RSDKChecker.showErrorMessage and
 * turns it into a boolean. The ID path runs checkIdentity, which splits the number by length into
 * area, birth-date and check parts. All of checkArea, checkDate (with checkY for leap years and
 * getDateNum for month lengths) and, for 18 characters, checkEnd's weighted checksum must then
 * pass.
 */
package com.peltetra.Util;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * ClassName:    VerifyUtil
 * Description:  表单验证（姓名、身份证号码）
 */
public class VerifyUtil {
	/**
	 * Two to five characters, each in the range U+4E00 to U+9FA5; matches() needs the whole string
	 * to fit, so a surrounding space or a sixth character fails.
	 */
	protected static final String realNamePattern = "[\u4E00-\u9FA5]{2,5}";
	
	/**
	 * 判断真实姓名格式是否正确
	 * 
	 * @param realName 真实姓名
	 */
	public static boolean validRealName(String realName) {
		// A non-null message means failure and is shown to the user before returning false, so
		// callers need not display it themselves.
		String msg = verifyRealName(realName);
		if (msg != null) {
			RSDKChecker.showErrorMessage(msg);
			return false;
		}
		return true;
	}
	
	/**
	 * 判断真实姓名格式是否正确
	 * 姓名
	 * @param realName 真实姓名
	 */
	public static String verifyRealName(String realName) {
		// trim is used only for this emptiness test, so a name with surrounding spaces still
		// reaches the pattern untrimmed and fails there.
		if(realName == null || realName.trim().equals("")) {
			return "姓名不能为空";
		}
		//匹配格式
		Pattern pattern = Pattern.compile(realNamePattern);
		boolean ret = pattern.matcher(realName).matches();
		if (ret) {
			return null;
		}
		return "姓名格式不正确";
	}

	/**
	 * 判断身份证号码是否正确
	 */
	public static boolean validIdentification(String identification) {
		String msg = verifyIdentification(identification);
		if (msg != null) {
			RSDKChecker.showErrorMessage(msg);
			return false;
		}
		return true;
	}
	
	/**
	 * 判断身份证号码是否正确
	 */
	public static String verifyIdentification(String identification) {
		// Rejecting null and blank input here lets checkIdentity assume a non-null string.
		if(identification == null || identification.trim().equals("")) {
			return "身份证号码不能为空";
		}
		//匹配格式
		boolean ret = checkIdentity(identification);
		if (ret) {
			return null;
		}
		return "身份证号码格式不正确";
	}
	
	 private static boolean checkIdentity(String num) {
	        // Only 15- or 18-character inputs are considered; every other length falls to the
	        // final else and returns false.
	        if (num.length() == 15 || num.length() == 18) { //长度
	            String areaNum = "";
	            String dateNum = "";
	            String endNum = "";
	         
	            // In an 18-character all-digit number the last digit goes into endNum and is
	            // checked later by checkEnd.
	            if (isInteger(num)) { //全为数字
	                if (num.length() == 15) {
	                    areaNum = num.substring(0, 6);
	                    dateNum = num.substring(6, 12);
	                } else {
	                    areaNum = num.substring(0, 6);
	                    dateNum = num.substring(6, 14);
	                    endNum = num.substring(17, 18);
	                }
	            } else { //存在字母
	                if (num.length() == 15) { //长度与字母不对应
	                    return false;
	                } else { //18位身份证
	                    // A number containing a non-digit must be 18 long, with digits in its
	                    // first 17 places and x or X last; e.g. "...1234X" passes here, "...12A4"
	                    // does not.
	                    String check17 = num.substring(0, 17);
	                    if (!isInteger(check17)) { //前17位含有非数字字符
	                        return false;
	                    } else { //前17位全为数字
	                        areaNum = num.substring(0, 6);
	                        dateNum = num.substring(6, 14);
	                        endNum = num.substring(17, 18);
	                        if (!"x".equalsIgnoreCase(endNum)) { //第18位不为校验位
	                            return false;
	                        }
	                    }
	                }
	            }
	            
	            // Area, date and checksum are tested in that order, stopping at the first failure.
	            if (!checkArea(areaNum)) {
	                return false;
	            }
	
	            if (!checkDate(dateNum)) {
	                return false;
	            }
	            //15位身份证无校验位
	            if (num.length() == 18 && !checkEnd(endNum,num)) {	                
	                return false;
	            }
	            return true;
	        } else { //长度不对
	            return false;
	        }
	    }
	    
	    
	    /**
	     * Accepts an optional leading + or - followed by zero or more digits, so the empty string
	     * also matches; the pattern is compiled on every call.
	     */
	    public static boolean isInteger(String str) {
	        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
	        return pattern.matcher(str).matches();
	    }
	    
	    private static boolean checkArea(String area) {
	        // Only the first two digits of the area part count, and they must be 11 to 65
	        // inclusive: "110101" passes, "660101" fails.
	        int num = Integer.parseInt(area.substring(0, 2));
	        if (num > 10 && num < 66) {
	            return true;
	        } else {
	            return false;
	        }
	    }
	    
	    /**
	     * 检查日期(生日)
	     */
	    private static boolean checkDate(String date) {
	        int year, month, day;
	        boolean checkY = false;
	        // Six characters is the yyMMdd date from a 15-character number; otherwise it is
	        // yyyyMMdd from an 18-character one.
	        if (date.length() == 6) {
	            year = Integer.parseInt(date.substring(0, 2));
	            month = Integer.parseInt(date.substring(2, 4));
	            day = Integer.parseInt(date.substring(4, 6));
	            // The six-digit form carries the last two digits of a 19xx year.
	            checkY = checkY(1900 + year);
	        } else {
	            year = Integer.parseInt(date.substring(0, 4));
	            month = Integer.parseInt(date.substring(4, 6));
	            day = Integer.parseInt(date.substring(6, 8));
	            // The full year must be after 1900 and no later than the current year, so 1900
	            // itself fails; the six-character form has no such range check.
	            if (year > 1900 && year <= Calendar.getInstance().get(Calendar.YEAR)) {
	                checkY = checkY(year);
	            } else {
	                return false;
	            }
	        }
	        // Month must be 1 to 12. February allows 29 days in a leap year and 28 otherwise:
	        // 20000229 passes, while six-digit 000229 (year 1900) fails.
	        if (month > 0 && month < 13) {
	            if (month == 2) { //2月
	                if (checkY) { //闰年
	                    if (0 < day && day <= 29) {
	                        return true;
	                    } else {
	                        return false;
	                    }
	                } else { //平年
	                    if (day > 0 && day <= 28) {
	                        return true;
	                    } else {
	                        return false;
	                    }
	                }
	            } else { //非2月
	                // Other months take their length from getDateNum, so day 31 in April fails.
	                int dateNum = getDateNum(month);
	                if (day > 0 && day <= dateNum) {
	                    return true;
	                } else {
	                    return false;
	                }
	            }
	        } else {
	            return false;
	        }
	    }
	    
	    /**
	    * 检查尾号，验证算法
	    */
	   private static boolean checkEnd(String end,String num) {
	       String[] checkHou = {"1", "0", "x", "9", "8", "7", "6", "5", "4", "3", "2"}; //校验尾码排序
	       int[] checkGu = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2}; //校验规则
	       int sum = 0;
	       // Sums each of the first 17 characters' numeric value times the checkGu weight at the
	       // same index.
	       for (int i = 0; i < 17; i++) {
	           int checkPar = Character.getNumericValue(num.charAt(i));
	           int ch = checkGu[i];
	           sum += ch * checkPar;
	       }
	       
	       // The remainder is 0 to 10, one per checkHou entry. A remainder of 2 selects "x", and
	       // equalsIgnoreCase lets "X" match it too.
	       int checkHouParameter = sum % 11;
	       if (!checkHou[checkHouParameter].equalsIgnoreCase(String.valueOf(num.charAt(17)))) {
	           return false;
	       }
	       return true;
	   }

    private static boolean checkY(int y) {
        // Century years are leap only when divisible by 400 (2000 yes, 1900 no); other years are
        // leap when divisible by 4 (1996 yes, 1999 no).
        if (y % 100 == 0) { //100的倍数
            if (y % 400 == 0) { //闰年
                return true;
            } else {
                return false;
            }
        }    
        if (y % 4 == 0) { //闰年
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据月份获取日期的个数
     */
    private static int getDateNum(int month) {
        // February never reaches here because checkDate handles month 2 itself; every month not
        // listed gets 30.
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            return 31;
        }
        return 30;
    }
    
}
