/*
 * Fetches one ad from a remote JSON endpoint and hands the result to the app as an AdStdNode.
 * buildRequestBody assembles an AiclkBean from app, device, network and position data,
 * getAiclkRequest wraps it in an HttpRequest, and getAd enqueues the request. The response handler
 * then turns the AiclkBaseNode reply into an AdStdNode through AiclkNode. Every path through getAd
 * and its handler ends in exactly one callback.report, and false always comes with a null node.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.aiclk;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.ad.AbstractAdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * 广告
 */
public class AiclkManager extends AbstractAdManager
{
    /**
     * The endpoint that every request built by getAiclkRequest is sent to.
     */
    public static String AICLK_URL = "https://api.aiclk.com/v3/json";

	private static final String feedSlotId="7741868";
	private static final String bannerSlotId="7023310";

	/**
	 * The single shared instance; getInstance creates it lazily and replaces its context on each
	 * later call.
	 */
	private static AiclkManager instance = null;

	private AiclkManager (Context context)
	{
		this.context = context;
		advertiserType = EnumConst.AdvertiserType.aiclk;
	}

	/**
	 * The first call stores the given context; later calls overwrite it, so the response handler
	 * uses the most recently passed context.
	 */
	public static AiclkManager getInstance(Context context)
	{
		if (instance == null)
			instance = new AiclkManager(context);
		else
			instance.context = context;
		return instance;
	}

	@Override
	public void getAd(String position, String code, NetCallbacks.LoadResultCallback<AdStdNode> callback)
	{
		// A null result from CustomerAdUtils means the code maps to no known position, so failure
		// is reported without sending a request.
		Boolean isFlow = CustomerAdUtils.isFlowinfos(CustomerAdUtils.getAdPosition(code));
		if (isFlow == null)
		{
			callback.report(false, null);
			return;
		}
		if (!isFlow)
		{
		}
		HttpClient.getInstance().enqueue(getAiclkRequest(position, code),
				new BaseResponseHandler<AiclkBaseNode>(context, AiclkBaseNode.class)
				{

					@Override
					public void onSuccess(HttpResponse response)
					{
						super.onSuccess(response);

						AiclkBaseNode node = (AiclkBaseNode) response.getObject();
						// A missing body or a missing ads object falls to the final else and
						// reports failure.
						if (node != null && node.getAds() != null)
						{
							// material_type 0：无填充
							if (node.getAds().getMaterial_type() == 0)
							{
								callback.report(false, null);
								return;
							}
							// Without native material there is no snippet to parse.
							if (node.getAds().getNative_material() == null)
							{
								callback.report(false, null);
								return;
							}
							// 信息流
							if (node.getAds().getNative_material().getType() == 1)
							{
								// For type 1 the ad itself is a JSON string nested inside the
								// reply, and it is parsed a second time into an AiclkNode.
								String adString = node.getAds().getNative_material().getText_icon_snippet();
								if (adString != null && !adString.isEmpty())
								{
									AiclkNode adNode = JSON.parseObject(adString, AiclkNode.class);
									if (adNode != null)
									{
										AdStdNode stdNode = adNode.createAdStdNode(code);
										stdNode.setPosition(code);
										callback.report(true, stdNode);
										return;
									}
								}
							}
							// 图片
							else if(node.getAds().getNative_material().getType() == 2)
							{
								// Type 2 follows the same path as type 1, but reads the image
								// snippet instead.
								String adString = node.getAds().getNative_material().getImage_snippet();
								if (adString != null && !adString.isEmpty())
								{
									AiclkNode adNode = JSON.parseObject(adString, AiclkNode.class);
									if (adNode != null)
									{
										AdStdNode stdNode = adNode.createAdStdNode(code);
										stdNode.setPosition(code);
										callback.report(true, stdNode);
										return;
									}
								}
							}
							// Reached when type is neither 1 nor 2, when the chosen snippet is
							// null or empty, or when parsing yields null.
							callback.report(false, null);
						}
						else
						{
							callback.report(false, null);
						}
					}

					@Override
					public void onFailure(int t, ResponseNode response)
					{
						super.onFailure(t, response);
						callback.report(false, null);
					}
				});
	}


