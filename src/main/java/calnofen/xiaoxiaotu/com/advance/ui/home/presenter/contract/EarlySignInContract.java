/*
 * Groups the two interfaces that link a view and a presenter for the early sign-in screen. The
 * presenter methods start the work: reporting a sign-in from a GeoNode, fetching weather, loading
 * a weather image, fetching a daily sentence by date and fetching a number of barrage items. The
 * view methods receive the results as success or failure calls.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.presenter.contract;

import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.DanMuNodeList;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode;

/**
 * 早签契约接口
 */

 public class EarlySignInContract {

    /**
     * Weather has a success callback but no failure callback, so this interface gives a failed
     * weather fetch nothing to call.
     */
    public interface IView {
        //上报成功
        void recordCardSuccess();

        //上报失败
        void recordCardFailure();

        //获取天气成功
        void getWeatherSuccess(WeatherNode weatherNode);

        //获取每日一言成功
        void getDailyWorldSuccess(NoticeNode noticeNode);

        //获取每日一言失败
        void getDailyWorldFailure();

        //获取弹幕成功
        void getBarrageListSuccess(DanMuNodeList danMuNodeList);

        //获取弹幕失败
        void getBarrageListFailure();
    }


    public interface IPresenter {
        //上报签到信息
        void recordCard(GeoNode geoNode);

        //通过IP获取天气
        void getWeatherByIp();

        //通过天气加载图片
        void getHomeWeather(String img);

        //获取每日一言
        void getDailyWorld(String date);

        //获取弹幕
        void barrageList(int num);
    }


}
