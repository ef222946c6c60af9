/*
 * Serializable wrapper around a single list of DeviceNode entries; the list is stored and returned
 * as the same reference.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceBeans implements Serializable {

    private List<DeviceNode> devices;

    public List<DeviceNode> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceNode> devices) {
        this.devices = devices;
    }
}
