/*
 * Drives the create-group and edit-group screens: it checks connectivity, uploads chosen images
 * through AsyncUpLoadAttachmentRunnable on DefaultThreadPool, turns returned server paths into
 * full image URLs, then enqueues the create or edit request on HttpClient and reports results to
 * the view. The two response handlers are built once in the constructor and reused, and they share
 * the submitting flag and progressDialog field with the upload callbacks. submitting blocks a
 * second create or edit while one is in flight; each callback branch either clears it or hands off
 * to a handler that does. getGroupCategory is independent and runs without that guard.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.GroupCategoryBeans;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupInfoBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.CreateGroupContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.AsyncUpLoadAttachmentRunnable;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.SnsControlCallBack;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;

public class CreateGroupPresenter implements CreateGroupContract.IPresenter {
    private Context context;
    private CreateGroupContract.IView view;
    /**
     * True from the start of a create or edit until its last callback; createGroup and editGroup
     * return early while it is set, so repeated taps send one request.
     */
    private boolean submitting;
    /**
     * Recreated on each createGroup call; the handler and upload callbacks dismiss whichever
     * dialog is stored here at that moment. editGroup never creates one.
     */
    private CustomProgressDialog progressDialog;
    private BaseResponseHandler createHandler;
    private BaseResponseHandler editHandler;
    /**
     * Holds the most recently started upload; each create or edit replaces it.
     */
    private AsyncUpLoadAttachmentRunnable uploadRunnable;

    public CreateGroupPresenter(Context context, CreateGroupContract.IView view) {
        this.context = context;
        this.view = view;

        // Parses the create response as PinkGroupInfoBean; any non-null object counts as success,
        // while a null object or an HTTP failure both dismiss the dialog and report
        // createGroupFail.
        createHandler = new BaseResponseHandler<PinkGroupInfoBean>(context, PinkGroupInfoBean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (response.getObject() != null) {
                    progressDialog.dismiss();
                    view.createGroupSuccess();
                } else {
                    progressDialog.dismiss();
                    view.createGroupFail();
                }
                // Cleared after either branch so the next createGroup call is accepted.
                submitting = false;
            }

            @Override
            public void onFailure(int statusCode, ResponseNode node) {
                super.onFailure(statusCode, node);
                progressDialog.dismiss();
                view.createGroupFail();
                submitting = false;
            }
        };

        // The edit response body is read as a Boolean: true reports editGroupSuccess, false
        // editGroupFail; unlike the create handler it touches no progress dialog, matching
        // editGroup, which shows none.
        editHandler = new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if ((Boolean) response.getObject()) {
                    view.editGroupSuccess();
                } else {
                    view.editGroupFail();
                }
                submitting = false;
            }

            @Override
            public void onFailure(int statusCode, ResponseNode node) {
                super.onFailure(statusCode, node);
                view.editGroupFail();
                submitting = false;
            }
        };
    }

    @Override
    public void createGroup(final String groupName, final String groupIntro, final int groupCategory,
            final String coverPath, final String iconPath) {
        // The connectivity check comes before the submitting guard, so an offline tap only shows a
        // toast and leaves state untouched.
        if (!NetUtils.isConnected(context)) {
            ToastUtil.makeToast(this.context, this.context.getResources().getString(R.string.no_network));
            return;
        }
        if (submitting) {
            return;
        }
        // The dialog is shown before the upload starts and is dismissed by whichever callback ends
        // the flow.
        progressDialog = new CustomProgressDialog(context);
        progressDialog.show();
        submitting = true;
        // Both images are always uploaded; ids 1 and 2 are the tags the callback later uses to
        // tell the cover from the icon, since the returned list is matched by id rather than by
        // position.
        ArrayList<SnsAttachment> arrayList = new ArrayList<>();
        SnsAttachment attachment = new SnsAttachment();
        attachment.setSourcePath(coverPath);
        attachment.setAttachmentPath(coverPath);
        attachment.setAttachmentType(1);
        attachment.setId(1);
        arrayList.add(attachment);

        SnsAttachment attachment1 = new SnsAttachment();
        attachment1.setSourcePath(iconPath);
        attachment1.setAttachmentPath(iconPath);
        attachment1.setAttachmentType(1);
        attachment1.setId(2);
        arrayList.add(attachment1);

        // Each failure branch of this upload callback clears submitting, dismisses the dialog and
        // calls upLoadImageFail, while the success branch hands control to createHandler.
        uploadRunnable = new AsyncUpLoadAttachmentRunnable(context, new SnsControlCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (object == null) {
                    submitting = false;
                    progressDialog.dismiss();
                    view.upLoadImageFail();
                } else {
                    ArrayList<SnsAttachment> list = (ArrayList<SnsAttachment>) object;
                    // Both images are required, so fewer than two returned attachments is treated
                    // as an upload failure.
                    if (list == null || list.size() < 2) {
                        view.upLoadImageFail();
                        submitting = false;
                        progressDialog.dismiss();
                        return;
                    }

                    // Entries without a server path are skipped, so an image whose upload yielded
                    // no path leaves its URL null and fails the check below. Example: id 1 with
                    // server path "/a.jpg" gives the fixed prefix followed by "/a.jpg" as
                    // webCoverPath.
                    String webCoverPath = null;
                    String webIconPath = null;
                    for (SnsAttachment item : list) {
                        if (TextUtils.isEmpty(item.getServerPath())) {
                            continue;
                        }
                        if (item != null && item.getId() == 1) {
                            webCoverPath = "https://img.images.example" + item.getServerPath();
                        } else if (item != null && item.getId() == 2) {
                            webIconPath = "https://img.images.example" + item.getServerPath();
                        }
                    }
                    // Both URLs must be present; a missing one ends the flow here without any
                    // create request being sent.
                    if (TextUtils.isEmpty(webCoverPath) || TextUtils.isEmpty(webIconPath)) {
                        submitting = false;
                        progressDialog.dismiss();
                        view.upLoadImageFail();
                    } else {
                        // submitting stays true here; createHandler clears it once the create
                        // request returns.
                        HttpRequest request = GroupBuild.createGroup(groupName, groupIntro, groupCategory,
                                webCoverPath, webIconPath);
                        HttpClient.getInstance().enqueue(request, createHandler);
                    }
                }
            }

            @Override
            public void onFail(int state) {
                submitting = false;
                progressDialog.dismiss();
                view.upLoadImageFail();
            }
        }, arrayList);
        // The upload runs on the shared thread pool, so createGroup returns at once and all
        // results arrive through the callbacks.
        DefaultThreadPool.getInstance().execute(uploadRunnable);
    }

    @Override
    public void getGroupCategory() {
        // Not guarded by submitting or a connectivity check; a null body, null cats or an empty
        // list are all reported as getGroupCategoryFail, so the view only ever receives a
        // non-empty list.
        HttpRequest request = GroupBuild.getAllGroupCategory();
        HttpClient.getInstance().enqueue(request, new BaseResponseHandler<GroupCategoryBeans>
                (context, GroupCategoryBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                GroupCategoryBeans bean = (GroupCategoryBeans) response.getObject();
                if (bean == null || bean.getCats() == null || bean.getCats().size() <= 0) {
                    view.getGroupCategoryFail();
                } else {
                    view.getGroupCategorySuccess(bean.getCats());
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode node) {
                super.onFailure(statusCode, node);
                view.getGroupCategoryFail();
            }
        });
    }

    @Override
    public void editGroup(final String name, final String intro, final int category,
            final String coverPath, final String iconPath, final int isPublic) {
        // Same order as createGroup: the offline toast comes first, then the duplicate-submit
        // guard.
        if (!NetUtils.isConnected(context)) {
            ToastUtil.makeToast(this.context, this.context.getResources().getString(R.string.no_network));
            return;
        }

        if (submitting) {
            return;
        }
        submitting = true;
        // Only paths that name existing files are uploaded; any other string is passed through
        // unchanged later. For example, an existing local cover file and an iconPath that is not a
        // file produce a single attachment with id 1.
        ArrayList<SnsAttachment> arrayList = new ArrayList<>();
        if (FileUtil.doesExisted(coverPath)) {
            SnsAttachment attachment = new SnsAttachment();
            attachment.setSourcePath(coverPath);
            attachment.setAttachmentPath(coverPath);
            attachment.setAttachmentType(1);
            attachment.setId(1);
            arrayList.add(attachment);
        }

        if (FileUtil.doesExisted(iconPath)) {
            SnsAttachment attachment1 = new SnsAttachment();
            attachment1.setSourcePath(iconPath);
            attachment1.setAttachmentPath(iconPath);
            attachment1.setAttachmentType(1);
            attachment1.setId(2);
            arrayList.add(attachment1);
        }

        // With nothing to upload, both strings go straight into the edit request and editHandler
        // clears submitting.
        if (arrayList == null || arrayList.size() == 0) {
            HttpRequest request = GroupBuild.editGroup(name, intro, category,
                    coverPath, iconPath, isPublic);
            HttpClient.getInstance().enqueue(request, editHandler);

            return;
        }

        // Failures in this upload callback clear submitting and call upLoadImageFail, with no
        // dialog to dismiss.
        uploadRunnable = new AsyncUpLoadAttachmentRunnable(context, new SnsControlCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (object == null) {
                    submitting = false;
                    view.upLoadImageFail();
                } else {
                    ArrayList<SnsAttachment> list = (ArrayList<SnsAttachment>) object;
                    // Unlike createGroup, any non-empty result list is accepted, because only the
                    // existing files were sent.
                    if (list == null || list.size() == 0) {
                        submitting = false;
                        view.upLoadImageFail();
                        return;
                    }

                    String webCoverPath = null;
                    String webIconPath = null;
                    for (SnsAttachment item : list) {
                        if (TextUtils.isEmpty(item.getServerPath())) {
                            continue;
                        }
                        if (item != null && item.getId() == 1) {
                            webCoverPath = "https://img.images.example" + item.getServerPath();
                        } else if (item != null && item.getId() == 2) {
                            webIconPath = "https://img.images.example" + item.getServerPath();
                        }
                    }
                    // A side with no server path falls back to the caller's string only when that
                    // string is not an existing file; a local file whose upload returned no path
                    // stays empty. Trace: coverPath uploaded to "/c.jpg" and an iconPath that is
                    // not a file give webCoverPath from the server and webIconPath equal to
                    // iconPath.
                    if (TextUtils.isEmpty(webCoverPath) && !FileUtil.doesExisted(coverPath)) {
                        webCoverPath = coverPath;
                    }
                    if (TextUtils.isEmpty(webIconPath) && !FileUtil.doesExisted(iconPath)) {
                        webIconPath = iconPath;
                    }
                    // An empty result on either side, including an empty string passed in for a
                    // non-file path, stops the edit before any request is sent.
                    if (TextUtils.isEmpty(webCoverPath) || TextUtils.isEmpty(webIconPath)) {
                        submitting = false;
                        view.upLoadImageFail();
                    } else {
                        // editHandler clears submitting once this request completes.
                        HttpRequest request = GroupBuild.editGroup(name, intro, category,
                                webCoverPath, webIconPath, isPublic);
                        HttpClient.getInstance().enqueue(request, editHandler);
                    }
                }
            }

            @Override
            public void onFail(int state) {
                submitting = false;
                view.upLoadImageFail();
            }
        }, arrayList);
        // Runs the upload in the background; editGroup returns before the upload finishes.
        DefaultThreadPool.getInstance().execute(uploadRunnable);

    }
}
