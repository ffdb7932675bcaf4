/*
 * Stores the red-bag fields that convertXml2MsgTrans fills one tag at a time, all kept as raw
 * strings, and turns the rank into display text.
 */
package cn.jj.rn.discovery.xml;

import android.content.Context;

import cn.jj.rn.R;

/**
 * 红包内容 MoneyContent
 *
 */
public class RedBag extends CommonContent {

	public String moneyAccount;// 金额
	public String moneyId;// 红包ID
	public String content;// 留言内容
	public String moneyType;// 红包类型
	public String moneyName;// 红包名称
	public String moneyRank;// 名次

	public String getMoneyAccount() {
		return moneyAccount;
	}

	public void setMoneyAccount(String moneyAccount) {
		this.moneyAccount = moneyAccount;
	}

	public String getMoneyId() {
		return moneyId;
	}

	public void setMoneyId(String moneyId) {
		this.moneyId = moneyId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public String getMoneyName() {
		return moneyName;
	}

	public void setMoneyName(String moneyName) {
		this.moneyName = moneyName;
	}
	
	public String getMoneyRank() {
		return moneyRank;
	}

	public void setMoneyRank(String moneyRank) {
		this.moneyRank = moneyRank;
	}
	
	public String getRankString(Context context){
		if ("1".equals(moneyRank)) {
			//"冠军！";
			return context.getString(R.string.game_rank_champion);
		} else if ("2".equals(moneyRank)) {
			//"亚军！";
			return context.getString(R.string.game_rank_second);
		} else if("3".equals(moneyRank)) {
			//"季军！";
			return context.getString(R.string.game_rank_third);
		} else {
			// Ranks other than "1", "2" and "3" are parsed as an integer and formatted into
			// game_rank_other; for example "5" passes 5. A null or non-numeric rank makes
			// Integer.valueOf throw NumberFormatException.
			return context.getString(R.string.game_rank_other, Integer.valueOf(moneyRank));
		}
	}
}
