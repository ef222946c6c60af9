/*
 * Holds the reward figures attached to a server reply: experience and coins gained, the resulting
 * level, total traffic and follow count. ResponseNode creates it from the "profitInfo" object
 * through PinkJSON.parseObject, and toString prints all five values.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

/**
 * 服务器返回中的资源返回节点
 */
public class ResponseProfitInfoNode implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 本次操作获取的经验值
	 **/
	private int gainExp;
	/**
	 * 本次操作获取的金币
	 **/
	private int gainCoin;
	/**
	 * 本次经验值并重算上去后,新的等级
	 **/
	private int newLevel;
	/**
	 * 用户累计的流量数
	 **/
	private int allTraffic;
	/**
	 * 用户累计的关注数
	 **/
	private int followNums;

	public int getGainExp() {
		return gainExp;
	}

	public void setGainExp(int gainExp) {
		this.gainExp = gainExp;
	}

	public int getNewLevel() {
		return newLevel;
	}

	public void setNewLevel(int newLevel) {
		this.newLevel = newLevel;
	}

	public int getAllTraffic() {
		return allTraffic;
	}

	public void setAllTraffic(int allTraffic) {
		this.allTraffic = allTraffic;
	}

	public int getFollowNums() {
		return followNums;
	}

	public void setFollowNums(int followNums) {
		this.followNums = followNums;
	}

	public int getGainCoin() {
		return gainCoin;
	}

	public void setGainCoin(int gainCoin) {
		this.gainCoin = gainCoin;
	}

	@Override
	public String toString() {
		return "ResponseProfitInfoNode{" +
				"gainExp=" + gainExp +
				", gainCoin=" + gainCoin +
				", newLevel=" + newLevel +
				", allTraffic=" + allTraffic +
				", followNums=" + followNums +
				'}';
	}
}
