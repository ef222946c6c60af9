/*
 * Registry side of the FM observer pattern: observers are added or removed singly or all together,
 * and each notify method mirrors an FmObserver callback, except that server time arrives as one
 * value.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMCommentNodes;

public interface FmSubject {

	void addObserver(FmObserver observer);

	void removeAllObserver();

	void removeObserver(FmObserver observer);

	void notifyUserEnterAnimal(String nickname,int count,boolean isCurrentUserEnter);
	
	void notifyFmComment(FMCommentNodes nodes);

	void notifyServerTime(long serverTime);

	void notifyRadioStatus(long reverseTime);

	void notifyPlayerStatus();
	
	void userLoginError();
}
