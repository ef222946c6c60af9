/*
 * Builds a mixed timeline of records, drawing each MainNode with a view chosen from its m_type.
 * getItemViewType maps m_type to one of nine view types, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the node to the class that view expects, so the three methods
 * must agree on the numbering. Nodes and account types come from setData. The shared itemWidth,
 * taken once from the screen width, sizes most item views. Image items also open a detail or
 * editing screen when tapped.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.paint.PaintDetailScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.UnionPlanNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.UnionMoneyNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BmiNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.planner.activity.AddPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.view.home.playbackroom.PlayBackRoomAccountView;
import calnofen.xiaoxiaotu.com.advance.view.home.playbackroom.PlayBackRoomBMIView;
import calnofen.xiaoxiaotu.com.advance.view.home.playbackroom.PlayBackRoomDiaryView;
import calnofen.xiaoxiaotu.com.advance.view.home.playbackroom.PlayBackRoomMemoryView;
import calnofen.xiaoxiaotu.com.advance.view.home.playbackroom.PlayBackRoomMensesView;
import calnofen.xiaoxiaotu.com.advance.view.home.playbackroom.PlayBackRoomNoteView;
import calnofen.xiaoxiaotu.com.advance.view.home.playbackroom.PlayBackRoomPlanView;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class PlayBackRoomAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MainNode> mainNodes;
    /**
     * Passed only to the account view, together with each money node.
     */
    private ArrayList<AccountTypeNode> accountTypes;

    /**
     * Screen width minus 120dp, computed once in the constructor; e.g. 1080px at density 3 gives
     * 1080 − 360 = 720px.
     */
    private int itemWidth = 0;
    private int currentType = 0;

    public PlayBackRoomAdapter(Context context) {
        this.context = context;
        itemWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 120);
    }

    /**
     * Stores the references only; nothing here notifies the RecyclerView, so the list refreshes
     * only when a notify call is made elsewhere.
     */
    public void setData(List<MainNode> mainNodes, ArrayList<AccountTypeNode> accountTypes) {
        this.accountTypes = accountTypes;
        this.mainNodes = mainNodes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View types 1 and 7 share the image layout, and any number outside the listed cases falls
        // back to the diary layout; getItemViewType itself only returns 0 to 8.
        switch (viewType) {
            case 0:
                holder = new DiaryViewHolder(LayoutInflater.from(context).inflate(R.layout.playback_room_diary_item, null));
                break;
            case 1:
                holder = new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.playback_room_image_item, null));
                break;
            case 2:
                holder = new AccountViewHolder(LayoutInflater.from(context).inflate(R.layout.playback_room_money_item, null));
                break;
            case 3:
                holder = new NoteViewHolder(LayoutInflater.from(context).inflate(R.layout.playback_room_note_item, null));
                break;
            case 4:
                holder = new PlanViewHolder(LayoutInflater.from(context).inflate(R.layout.playback_room_plan_item, null));
                break;
            case 5:
                holder = new MemoryViewHolder(LayoutInflater.from(context).inflate(R.layout.playback_room_memory_item, null));
                break;
            case 6:
                holder = new BmiViewHolder(LayoutInflater.from(context).inflate(R.layout.playback_room_bmi_item, null));
                break;
            case 8:
                holder = new MensesViewHolder(LayoutInflater.from(context).inflate(R.layout.playback_room_menses_item, null));
                break;
            case 7:
                holder = new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.playback_room_image_item, null));
                break;
            default:
                holder = new DiaryViewHolder(LayoutInflater.from(context).inflate(R.layout.playback_room_diary_item, null));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each cast below relies on getItemViewType having matched the node's class; a node with a
        // listed m_type but a different class throws ClassCastException.
        MainNode mainNode = mainNodes.get(position);
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            DiaryViewHolder diaryViewHolder = (DiaryViewHolder) holder;
            LocalDiaryNode diaryNode = (LocalDiaryNode) mainNode;
            diaryViewHolder.diaryView.setNode(diaryNode, itemWidth);
        } else if (viewType == 2) {
            AccountViewHolder accountViewHolder = (AccountViewHolder) holder;
            UnionMoneyNode accountNode = (UnionMoneyNode) mainNode;
            accountViewHolder.accountView.setNode(accountTypes, accountNode, itemWidth);
        } else if (viewType == 3) {
            NoteViewHolder noteViewHolder = (NoteViewHolder) holder;
            NoteNode noteNode = (NoteNode) mainNode;
            noteViewHolder.noteView.setNoteNode(noteNode);
        } else if (viewType == 4) {
            PlanViewHolder planViewHolder = (PlanViewHolder) holder;
            UnionPlanNode planNode = (UnionPlanNode) mainNode;
            planViewHolder.planView.setPlanNode(planNode);
        } else if (viewType == 5) {
            MemoryViewHolder memoryViewHolder = (MemoryViewHolder) holder;
            MemorialDayNode memoryNode = (MemorialDayNode) mainNode;
            memoryViewHolder.memoryView.setMemorialDayNode(memoryNode, itemWidth);
        } else if (viewType == 6) {
            BmiViewHolder bmiViewHolder = (BmiViewHolder) holder;
            BmiNode bmiNode = (BmiNode) mainNode;
            bmiViewHolder.bmiView.setBmiNode(bmiNode, itemWidth);
        } else if (viewType == 1 || viewType == 7) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // Only the first attachment is shown, and only when every level of the chain is
            // non-null and the list is non-empty; otherwise nothing here replaces an image that a
            // recycled holder showed before.
            if (mainNode.getAttachments() != null && mainNode.getAttachments().getAttachments() != null && !mainNode.getAttachments().getAttachments().isEmpty() && mainNode.getAttachments().getAttachments().get(0) != null) {
                Attachment attachment = mainNode.getAttachments().getAttachments().get(0);
                // A local file is used when it exists; otherwise the attachment's server path is
                // appended to the image host.
                String image = FileUtil.doesExisted(attachment.getPath()) ? attachment.getPath() : "http://img.photohost.example" + attachment.getServerPath();
                GlideImageLoader.create(imageViewHolder.imageView).loadImageNoPlaceholder(image);
            }
            // The listener is replaced on every bind, so a recycled holder always acts on the node
            // and view type captured for its current position.
            imageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewType == 1) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(context, PaintDetailScreen.class);
                        // A paint item opens PaintDetailScreen with the node passed under
                        // "object".
                        mIntent.putExtra("object", mainNode);
                        context.startActivity(mIntent);
                    } else if (viewType == 7) {
                        // Rebuilds a planner from the planners string stored in the node and
                        // copies its size, paper, brush points and stickers back onto the node, so
                        // the editor receives a filled-in object. An empty string leaves the node
                        // unchanged.
                        PlannerNode plannerNode = (PlannerNode) mainNode;
                        String planners = plannerNode.getPlanners();
                        if (!ActivityLib.isEmpty(planners)) {
                            PlannerNode plannerNode2 = new PlannerNode(planners);
                            plannerNode.setWidth(plannerNode2.getWidth());
                            plannerNode.setHeight(plannerNode2.getHeight());
                            plannerNode.setPlannerPaperNode(plannerNode2.getPlannerPaperNode());
                            plannerNode.setBrushPointNodess(plannerNode2.getBrushPointNodess());
                            plannerNode.setStickerNodes(plannerNode2.getStickerNodes());
                        }
                        Intent mIntent = new Intent();
                        mIntent.setClass(context, AddPlannerActivity.class);
                        // The editor is opened with start_type 1, and the node is passed under
                        // "object".
                        mIntent.putExtra("start_type", 1);
                        mIntent.putExtra("object", plannerNode);
                        context.startActivity(mIntent);
                    }
                }
            });
        } else if (viewType == 8) {
            MensesViewHolder mensesViewHolder = (MensesViewHolder) holder;
            MensesNode mensesNode = (MensesNode) mainNode;
            mensesViewHolder.mensesView.setMensesNode(mensesNode);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An unlisted m_type, an empty list and an unset list all yield 0, the diary type.
        int itemviewType = 0;
        if (mainNodes != null && mainNodes.size() != 0) {
            // Mapping from m_type to view type: 1→0, 4→1, 30→2, 9→3, 36→4, 12→5, 14→6, 16→7, 21→8.
            int mType = mainNodes.get(position).getM_type();
            if (mType == 1) {
                itemviewType = 0;
            } else if (mType == 4) {
                itemviewType = 1;
            } else if (mType == 30) {
                itemviewType = 2;
            } else if (mType == 9) {
                itemviewType = 3;
            } else if (mType == 36) {
                itemviewType = 4;
            } else if (mType == 12) {
                itemviewType = 5;
            } else if (mType == 14) {
                itemviewType = 6;
            } else if (mType == 16) {
                itemviewType = 7;
            } else if (mType == 21) {
                itemviewType = 8;
            }
        }
        return itemviewType;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows a place in the list rather than a particular node.
        return position;
    }

    @Override
    public int getItemCount() {
        // Zero before setData, or when setData was given null.
        return mainNodes != null ? mainNodes.size() : 0;
    }

    /**
     * Each holder looks up its single custom view by id once, when the holder is created.
     */
    class DiaryViewHolder extends RecyclerView.ViewHolder {
        PlayBackRoomDiaryView diaryView;

        public DiaryViewHolder(View itemView) {
            super(itemView);
            diaryView = (PlayBackRoomDiaryView) itemView.findViewById(R.id.mPlayBackRoomDiaryView);
        }
    }

    class AccountViewHolder extends RecyclerView.ViewHolder {
        PlayBackRoomAccountView accountView;

        public AccountViewHolder(View itemView) {
            super(itemView);
            accountView = (PlayBackRoomAccountView) itemView.findViewById(R.id.mPlayBackRoomAccountView);
        }
    }

    class NoteViewHolder extends RecyclerView.ViewHolder {
        PlayBackRoomNoteView noteView;

        public NoteViewHolder(View itemView) {
            super(itemView);
            noteView = (PlayBackRoomNoteView) itemView.findViewById(R.id.mPlayBackRoomNoteView);
        }
    }

    class PlanViewHolder extends RecyclerView.ViewHolder {
        PlayBackRoomPlanView planView;

        public PlanViewHolder(View itemView) {
            super(itemView);
            planView = (PlayBackRoomPlanView) itemView.findViewById(R.id.mPlayBackRoomPlanView);
        }
    }

    class MemoryViewHolder extends RecyclerView.ViewHolder {
        PlayBackRoomMemoryView memoryView;

        public MemoryViewHolder(View itemView) {
            super(itemView);
            memoryView = (PlayBackRoomMemoryView) itemView.findViewById(R.id.mPlayBackRoomMemoryView);
        }
    }

    class BmiViewHolder extends RecyclerView.ViewHolder {
        PlayBackRoomBMIView bmiView;

        public BmiViewHolder(View itemView) {
            super(itemView);
            bmiView = (PlayBackRoomBMIView) itemView.findViewById(R.id.mPlayBackRoomBMIView);
        }
    }

    class MensesViewHolder extends RecyclerView.ViewHolder {
        PlayBackRoomMensesView mensesView;

        public MensesViewHolder(View itemView) {
            super(itemView);
            mensesView = (PlayBackRoomMensesView) itemView.findViewById(R.id.mPlayBackRoomMensesView);
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        RoundCornerImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (RoundCornerImageView) itemView.findViewById(R.id.mImage);
            // The image height is set to itemWidth when the holder is created, so every image tile
            // is itemWidth tall.
            XxtBitmapUtil.setViewHeight(imageView, itemWidth);
        }
    }

}
