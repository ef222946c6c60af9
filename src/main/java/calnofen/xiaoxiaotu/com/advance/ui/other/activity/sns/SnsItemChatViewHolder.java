/*
 * Plain holder for the views of one chat list row, with no logic of its own; whoever creates it
 * fills the public fields. Most fields come in pairs, one for my own messages and one for the
 * other person's: avatar, ability icon, nickname, text, share card, container, image, audio player
 * and emotion image. A progress bar and a failure icon are added alongside.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.advance.view.other.view.EmotionImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SingleImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.NormalSmileyTextView;

public class SnsItemChatViewHolder
{
	public TextView		mInfo;

	public ImageView	myAvatar;

	public ImageView	herAvatar;

	public ImageView	herAbility;

	public TextView		herNickname;

	public ImageView	herShareImage;

	public LinearLayout			herChatLay;

	public TextView		herShareTitle;

	public TextView		herShareContent;

	public TextView		herShareTime;

	public ProgressBar	snsProgressBar;

	public LinearLayout			herShareLay;

	public LinearLayout			myShareLay;
	
	public RelativeLayout join_interact;
	
	public RelativeLayout myReContain;
	
	public RelativeLayout herReContain;

	public TextView		myShareTitle;

	public TextView		myShareContent;

	public TextView		myShareTime;

	public ImageView	snsMessageFail;

	public ImageView	myAbility;

	public TextView		mNickname;

	public ImageView	myShareImage;

	public LinearLayout			mineChatLay;

	/**
	 * Message text for my side and for the other side; both are smiley-capable text views.
	 */
	public NormalSmileyTextView mContent;

	public NormalSmileyTextView	herContent;
	
	public LinearLayout			myContain;
	
	public LinearLayout			herContain;
	

	/**
	 * Media views come in pairs: snsMyImage, playAudioView and snsMyEmotionImage for my side, and
	 * the snsHer ones with playHerAudioView for the other side.
	 */
	public SingleImageView		snsMyImage;

	public PlayAudioView	playAudioView;

	public EmotionImageView		snsMyEmotionImage;

	public SingleImageView		snsHerImage;

	public PlayAudioView	playHerAudioView;

	public EmotionImageView		snsHerEmotionImage;
}
