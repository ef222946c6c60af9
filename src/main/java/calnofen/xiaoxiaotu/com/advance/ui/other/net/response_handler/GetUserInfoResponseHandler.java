/*
 * Builds the signed-in user's MyPeopleNode from user info responses and keeps the VIP flags held
 * in LoginResponseHandler in step with it. For network results it posts the node as message 0,
 * then logs in to the IM service if needed. A change in either VIP flag clears
 * MaterialAvailabelTool.unAvailableMaterils. Cached results update the flags but post no message.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.material.common.tool.MaterialAvailabelTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;

/**
 * 获取用户信息
 */
public class GetUserInfoResponseHandler extends BaseResponseHandler
{
    public GetUserInfoResponseHandler(Context context)
    {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse httpResponse) throws Exception
    {
        // serverTime is read from the raw result before handleData runs. getLong throws if the key
        // is missing or not numeric.
        JSONObject json = new JSONObject(httpResponse.getResult());
        Long serverTime = json.getLong("serverTime");
        
        httpResponse = handleData(httpResponse);
        if(httpResponse != null){
            JSONObject jsonObject = new JSONObject(httpResponse.getResult());
            MyPeopleNode myPeopleNode = new MyPeopleNode(jsonObject);
            myPeopleNode.setServerTime(serverTime);
            httpResponse.setObject(myPeopleNode);
            
            // Comparing before assigning means the material list is cleared only when is_vip or
            // is_sync_vip actually changes.
            if (myPeopleNode!=null&&(LoginResponseHandler.isVip!=myPeopleNode.is_vip||LoginResponseHandler.is_sync_vip!=myPeopleNode.is_sync_vip)) {
                LoginResponseHandler.isVip=myPeopleNode.is_vip;
                LoginResponseHandler.is_sync_vip=myPeopleNode.is_sync_vip;
                MaterialAvailabelTool.unAvailableMaterils.clear();
            }
            
            sendMessage(obtainMessage(0, httpResponse));
            
            // The IM login check is posted to the main looper. It reads the user from
            // MyPeopleNode.getPeopleNode(), not from the node built above.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
				
				@Override
				public void run() {
					if(!PinkImService.getInstance().loginState()){
						PinkImService.getInstance().login(MyPeopleNode.getPeopleNode().getUid(), MyPeopleNode.getPeopleNode().getGotype_token());
					}
				}
			});
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse httpResponse) throws Exception
    {
        JSONObject jsonObject = new JSONObject(httpResponse.getResult());
        MyPeopleNode myPeopleNode = new MyPeopleNode(jsonObject);
        httpResponse.setObject(myPeopleNode);

        if (myPeopleNode!=null&&(LoginResponseHandler.isVip!=myPeopleNode.is_vip||LoginResponseHandler.is_sync_vip!=myPeopleNode.is_sync_vip)) {
            LoginResponseHandler.isVip=myPeopleNode.is_vip;
            LoginResponseHandler.is_sync_vip=myPeopleNode.is_sync_vip;
            MaterialAvailabelTool.unAvailableMaterils.clear();
        }
        
    }
}
