/*
 * Request payload that AiclkManager.buildRequestBody fills and serializes with fastjson's
 * JSON.toJSONString into the POST body. It has five sections: the ad slot asked for, the client,
 * the device, the hosting app (media) and the network. The nested beans hold plain values only,
 * and every value is chosen by the manager.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.aiclk;

import java.io.Serializable;

/**
 * 广告
 */
public class AiclkBean implements Serializable
{
	/**
	 * Slot id, type and size are picked from the ad position code; for example, the TL_BAN code
	 * gives bannerSlotId, type 2 and 750 by 328.
	 */
	private AdslotBean adslot;
	/**
	 * The manager fills type 3 and a fixed version literal, independent of the app's own version.
	 */
	private ClientBean client;
	/**
	 * Filled from ScreenUtils and android.os.Build, with os_type fixed at 1.
	 */
	private DeviceBean device;
	/**
	 * The manager sets type 1 and an AppBean carrying the package name and the app's version name.
	 */
	private MediaBean media;
	private NetworkBean network;

	public AdslotBean getAdslot()
	{
		return adslot;
	}

	public void setAdslot(AdslotBean adslot)
	{
		this.adslot = adslot;
	}

	public ClientBean getClient()
	{
		return client;
	}

	public void setClient(ClientBean client)
	{
		this.client = client;
	}

	public DeviceBean getDevice()
	{
		return device;
	}

	public void setDevice(DeviceBean device)
	{
		this.device = device;
	}

	public MediaBean getMedia()
	{
		return media;
	}

	public void setMedia(MediaBean media)
	{
		this.media = media;
	}

	public NetworkBean getNetwork()
	{
		return network;
	}

	public void setNetwork(NetworkBean network)
	{
		this.network = network;
	}

	public static class NetworkBean
	{
		private String ip;
		/**
		 * Derived from the NetUtils type string: "wifi" gives 1, "iden" 3, "hspa+" 4 and "lte" 5.
		 * Any other string gives 2.
		 */
		private int type;

		public String getIp()
		{
			return ip;
		}

		public void setIp(String ip)
		{
			this.ip = ip;
		}

		public int getType()
		{
			return type;
		}

		public void setType(int type)
		{
			this.type = type;
		}
	}

	public static class MediaBean
	{
		private AppBean app;
		private int type;

		public AppBean getApp()
		{
			return app;
		}

		public void setApp(AppBean app)
		{
			this.app = app;
		}

		public int getType()
		{
			return type;
		}

		public void setType(int type)
		{
			this.type = type;
		}

		public static class AppBean
		{
			private String app_version;
			private String package_name;

			public String getApp_version()
			{
				return app_version;
			}

			public void setApp_version(String app_version)
			{
				this.app_version = app_version;
			}

			public String getPackage_name()
			{
				return package_name;
			}

			public void setPackage_name(String package_name)
			{
				this.package_name = package_name;
			}
		}
	}

	public static class DeviceBean
	{
		private String brand;
		/**
		 * Taken from the second element of ScreenUtils.getScreenWidthHeight, while width takes the
		 * first.
		 */
		private int height;
		/**
		 * The manager never sets this, so it stays null, and fastjson's default settings leave
		 * null fields out of the JSON.
		 */
		private String id_idfa;
		private String id_imei;
		private String model;
		private int os_type;
		private String os_version;
		private int width;

		public String getBrand()
		{
			return brand;
		}

		public void setBrand(String brand)
		{
			this.brand = brand;
		}

		public int getHeight()
		{
			return height;
		}

		public void setHeight(int height)
		{
			this.height = height;
		}

		public String getId_idfa()
		{
			return id_idfa;
		}

		public void setId_idfa(String id_idfa)
		{
			this.id_idfa = id_idfa;
		}

		public String getId_imei()
		{
			return id_imei;
		}

		public void setId_imei(String id_imei)
		{
			this.id_imei = id_imei;
		}

		public String getModel()
		{
			return model;
		}

		public void setModel(String model)
		{
			this.model = model;
		}

		public int getOs_type()
		{
			return os_type;
		}

		public void setOs_type(int os_type)
		{
			this.os_type = os_type;
		}

		public String getOs_version()
		{
			return os_version;
		}

		public void setOs_version(String os_version)
		{
			this.os_version = os_version;
		}

		public int getWidth()
		{
			return width;
		}

		public void setWidth(int width)
		{
			this.width = width;
		}
	}

	public static class ClientBean
	{

		private int type;
		private String version;


		public int getType()
		{
			return type;
		}

		public void setType(int type)
		{
			this.type = type;
		}

		public String getVersion()
		{
			return version;
		}

		public void setVersion(String version)
		{
			this.version = version;
		}
	}

	public static class AdslotBean
	{
		/**
		 * Always set by the manager: 1334 for welcome codes, 328 for the banner code, and 288 for
		 * every other code.
		 */
		private int height;
		/**
		 * Stays null for codes other than the three feed codes and the banner code; for example,
		 * WELCOME gets only a size.
		 */
		private String id;
		/**
		 * 1 for feed codes, 2 for the banner code, and otherwise the int default 0.
		 */
		private int type;
		private int width;


		public int getHeight()
		{
			return height;
		}

		public void setHeight(int height)
		{
			this.height = height;
		}

		public String getId()
		{
			return id;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public int getType()
		{
			return type;
		}

		public void setType(int type)
		{
			this.type = type;
		}

		public int getWidth()
		{
			return width;
		}

		public void setWidth(int width)
		{
			this.width = width;
		}
	}
}
