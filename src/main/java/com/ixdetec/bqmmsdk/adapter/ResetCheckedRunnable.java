/*
 * Failure callback for an emoji thumbnail load; clears the grid adapter's loaded flag for one
 * position.
 */
package com.ixdetec.bqmmsdk.adapter;

final class ResetCheckedRunnable implements Runnable {
	private EmojiGridAdapter adapter;
	private int position;

	ResetCheckedRunnable(EmojiGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void run() {
		adapter.checked.set(position, false);
	}
	
}
