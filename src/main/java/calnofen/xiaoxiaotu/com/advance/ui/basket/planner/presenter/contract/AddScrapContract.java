package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract;

public class AddScrapContract {
    public interface IView {
        void downloadFontSuccess(int type);

        void downloadFontFail();

        /**
         * 手帐json解压后的文件路径
         */
        void downScrapJsonSuccess(String scrapFilePath);

        void downScrapJsonFail();
    }

    public interface IPresenter {
        void downloadFont(int position);

        void downScrapJsonZip(String jsonUrl);
    }
}
