/*
 * Success callback for an emoji thumbnail load; marks one grid position as loaded, so getItemId
 * returns that position.
 */
package com.ixdetec.bqmmsdk.adapter;

final class SetCheckedRunnable implements Runnable {
	private EmojiGridAdapter adapter;
	private int position;

	SetCheckedRunnable(EmojiGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void run() {
		adapter.checked.set(position, true);
	}
	
}
