/*
 * Asks the server whether the current user may cancel their account and reports the answer to the
 * view. The constructor builds one response handler, which every later getCheckCancleResult call
 * reuses. A response that carries an object goes to checkConditionSucess. A null response, a null
 * object or a request failure each go to checkConditionFail, so each answer from the server
 * reaches the view through one of the two callbacks.
 */
package calnofen.xiaoxiaotu.com.advance.ui.account.presenter;

import android.content.Context;
import android.util.Log;

import calnofen.xiaoxiaotu.com.advance.ui.account.contract.CheckCancleConditionContract;
import calnofen.xiaoxiaotu.com.advance.ui.account.model.CancelBean;
import calnofen.xiaoxiaotu.com.advance.ui.account.utils.CancelAccountBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;

public class CheckCancleConditionPersenter implements CheckCancleConditionContract.IPresenter {
    private CheckCancleConditionContract.IVew view;
    private Context context;
    private BaseResponseHandler responseHandler;

    public CheckCancleConditionPersenter(Context context, CheckCancleConditionContract.IVew view){
        this.context = context;
        this.view = view;
        // The handler is built here so that it already exists when getCheckCancleResult enqueues a
        // request.
        initHandler();
    }
    private void initHandler(){
        //初始化handler
        responseHandler  = new BaseResponseHandler<CancelBean>(context, CancelBean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (response!=null&&response.getObject()!=null){
                    // The cast relies on the handler being created with CancelBean.class as its
                    // parse type.
                    CancelBean cancelBean = (CancelBean) response.getObject();
                    Log.e("TAG", "onSuccess: "+cancelBean.getCancelCondition());
                    view.checkConditionSucess(cancelBean);
                }else{
                    view.checkConditionFail();
                }
            }

            @Override
            public void onFailure(int responseCode, ResponseNode responseNode) {
                super.onFailure(responseCode, responseNode);
                // Failures reach the view with no details; the response code and node are passed
                // only to the base handler.
                view.checkConditionFail();
            }
        };
    }
    @Override
    public void getCheckCancleResult() {
        // The uid is read from MyPeopleNode at call time, so each call checks the user who is
        // current at that moment.
        HttpClient.getInstance().enqueue(CancelAccountBuild.checkAccountCancelCondition(MyPeopleNode.getPeopleNode().uid)
                ,responseHandler);
    }
}
