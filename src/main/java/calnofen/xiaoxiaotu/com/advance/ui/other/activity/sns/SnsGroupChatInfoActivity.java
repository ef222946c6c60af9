package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

public class SnsGroupChatInfoActivity {
}
