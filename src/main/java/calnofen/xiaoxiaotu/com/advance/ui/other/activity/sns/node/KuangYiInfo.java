/*
 * Holds a request-shaped set of values: a request id and pid at the top, three nested groups for
 * the app, the device and the native-ad layout, and two type strings. No method here parses or
 * checks anything, so each getter returns exactly what its setter stored. Every reference field
 * starts null and every int starts 0 until a caller fills it. The nested static classes are
 * separate beans that a caller builds and then attaches through setApp, setDevice and setNativead.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

public class KuangYiInfo {
	public KuangYiInfo() {
		
	}
	private String reqid;
	private String pid;
	private AppBean app;
	private DeviceBean device;
	private NativeadBean nativead;
	private String apiType;
	private String resType;

	public String getReqid() {
		return reqid;
	}

	public void setReqid(String reqid) {
		this.reqid = reqid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public DeviceBean getDevice() {
		return device;
	}

	public void setDevice(DeviceBean device) {
		this.device = device;
	}

	public AppBean getApp() {
		return app;
	}

	public void setApp(AppBean app) {
		this.app = app;
	}

	/**
	 * The accessors use the underscore name api_type while the field is apiType, so anything that
	 * reads JavaBean properties through the getters sees api_type, not apiType.
	 */
	public String getApi_type() {
		return apiType;
	}

	public void setApi_type(String api_type) {
		this.apiType = api_type;
	}

	/**
	 * The same naming split as api_type applies here: the property seen through these accessors is
	 * res_type, backed by the field resType.
	 */
	public String getRes_type() {
		return resType;
	}

	public void setRes_type(String res_type) {
		this.resType = res_type;
	}

	public NativeadBean getNativead() {
		return nativead;
	}

	public void setNativead(NativeadBean nativead) {
		this.nativead = nativead;
	}

	/**
	 * These fields are public as well as having accessors, so callers can write them directly. The
	 * Integer types let each size stay null rather than defaulting to 0.
	 */
	public static class NativeadBean {
		public String[] required_fields;
		public Integer title_max_safe_length;
		public Integer img_width;
		public Integer img_height;

		public String[] getRequired_fields() {
			return required_fields;
		}

		public void setRequired_fields(String[] required_fields) {
			this.required_fields = required_fields;
		}

		public Integer getTitle_max_safe_length() {
			return title_max_safe_length;
		}

		public void setTitle_max_safe_length(Integer title_max_safe_length) {
			this.title_max_safe_length = title_max_safe_length;
		}

		public Integer getImg_width() {
			return img_width;
		}

		public void setImg_width(Integer img_width) {
			this.img_width = img_width;
		}

		public Integer getImg_height() {
			return img_height;
		}

		public void setImg_height(Integer img_height) {
			this.img_height = img_height;
		}
	}

	public static class AppBean {
		private String name;
		private String id;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	/**
	 * Unlike the Integer fields in NativeadBean, these numeric fields are primitives, so an unset
	 * type, os, dvw or dvh reads as 0, not null.
	 */
	public static class DeviceBean {
		private int type;
		private int os;
		private String osv;
		private String androidid;// Android专有 ANDROID_ID
		private String imei;// Android专有 IMEI号
		private String mac;// 安卓有硬件参数
		private String aaid;// google广告表示符
		private String ip;
		private String ua;// 浏览器标识
		/**
		 * A signed int holds values up to 2147483647, so a time counted in seconds fits, but a
		 * time counted in milliseconds would overflow.
		 */
		private int ts;// unix时间戳
		private int dvw;
		private int dvh;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getOs() {
			return os;
		}

		public void setOs(int os) {
			this.os = os;
		}

		public String getOsv() {
			return osv;
		}

		public void setOsv(String osv) {
			this.osv = osv;
		}

		public String getAndroidid() {
			return androidid;
		}

		public void setAndroidid(String androidid) {
			this.androidid = androidid;
		}

		public String getImei() {
			return imei;
		}

		public void setImei(String imei) {
			this.imei = imei;
		}

		public String getMac() {
			return mac;
		}

		public void setMac(String mac) {
			this.mac = mac;
		}

		public String getAaid() {
			return aaid;
		}

		public void setAaid(String aaid) {
			this.aaid = aaid;
		}

		public String getIp() {
			return ip;
		}

		public void setIp(String ip) {
			this.ip = ip;
		}

		public String getUa() {
			return ua;
		}

		public void setUa(String ua) {
			this.ua = ua;
		}

		public int getTs() {
			return ts;
		}

		public void setTs(int ts) {
			this.ts = ts;
		}

		public int getDvw() {
			return dvw;
		}

		public void setDvw(int dvw) {
			this.dvw = dvw;
		}

		public int getDvh() {
			return dvh;
		}

		public void setDvh(int dvh) {
			this.dvh = dvh;
		}

	}
}
