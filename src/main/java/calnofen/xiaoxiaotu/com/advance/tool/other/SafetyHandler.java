/*
 * An Android Handler that reaches its message target only through a WeakReference, so queued
 * messages do not keep the target reachable. When the target has been collected, or the message is
 * null, handleMessage drops the message silently.
 */
package calnofen.xiaoxiaotu.com.advance.tool.other;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 降低引用handler而造成的内存泄露
 * 
 */

public class SafetyHandler extends Handler {

	private final WeakReference<IHandler> handlerRef;

	public interface IHandler {
		void handleMsg(Message msg);
	}

	/**
	 * Uses Handler's no-argument constructor, which binds to the Looper of the creating thread.
	 */
	public SafetyHandler(IHandler handler) {
		this.handlerRef = new WeakReference<>(handler);
	}

	public SafetyHandler(Looper looper, IHandler handler) {
		super(looper);
		this.handlerRef = new WeakReference<>(handler);
	}

	@Override
	public void handleMessage(Message msg) {
		final IHandler handleMessage = this.handlerRef.get();
		if (handleMessage == null || msg == null) return;
		handleMessage.handleMsg(msg);
	}
}
