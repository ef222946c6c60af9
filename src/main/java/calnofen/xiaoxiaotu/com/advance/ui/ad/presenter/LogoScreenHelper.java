/*
 * Picks one ad from an ordered list of ad requests and tries each in turn until one succeeds.
 * loopToLoadAds sends the head of the list to loadAd. On failure it drops that entry and calls
 * itself again on the shortened list. loadAd either uses the AdManager for the advertiser type,
 * or, for toutiao with no manager, loads through JrttAdUtils. The stopedToLoadAd flag is shared by
 * every attempt. Once it is set, later results are ignored and the caller's callback is not
 * reported to again.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.presenter;

import android.app.Activity;
import android.content.Context;

import com.alipay.android.phone.mrpc.core.NetworkUtils;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.util.ad.AbstractAdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdParam;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.JrttAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.TTAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class LogoScreenHelper {



	public static final int MAX_AD_LOAD_TIME = 3000;
	private String logTag = LogoScreenHelper.class.getSimpleName() ;
	private Activity activity ;

	public LogoScreenHelper( Activity activity) {

		this.activity = activity ;
	}

	/**
	 * Set on success, on giving up, or from outside through the setter; after that, pending
	 * attempts drop their results and new loops report failure at once.
	 */
	private boolean stopedToLoadAd ;

	public void setStopedToLoadAd(boolean stopedToLoadAd) {
		this.stopedToLoadAd = stopedToLoadAd;
	}

	public boolean isStopedToLoadAd() {
		return stopedToLoadAd;
	}


	/**
	 * Reports through callback exactly once per chain: either true with the first ad that loads,
	 * or false when the list runs out, the network is down, the activity is gone, or loading was
	 * stopped.
	 */
	public void loopToLoadAds(final Context context, final String requestTag,final List<AdStdParam> params, final NetCallbacks.LoadResultCallback<AdStdNode> callback){

		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);

		// Both checks run before every attempt, including each retry, so losing the network
		// mid-chain ends it with a failure.
		if(!Util.listIsValid(params)||!isNetworkAvailable){

			  setStopedToLoadAd(true);
			  callback.report(false,null);
			  return ;
		 }

		 if( activity == null ) {
			 setStopedToLoadAd(true);
			 callback.report(false,null);
			 return  ;
		 }

		 // This is the caller's own list object, so the removals below shrink the list the caller
		 // passed in.
		 final List<AdStdParam> sourceParams = params ;


		 if(!stopedToLoadAd){

			 // Only the head is tried; the rest of the list is reached solely through the retry
			 // path below.
			 loadAd(context, params.get(0), requestTag, new NetCallbacks.LoadResultCallback() {
				 @Override
				 public void report(boolean success, Object result) {
					 handleResult(success, (AdStdNode) result);
				 }

				 private void handleResult(boolean success,AdStdNode node){

					 if(!stopedToLoadAd){//如果上一次已成功返回结果,则本次不再处理

						 if( activity != null ) {

							 if(success){

								 setStopedToLoadAd(true);
								 callback.report(true,node);

							 }else{//如果失败,则再轮询一次

								 // With params [A, B], if A fails it is removed, leaving [B], and
								 // the recursive call tries B; if B fails too, the list is left
								 // empty and the next call reports failure.
								 sourceParams.remove(0);
								 loopToLoadAds(context, requestTag, sourceParams,callback);
							 }

						 }else{

							 setStopedToLoadAd(true);
							 callback.report(false,null);
						 }
					 }
				 }

			 });
		 }else{

			 setStopedToLoadAd(true);
			 callback.report(false,null);
		 }

	}


	

   	
   	/**
   	 * Fails immediately when the param, its advertiser type or a usable loader is missing;
   	 * otherwise it reports the loader's result.
   	 */
   	private void loadAd(final Context context,final AdStdParam adStdParam , final String requestTag,final NetCallbacks.LoadResultCallback<AdStdNode> callback){
   		

   		if(adStdParam==null){
   			callback.report(false,null);
   			return ;
   		}
   		   		
   		final EnumConst.AdvertiserType advertiserType = adStdParam.getAdvertiserType() ;
   		
   	    if( advertiserType == null ) {
  			callback.report(false,null);
  			return  ; 
  		}
   		

   	    final AbstractAdManager adManager = AdManager.getAdManager(context, advertiserType) ;
   	    
   		if(adManager == null){//如果广告管理对象不存在
   			// Without a manager, only toutiao ads have a fallback loader; any other advertiser
   			// type counts as a failure.
   			if(advertiserType != EnumConst.AdvertiserType.toutiao){
   	  			callback.report(false,null);
   	  			return ; 
   			}
   			
   			final String adPostionCode = adStdParam.getAd_postion_code() ;
   		    final AdEnumConst.JrttAdType adType = AdEnumConst.JrttAdType.codeOf(adStdParam.getAd_type()) ;
   		    boolean activityIsValid =  context != null && (context instanceof Activity) && Util.activityIsActive((Activity)context) ;
   		    
   		    if(!activityIsValid||adType==null){
 	  			callback.report(false,null);
 	  			return ; 
   		    }
   			JrttAdUtils.loadTTAd((Activity)context , adStdParam.getPosition() , adType, adPostionCode , new NetCallbacks.LoadResultCallback() {
				@Override
				public void report(boolean success, Object resp) {
					handleResult(success,(AdStdNode)resp) ;
				}

				private void handleResult(boolean success,AdStdNode ttAdStdNode){

					// A result counts as a success only if it is a TTAdStdNode, so a success with
					// any other node type is reported as a failure.
					success = success&&ttAdStdNode!=null&&(ttAdStdNode instanceof TTAdStdNode) ;
					callback.report(success,success ? ttAdStdNode : null);
				}
			});

   		}else{
   			adManager.getAd(requestTag, adStdParam.getPosition(), new NetCallbacks.LoadResultCallback() {
				@Override
				public void report(boolean success, Object chartInfoResp) {
					if(success&&chartInfoResp !=null){
						// Weex/H5 ads and welcome or welcome-resume positions are always accepted.
						// Any other ad is rejected only when the user is VIP and the node is a
						// customer ad.
						if(adStdParam.isWeexOrH5Ad()||EnumConst.AdPosition.WELCOME.getCode().equals(adStdParam.getPosition())||EnumConst.AdPosition.WELCOME_RESUME.getCode().equals(adStdParam.getPosition())){//判断是否是weex广告或开屏和重新打开广告
							success = true ;
						}else {
							//判断是否是客户端广告
							success = !(UserUtil.isVip()&&CustomerAdUtils.isCustomerAd((AdStdNode)chartInfoResp)) ;//判断广告数据
						}
					}else{
						success = false ;
					}
					
					if(success){
						AdStdNode node = (AdStdNode)chartInfoResp ;
						node.setAdShowRule(CustomerAdUtils.createAdShowRule(adStdParam.getAdShowRule()));
						// Exceptions from setting the jump type or recording success are printed
						// and swallowed, so the caller still receives the node.
						try {
							node.setJumpType(adStdParam.getJump_type());
							AdManager.getInstance(context).adQuerySuccess(advertiserType , adStdParam.getPosition());
						} catch (Exception e) {
							e.printStackTrace();
						}
						callback.report(true,node);

					}else{
						try {
							AdManager.getInstance(context).adQueryFail(advertiserType , adStdParam.getPosition());
						} catch (Exception e) {
							e.printStackTrace();
						}
						callback.report(false,null);

					}
				}

			});
   		}
 		
 	
   	}
	


	
}
