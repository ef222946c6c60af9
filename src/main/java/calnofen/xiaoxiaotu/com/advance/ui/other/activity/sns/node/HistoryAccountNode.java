/*
 * Plain holder for a saved account's avatar, account name and uid.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

/**
 * 小本帐号管理，历史帐号
 */
public class HistoryAccountNode {
	private String avatar;
	private String account;
	private int uid;
	  public String getAvatar()
	{
		return avatar;
	}
	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}
	public String getAccount()
	{
		return account;
	}
	public void setAccount(String account)
	{
		this.account = account;
	}
	 
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * Renders a single-quoted, JSON-like string in which uid is also quoted, for example
	 * {'avatar':'a','account':'b','uid':'7'}.
	 */
	@Override
	public String toString() {
		return "{'avatar':'"+avatar+"','account':'"+account+"','uid':'"+uid+"'}";
	}

}
