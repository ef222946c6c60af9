/*
 * Callback contract for FM room events: user entries, comment batches, a server time window with
 * total time, a countdown radio status, player status and login failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMCommentNodes;

public interface FmObserver {

	void notifyUserEnterAnimal(String nickname,int count,boolean isCurrentUserEnter);
	
	void notifyFmComment(FMCommentNodes nodes);

	void notifyServerTime(long serverTimeStart,long serverTimeEnd,long totalTime);

	void notifyRadioStatus(long reverseTime);
	
	void notifyPlayerStatus();
	
	void userLoginError();
	
}
