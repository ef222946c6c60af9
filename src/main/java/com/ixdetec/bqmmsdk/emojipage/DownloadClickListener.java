/*
 * Handles the click on one recommend page's download button; buildPages creates one listener per
 * page with that page's package and index. On a mobile-only connection or with no network it shows
 * a toast and stops. Otherwise it starts the package download, marks the package as downloading
 * ("2") in the fragment's visiblePackages and switches that page's button to its disabled
 * downloading look. It then counts a download event with the package guid and index. Later
 * progress reaches the button through the fragment's download observer, not through this class.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.view.View;

import com.ixdetec.baseframe.util.NetworkUtil;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.ConnectionUtil;
import com.ixdetec.bqmmsdk.image.EmojiRemoteLoader;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.ui2.ProgressButton;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

final class DownloadClickListener implements View.OnClickListener
{
    private RecommendPackageFragment fragment;
    private EmojiPackage pkg;
    private int position;

    DownloadClickListener(RecommendPackageFragment f, EmojiPackage p, int i)
    {
        fragment = f;
        pkg = p;
        position = i;
    }

    @Override
    public final void onClick(View v)
    {
        // Mobile-only is tested first, so on a mobile-only connection only the tip is shown and
        // nothing downloads, even though a network exists.
        if (ConnectionUtil.isMobileNetworkOnly())
        {
            ConnectionUtil.showToast(fragment.context, StringResources.ResourceKeys.mobileNetworkTip);
        }
        else if (!NetworkUtil.isNetworkAvailable(fragment.context))
        {
            ConnectionUtil.showToast(fragment.context, StringResources.ResourceKeys.networkUnavailable);
        }
        else
        {
            EmojiRemoteLoader.getInstance();
            EmojiRemoteLoader.startPackageDownload(pkg);

            // position indexes both visiblePackages and pageViews, so this relies on buildPages
            // having built the pages from that same list in the same order.
            fragment.visiblePackages.get(position).setDownstate("2");

            View packageView = fragment.pageViews.get(position);
            View recommendButton = packageView.findViewById(385875971);
            // If the view found under this id is missing or is not a ProgressButton, only the
            // state change and the event report take place.
            if (recommendButton != null && recommendButton instanceof ProgressButton)
            {
                ((ProgressButton) recommendButton).setState(1);
                recommendButton.setEnabled(false);
                ((ProgressButton) recommendButton).setText(StringResources.ResourceKeys.downloading);
            }

            BQMMEventParam e = new BQMMEventParam();
            e.setPackageId(pkg.getGuid());
            e.setIndex(position);
            EventReporter.countWithParam(EventReporter.EventType.downloadRecommendPackage.toString(), e);

        }
    }
}
