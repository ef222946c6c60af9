package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video;

public class SendSmallVideoActivity {
}
