/*
 * Validation and conversion helpers for strings. Regex checks cover name fields, and numeric range
 * checks cover id strings. Another pair converts between Java String and the kernel's JJString
 * byte container using the GB18030 charset. The range checks parse with Long.valueOf and return
 * false when parsing fails. RNUserModule and MessageUtil rely on the JJString conversions at the
 * bridge boundary.
 */
package cn.jj.rn.discovery.util;

import cn.jj.common.utils.StringUtil;
import cn.jj.rn.kernel.JJString;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * 有关字符串Util
 */
public class DSYStringUtil {

    public static final String TAG = "StringUtil";
    //允许输入中文、字母、数字、空格及部分符号，长度1到20
    public static boolean checkOrgNameRule(String name){
        // matches requires the whole string to fit, so it takes 1 to 20 characters from the class,
        // including full-width parentheses; an empty string fails, and the pattern is compiled on
        // every call.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5a-zA-Z0-9\\@\\#\\$\\^\\&\\*\\(\\)\\（\\）\\-\\+\\.\\ \\_]{1,20}");
        return pattern.matcher(name).matches();
    }
    //允许输入中文、字母、数字、空格及部分符号，长度1到16
    public static boolean checkUserNameRule(String name){
        // The same character class, capped at 16 characters.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5a-zA-Z0-9\\@\\#\\$\\^\\&\\*\\(\\)\\-\\+\\（\\）\\.\\ \\_]{1,16}");
        return pattern.matcher(name).matches();
    }
    /**
     * 社团名称只能由中文、数字、英文字母、空格及部分符号组成
     * @param name
     * @return
     */
    public static boolean checkOrganizationNameRule(String name) {
        //长度0到16，可以不输入任何数据
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5a-zA-Z0-9\\@\\#\\$\\^\\&\\*\\(\\)\\-\\+\\.\\ \\_]{0,16}");
        // The quantifier {0,16} lets an empty string pass.
        return pattern.matcher(name).matches();
    }

    /**
     * 确定群组的唯一识别号
     *
     * @param paymentId
     * @param serviceChannelID
     * @param sqId
     *            中间通过“_”分隔
     * @return
     */
    public static String  getGroupRoomName(final int paymentId, final int serviceChannelID, final int sqId){
        // For example, 1, 2, 3 gives "1_2_3".
        return paymentId+"_"+serviceChannelID+"_"+sqId;
    }

    /**
     * 能够输入中文，英文，数字，下划线
     * @param name
     * @return
     */
    public static boolean isMatchGroupName(String name) {
        // The ^ and $ anchors make find test the whole string; + demands at least one character,
        // and spaces are rejected.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9_\u4e00-\u9fa5]+$");
         return pattern.matcher(name).find();
    }

    /**
     * 限制群组名称长度（按StringUtil.getStringSize计算）在1到20之间
     *
     * @param instr 需要判断的字符串
     * @return true 长度在1到20之间 false 其他
     */
    public static boolean isMatchGroupNameLengh(String instr){
        int maxLengh=20;
        // Length comes from StringUtil.getStringSize, not String.length.
        int inLengh=StringUtil.getStringSize(instr);
        return inLengh >= 1 && inLengh <= maxLengh ;
    }

    /**
     * 判断昵称长度是否不少于4个字符
     * @param nickName
     * @return
     */
    public static boolean isNameMoreThanFour(String nickName) {
        int length = StringUtil.getStringSize(nickName);
        return length >= 4 ? true : false;
    }

    public static boolean isUid(String uid){
        try {
            // Null, non-numeric or out-of-range text throws NumberFormatException and returns
            // false; "123456789" passes, while "99999999" and "1000000000" fail.
            long id = Long.valueOf(uid).longValue();
            if(100000000 <= id && id < 1000000000){
                return true;
            }
        }catch (NumberFormatException e){
            return false;
        }
        return false;
    }

    public static boolean isGroup(String uid){
        try {
            long id = Long.valueOf(uid).longValue();
            // Lower bound inclusive and upper exclusive, so "4500000" passes and "5000000" fails.
            if(4500000 <= id && id < 5000000){
                return true;
            }
        }catch (NumberFormatException e){
            return false;
        }
        return false;
    }

    public static boolean isMatchTeam(String uid){

        try {
            long id = Long.valueOf(uid).longValue();
            // "3500000" passes and "4000000" fails.
            if(3500000 <= id && id < 4000000){
                return true;
            }
        }catch (NumberFormatException e){
            return false;
        }
        return false;
    }

	/**
	 * 把GB18030的byte[]转换为String
	 * 
	 * @param _inJJ
	 * @return
	 */
	synchronized public static String convertJJString(JJString _inJJ) {
		// This returns "" for a null wrapper, null bytes or zero length, and otherwise decodes the
		// full backing array. Being static synchronized, concurrent calls are serialized on the
		// class.
		if (_inJJ != null && _inJJ.getString() != null && _inJJ.length() > 0) {
			return new String(_inJJ.getString(), 0, _inJJ.getString().length,
					Charset.forName("GB18030"));
		} else {
			return "";
		}
	}
	/**
	 * string到jjstring实现转换
	 * */
	public static JJString convertToJJString(String _inString){
		JJString jjstring=new JJString();
		// A null input throws NullPointerException here.
		byte [] str =_inString.getBytes(Charset.forName("GB18030"));
		jjstring.setString(str,str.length);
		return jjstring;
	}
}
