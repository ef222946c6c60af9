package calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol;

/**
 * 交给线程池执行的社区请求（上传等），在 run 里完成并回调
 */
public abstract class BaseRequest implements Runnable {
}
