/*
 * Deprecated holder that pairs a device-info JSON string with a flag saying whether it has been
 * uploaded, and can copy itself.
 */
package net.calvovel.userbehaviorsdk.bean;

@Deprecated
public class DeviceInfoModel implements Cloneable {
    private boolean uploaded;
    private String deviceInfoJson;


    public DeviceInfoModel(){
        super();
    }
    public DeviceInfoModel(boolean uploaded, String deviceInfoJson) {
        this.uploaded = uploaded;
        this.deviceInfoJson = deviceInfoJson;
    }

    public String getDeviceInfoJson() {
        return deviceInfoJson;
    }

    public void setDeviceInfoJson(String deviceInfoJson) {
        this.deviceInfoJson = deviceInfoJson;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    /**
     * Builds a new instance through the no-argument constructor and setters instead of
     * super.clone(), so no CloneNotSupportedException can arise. The copy shares the same
     * immutable String reference.
     */
    @Override
    public DeviceInfoModel clone() {
        DeviceInfoModel model = new DeviceInfoModel();
        model.setDeviceInfoJson(this.deviceInfoJson);
        model.setUploaded(this.uploaded);
        return model;
    }
}
