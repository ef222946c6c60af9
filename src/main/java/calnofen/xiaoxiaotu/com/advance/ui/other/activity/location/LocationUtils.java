package calnofen.xiaoxiaotu.com.advance.ui.other.activity.location;

public class LocationUtils {
}
