/*
 * Passes emoji picks on to a BqmmManager that is held only weakly, so every method does nothing
 * once the manager has been collected. sendEmoji wraps the emoji code in a SessionToken with a
 * time-based session id. It hands the encoded string and the emoji's text to the manager's
 * package-change listener and reports the emoji as a "send" usage. It always counts a keyboard
 * click event. deleteText sends a delete key press to the manager's edit view, and addEmoji and
 * addEmojiText insert into that view.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.view.KeyEvent;
import android.widget.EditText;

import com.valnezo.store.model.Emoticon;
import com.valnezo.store.api.request.CallbackApi;
import com.valnezo.store.session.SessionToken;
import com.valnezo.store.widget.DTStoreEditView;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.bqmmsdk.manager.PackageChangeListener;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 外界传入emoji时使用
 */
public final class EmojiInputHelper
{
	/** 弱引用（为holder） */
	private final WeakReference<BqmmManager> ownerRef;

	/** 构造函数 */
	public EmojiInputHelper(BqmmManager managerInstance)
	{
		// A weak reference means this helper does not keep the manager alive; each method re-reads
		// it and must handle null.
		ownerRef = new WeakReference<BqmmManager>(managerInstance);
	}

	/**
	 * 点击表情时发送
	 * @param emoji emoji数据
	 */
	public final void sendEmoji(Emoji emoji)
	 {
		 // The current time in milliseconds becomes the session id, shared by the encoded token
		 // and the event below; two sends within the same millisecond get the same id.
		 String sessionId = String.valueOf(System.currentTimeMillis());
		 final BqmmManager o = ownerRef.get();
		 if (o != null)
		 {
			 /** listener用于接受并发出codeString */
			 final PackageChangeListener listener = o.getListener();

			 if (listener != null)
			 {
				 /**
				  * 封装sessionToken
				  */
				 SessionToken st = new SessionToken(emoji.getEmoCode(), sessionId);
				 /**
				  * codeStr
				  */
				 String codeString = st.encode();
				 String strShort = emoji.getEmoText();
				 // The listener receives the encoded token as the code and the emoji's own text as
				 // the short form.
				 listener.onPackageChanged(codeString, strShort);

				 // The usage report carries guid, code, text and package id copied from the emoji,
				 // as a one-element list.
				 Emoticon emoticon = new Emoticon();

				 emoticon.setGuid(emoji.getGuid());
				 emoticon.setEmoCode(emoji.getEmoCode());
				 emoticon.setEmoText(emoji.getEmoText());
				 emoticon.setPackageId(emoji.getPackageId());
				 List<Emoticon> emoticonList = new ArrayList<Emoticon>();
				 emoticonList.add(emoticon);


				 //上报表情发送
				 new CallbackApi().reportEmojiUsages("send", emoticonList);

			 }
		 }
		 // This event is counted even when the manager or its listener is gone, so clicks are
		 // counted whether or not anything was sent.
		 BQMMEventParam e = new BQMMEventParam();
		 e.setPackageId(emoji.getPackageId());
		 e.setEmojiId(emoji.getGuid());
		 e.setSessionId(sessionId);
		 EventReporter.countWithParam(EventReporter.EventType.clickBigEmojiOnKeyboard.toString(), e);
	 }

	/**
	 * 删除一个字符
	 */
	public final void deleteText()
	{
		BqmmManager o = ownerRef.get();
		if (o != null)
		{
			EditText editText = o.getEditView();
			if(editText != null)
			{
				// Sends only the key-down of a delete key, with meta 0, device 0, scan code 0 and
				// the soft-keyboard and keep-touch-mode flags.
				editText.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL,
						0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
			}
		}
	}

	/**
	 * 添加emoji表情
	 * @param emoji emoji表情数据
	 */
	public final void addEmoji(Emoji emoji)
	{
		BqmmManager o = ownerRef.get();
		if(o != null)
		{
			DTStoreEditView editText = o.getEditView();
			if(editText != null)
			{
				// Passes the Emoji object itself; addEmojiText below passes a plain string to the
				// same-named method on the view.
				editText.addEmoji(emoji);
			}
		}
	}

	/**
	 * 输入字符串
	 * @param msg 字符串
	 */
    public final void addEmojiText(String msg) {
        BqmmManager o = ownerRef.get();
        if(o != null)
        {
            DTStoreEditView editText = o.getEditView();
            if(editText != null)
            {
                editText.addEmoji(msg);
            }
        }
    }
}
