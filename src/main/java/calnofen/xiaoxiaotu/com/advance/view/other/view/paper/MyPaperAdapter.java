/*
 * Backs a RecyclerView list of the user's papers, showing each paper's cover, name, expiry text
 * and a status button. A row's status is one of three strings: stale when the paper has expired,
 * used when its file exists on disk and its id appears in localPapers, otherwise down. A click on
 * the status button, filtered by PhoneUtils.isFastClick, opens PaperDetailScreen for re-purchase
 * on a stale paper or starts a download through PaperDownListener on a down one; an owned paper
 * does nothing. The host must be MyPaperScreen and must call setRequesting(false) once a download
 * finishes.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.paper;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.activity.PaperDetailScreen;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.model.PaperDetail;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNodes;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.PaperDownListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.RemoveFileListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.UseFileListener;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.PaperUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

public class MyPaperAdapter extends RecyclerView.Adapter<MyPaperAdapter.PaperViewHolder>
{

    private List<PaperDetail> paperDetails;
    private List<LocalUsablePaperNodes> localPapers;

    private PaperDownListener downListener;
    private UseFileListener useListener;
    private RemoveFileListener removeListener;

    /**
     * Paper from the most recent status click, including stale ones. It is exposed through
     * getListPaperNode.
     */
    private PaperDetail selectedPaper;
    private final int limit = 1000;
    /**
     * Lock that allows one download at a time. handleClick sets it, and only setRequesting clears
     * it.
     */
    private boolean isRequesting = false;
    /**
     * Status tokens compared with equals. Only their difference from each other matters.
     */
    private final String statusDown = "paperstatusdown";
    private final String statusUser = "paperstatususer";
    private final String statusStale = "paperstatusstale";

    private Context context;

    public MyPaperAdapter(Context context)
    {
        super();
        this.context = context;
    }

    /**
     * Stores the given lists themselves, without copying or notifying, so the host must call
     * notifyDataSetChanged afterwards. If localPapers is null or empty, no paper counts as owned.
     */
    public void setData(List<PaperDetail> paperDetails, List<LocalUsablePaperNodes> localPapers)
    {
        this.paperDetails = paperDetails;
        this.localPapers = localPapers;
    }

    public void setPaperDownListener(PaperDownListener downListener)
    {
        this.downListener = downListener;
    }

    public void setUseFileListener(UseFileListener useListener)
    {
        this.useListener = useListener;
    }

    public void setRemoveFileListener(RemoveFileListener removeListener)
    {
        this.removeListener = removeListener;
    }

    public void setRequesting(boolean requesting)
    {
        this.isRequesting = requesting;
    }

    @Override
    public PaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.my_paper_item, parent, false);
        PaperViewHolder paperViewHolder = new PaperViewHolder(view);
        return paperViewHolder;
    }

    @Override
    public void onBindViewHolder(PaperViewHolder holder, int position)
    {
        final PaperDetail paperDetail = paperDetails.get(position);
        if (paperDetail != null)
        {
            GlideImageLoader.create(holder.coverView).loadImage(paperDetail.getCover_s());

            holder.nameView.setText(paperDetail.getName());

            // 1.判断是否是VIP专享 2.判断是否过期
            if ("4".equals(paperDetail.getTask().getType()) && !UserUtil.isVip())
            {
                // A type "4" paper is shown as expired for a non-VIP user whatever its dates, the
                // same rule isExpired applies.
                holder.setExpireView.setText(R.string.expired_time_desc2);
            } else
            {
                // Times are Unix seconds, hence currentTimeMillis divided by 1000, and a parsed 0
                // means no limit. For example, an expire_time of 900 with the clock at 1000 s
                // counts as expired, while an expire_time of 0 falls through to the dateline
                // check.
                if (MathUtil.parseInt(paperDetail.getExpire_time()) != 0 && (System.currentTimeMillis() / 1000) > MathUtil.parseInt(paperDetail.getExpire_time()))
                {
                    holder.setExpireView.setText(R.string.expired_time_desc2);
                } else
                {
                    if (MathUtil.parseInt(paperDetail.getDateline()) != 0 && (System.currentTimeMillis() / 1000) > MathUtil.parseInt(paperDetail.getDateline()))
                    {
                        holder.setExpireView.setText(R.string.expired_time_desc2);
                    } else
                    {
                        // Reached only when the dateline is 0 or still ahead. A 0 shows the
                        // no-expiry text; otherwise the dateline is formatted as a date.
                        if (MathUtil.parseInt(paperDetail.getDateline()) == 0)
                        {
                            holder.setExpireView.setText(R.string.expire_time_desc);
                        } else
                        {
                            holder.setExpireView.setText(CalendarUtil.timestamp3Date(MathUtil.parseInt(paperDetail.getDateline())));
                        }

                    }

                }
            }

            // Selected is the default look, and only an owned paper clears it below. This resets
            // any state left in a recycled holder.
            holder.statusView.setSelected(true);
            holder.statusLayout.setSelected(true);
            String status = getPaperStatus(paperDetail);
            if (status.equals(statusStale))
            {
                holder.statusView.setText(R.string.expired_time_desc3);
                holder.statusView.setSelected(true);
                holder.statusLayout.setSelected(true);

            } else if (status.equals(statusDown))
            {
                holder.statusView.setText(R.string.pink_download);
                holder.statusView.setSelected(true);
                holder.statusLayout.setSelected(true);

            } else
            {
                holder.statusView.setText(R.string.pink_downloaded);
                holder.statusView.setSelected(false);
                holder.statusLayout.setSelected(false);

            }

            // Rebinding hides the spinner, so a row recycled during a download shows its status
            // text again.
            holder.statusView.setVisibility(View.VISIBLE);
            holder.loadingBar.setVisibility(View.GONE);

            // The order matters: handleClick reads the paper, the progress bar and the status text
            // back from this tag by index 0, 1 and 2.
            List<Object> movements = new ArrayList<>();
            movements.add(0, paperDetail);
            movements.add(1, holder.loadingBar);
            movements.add(2, holder.statusView);

            holder.statusLayout.setTag(movements);
            holder.statusLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (!PhoneUtils.isFastClick())
                    {
                        handleClick(view);
                    }
                }
            });

        }
    }

    private void handleClick(View view)
    {
        // The views come from the tag rather than from an adapter position, so the click acts on
        // the row as it was last bound.
        @SuppressWarnings("unchecked") List<Object> movements = (List<Object>) view.getTag();

        final PaperDetail paperDetail = (PaperDetail) movements.get(0);

        selectedPaper = paperDetail;
        ProgressBar downLoading = (ProgressBar) movements.get(1);
        TextView statusTx = (TextView) movements.get(2);

        // The status is recomputed at click time, so a paper that expired after binding is treated
        // as stale.
        String result = getPaperStatus(paperDetail);
        if (result.equals(statusStale))
        {
            // 点过期篇纸，跳转到篇纸详情页面，看是否能够重新购买
            Intent intent = new Intent(context, PaperDetailScreen.class);
            // The detail screen receives the numeric pid and a re-buy flag. The cast requires the
            // context to be MyPaperScreen, which gets the result under request code 1010.
            intent.putExtra("pid", MathUtil.parseInt(paperDetail.getId()));
            intent.putExtra("isReBuy", true);
            intent.putExtra("isVipActivity", false);
            ((MyPaperScreen) context).startActivityForResult(intent, 1010);
        } else if (result.equals(statusDown))
        {
            // 点击未下载篇纸，下载到本地
            if (isRequesting)
            {
                // Any further tap while a download is pending is ignored, even on a different row.
                return;
            }
            isRequesting = true;

            // Swaps this row's status text for the spinner; the next bind restores it.
            downLoading.setVisibility(View.VISIBLE);
            statusTx.setVisibility(View.GONE);
            // isRequesting stays true after this call, so the host must call setRequesting(false)
            // when the download ends.
            downListener.downloadFile(paperDetail);
            return;
        }

    }

    public PaperDetail getListPaperNode()
    {
        return selectedPaper;
    }

    // 获取篇纸状态
    private String getPaperStatus(PaperDetail paperDetail)
    {
        // Expiry wins over ownership: an expired paper is stale even if its file is on disk.
        String status = null;
        if (isExpired(paperDetail))
        {
            status = statusStale;
            return status;
        }

        // A file on disk is not enough. Without a matching pid in localPapers the paper still
        // reads as down, so the button offers a download.
        if (PaperUtil.doesPaperExisted(paperDetail.getId()))
        {
            if (isLocallyOwned(paperDetail))
            {
                status = statusUser;
            } else
            {
                status = statusDown;
            }
        } else
        {
            status = statusDown;
        }

        return status;
    }

    /**
     * Applies the same rule as the expiry text in onBindViewHolder but returns a flag. It is true
     * for type "4" without VIP, or when a nonzero expire_time or dateline is already past, and
     * false otherwise.
     */
    private boolean isExpired(PaperDetail paperDetail)
    {
        boolean isExpired = false;
        // 判断是否过期
        if ("4".equals(paperDetail.getTask().getType()) && !UserUtil.isVip())
        {
            isExpired = true;
        } else
        {
            if (MathUtil.parseInt(paperDetail.getExpire_time()) != 0 && (System.currentTimeMillis() / 1000) > MathUtil.parseInt(paperDetail.getExpire_time()))
            {
                isExpired = true;
            } else
            {
                if (MathUtil.parseInt(paperDetail.getDateline()) != 0 && (System.currentTimeMillis() / 1000) > MathUtil.parseInt(paperDetail.getDateline()))
                {
                    isExpired = true;
                } else
                {
                    if (MathUtil.parseInt(paperDetail.getDateline()) == 0)
                    {
                        isExpired = false;
                    }
                }

            }

        }

        return isExpired;
    }

    /**
     * Scans localPapers linearly for a pid equal to the parsed paper id. The first match decides,
     * and a match on an expired paper counts as not owned.
     */
    private boolean isLocallyOwned(PaperDetail paperDetail)
    {
        boolean isUser = false;
        // 目前使用尝试寻找存在于我的篇纸列表的方法来判断篇纸是否属于用户
        if (localPapers != null && localPapers.size() > 0)
        {
            for (int i = 0; i < localPapers.size(); i++)
            {
                LocalUsablePaperNodes tempNode = localPapers.get(i);
                if (tempNode.getPid() == MathUtil.parseInt(paperDetail.getId()))
                {
                    if (isExpired(paperDetail))
                    {
                        break;
                    }

                    isUser = true;
                    break;
                }

            }
        }

        return isUser;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public int getItemCount()
    {
        return paperDetails == null ? 0 : paperDetails.size();
    }

    /**
     * Looks up the row's views once per inflated item so that onBindViewHolder can reuse them.
     */
    class PaperViewHolder extends RecyclerView.ViewHolder
    {

        ImageView coverView;
        TextView nameView;
        TextView statusView;
        ProgressBar loadingBar;
        TextView expireTimeView;
        TextView setExpireView;

        RelativeLayout statusLayout;

        public PaperViewHolder(View view)
        {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.paper_cover);
            nameView = (TextView) view.findViewById(R.id.paper_name);
            statusView = (TextView) view.findViewById(R.id.paper_status);
            loadingBar = (ProgressBar) view.findViewById(R.id.sns_loading);
            expireTimeView = (TextView) view.findViewById(R.id.expire_time_tv);
            setExpireView = (TextView) view.findViewById(R.id.set_expire_time_tv);
            statusLayout = (RelativeLayout) view.findViewById(R.id.rlPaperStatus);
        }

    }

}
