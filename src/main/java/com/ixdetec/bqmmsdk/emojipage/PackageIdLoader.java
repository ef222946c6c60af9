/*
 * Runs off the UI thread to read the locally stored emoji packages. It collects their guids in
 * stored order and posts them to the fragment's handler with what 74503, the fragment's OK_PACKAGE
 * value. The handler uses these guids to drop packages that are already stored.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.os.Message;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.manager.EmojiDao;

import java.util.ArrayList;
import java.util.List;

final class PackageIdLoader implements Runnable
{
	private RecommendPackageFragment fragment;

	PackageIdLoader(RecommendPackageFragment f)
	{
		fragment = f;
	}

	@Override
	public final void run()
	{
		Message msg = new Message();
		List<EmojiPackage> chosenPackages = EmojiDao.getInstance().loadEmojiPackages();
		List<String> packageIds = new ArrayList<String>();
		for (int i = 0; i < chosenPackages.size(); i++)
		{
			EmojiPackage chosenPackage = chosenPackages.get(i);
			packageIds.add(chosenPackage.getGuid());
		}
		msg.obj = packageIds;
		msg.what = 74503;
		// sendMessage moves the list over to the handler's thread, so the fragment's lists change
		// there and not on this worker thread.
		fragment.handler.sendMessage(msg);
	}
}