	/**
	 * Pairs AICLK_URL with the JSON body through HttpClient.getRequest.
	 */
	public HttpRequest getAiclkRequest(String position, String code)
	{
		String url = AICLK_URL;
		RequestBody requestBody = buildRequestBody(position, code);

		return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).hint_error(false).build();
	}

	private RequestBody buildRequestBody(String position, String code)
	{
		// Deliberately reads the application context instead of the instance's context field; this
		// local variable shadows that field.
		Context context = FApplication.appContext;
        /*媒体信息*/
		int[] screenWidthHeight = ScreenUtils.getScreenWidthHeight(context);
		AiclkBean tempobj = new AiclkBean();
		AiclkBean.MediaBean media = new AiclkBean.MediaBean();
		AiclkBean.MediaBean.AppBean app = new AiclkBean.MediaBean.AppBean();
		// The package name is a fixed literal, not read from the context.
		app.setPackage_name("pink.fenfenriji.com");
		app.setApp_version(AppUtils.getVersionName(context));
		media.setType(1);
		media.setApp(app);
        /*设备信息*/
		AiclkBean.DeviceBean device = new AiclkBean.DeviceBean();
		device.setId_imei(HardwareUtil.getIMEI(context));
		// ScreenUtils returns a width and height pair; index 0 is used as the width and index 1 as
		// the height.
		device.setWidth(screenWidthHeight[0]);
		device.setHeight(screenWidthHeight[1]);
		device.setBrand(Build.MANUFACTURER);
		device.setModel(Build.MODEL);
		device.setOs_version(Build.VERSION.RELEASE);
		device.setOs_type(1);

        /*网络信息*/
		AiclkBean.NetworkBean network = new AiclkBean.NetworkBean();

		// Each string comparison is exact; for example, "lte" gives 5, while an unlisted value
		// falls through to 2.
		String netType = NetUtils.getNetworkType(FApplication.appContext);
		if (netType.equals("wifi"))
		{
			network.setType(1); // 联网类型
		}
		else if (netType.equals("iden"))
		{
			network.setType(3);
		}
		else if (netType.equals("hspa+"))
		{
			network.setType(4);
		}
		else if (netType.equals("lte"))
		{
			network.setType(5);
		}
		else
		{
			network.setType(2);
		}
        /*客户端信息*/
		AiclkBean.ClientBean _client = new AiclkBean.ClientBean();
		_client.setType(3);
		_client.setVersion("1.6.4");

		// The slot id and type depend only on the position code: TL_FO, TL_HOT and TL_NEW share
		// feedSlotId with type 1, TL_BAN uses bannerSlotId with type 2, and other codes get no id.
		AiclkBean.AdslotBean adslot = new AiclkBean.AdslotBean();
		// 信息流
		if (code.equals(EnumConst.AdPosition.TL_FO.getCode()) || code.equals(EnumConst.AdPosition.TL_HOT.getCode())
				|| code.equals(EnumConst.AdPosition.TL_NEW.getCode()))
		{
			adslot.setId(feedSlotId);
			adslot.setType(1);
		}
		// banner
		else if (code.equals(EnumConst.AdPosition.TL_BAN.getCode()))
		{
			adslot.setId(bannerSlotId);
			adslot.setType(2);
		}
		if (code.equals(EnumConst.AdPosition.WELCOME.getCode()) || code.equals(EnumConst.AdPosition.WELCOME_RESUME.getCode()))
		{
			// The size is chosen separately from the id: the welcome codes get 750 by 1334, even
			// though they receive no slot id.
			adslot.setWidth(750);
			adslot.setHeight(1334);
		}
		else
		{
			// 横幅
			if (code.equals(EnumConst.AdPosition.TL_BAN.getCode()))
			{
				adslot.setWidth(750);
				adslot.setHeight(328);
			}
			else
			{
				// Covers every code that is neither welcome nor banner, including codes that
				// received no slot id.
				adslot.setWidth(648); //flowinfos & hot & new
				adslot.setHeight(288);
			}
		}
        /*将请求组装为 json*/
		tempobj.setMedia(media);
		tempobj.setDevice(device);
		tempobj.setNetwork(network);
		tempobj.setClient(_client);
		tempobj.setAdslot(adslot);

		// Serialized by fastjson and sent with the ApiUtil.JSON_2 media type.
		return RequestBody.create(ApiUtil.JSON_2, JSON.toJSONString(tempobj));
	}

}
