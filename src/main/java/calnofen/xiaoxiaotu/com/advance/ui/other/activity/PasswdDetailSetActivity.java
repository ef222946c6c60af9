package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

public class PasswdDetailSetActivity {
}
