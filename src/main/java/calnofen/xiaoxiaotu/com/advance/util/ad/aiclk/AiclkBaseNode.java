/*
 * Holds the decoded reply to an ad request: a success flag, a search id and one ad whose native
 * material carries snippet strings. AiclkManager casts the parsed response object to this type and
 * checks material_type and then native_material.type. It then parses either the text-icon or the
 * image snippet string a second time, as JSON, into an AiclkNode. The accessors keep the
 * underscored spelling, so renaming them changes the bean property names a JSON binder would look
 * for.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.aiclk;

import java.io.Serializable;

public class AiclkBaseNode implements Serializable
{
	private AdsBean ads;
	private String search_id;
	private boolean success;

	public AdsBean getAds()
	{
		return ads;
	}

	public void setAds(AdsBean ads)
	{
		this.ads = ads;
	}

	public String getSearch_id()
	{
		return search_id;
	}

	public void setSearch_id(String search_id)
	{
		this.search_id = search_id;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	public static class AdsBean
	{
		private String html_snippet;
		/**
		 * AiclkManager treats 0 here as "no fill" and reports failure before it looks at
		 * native_material.
		 */
		private int material_type;
		/**
		 * A null value here also makes AiclkManager report failure, even when material_type is
		 * non-zero.
		 */
		private NativeMaterialBean native_material;

		public String getHtml_snippet()
		{
			return html_snippet;
		}

		public void setHtml_snippet(String html_snippet)
		{
			this.html_snippet = html_snippet;
		}

		public int getMaterial_type()
		{
			return material_type;
		}

		public void setMaterial_type(int material_type)
		{
			this.material_type = material_type;
		}

		public NativeMaterialBean getNative_material()
		{
			return native_material;
		}

		public void setNative_material(NativeMaterialBean native_material)
		{
			this.native_material = native_material;
		}

		public static class NativeMaterialBean
		{
			/**
			 * Holds a JSON text, not an image; AiclkManager parses it into an AiclkNode when type
			 * is 2.
			 */
			private String image_snippet;
			private int interaction_type;
			/**
			 * Holds a JSON text that AiclkManager parses into an AiclkNode when type is 1.
			 */
			private String text_icon_snippet;
			/**
			 * Chooses which snippet AiclkManager reads: 1 picks text_icon_snippet and 2 picks
			 * image_snippet. Any other value ends in a failed report.
			 */
			private int type;
			private String video_snippet;

			public String getImage_snippet()
			{
				return image_snippet;
			}

			public void setImage_snippet(String image_snippet)
			{
				this.image_snippet = image_snippet;
			}

			public int getInteraction_type()
			{
				return interaction_type;
			}

			public void setInteraction_type(int interaction_type)
			{
				this.interaction_type = interaction_type;
			}

			public String getText_icon_snippet()
			{
				return text_icon_snippet;
			}

			public void setText_icon_snippet(String text_icon_snippet)
			{
				this.text_icon_snippet = text_icon_snippet;
			}

			public int getType()
			{
				return type;
			}

			public void setType(int type)
			{
				this.type = type;
			}

			public String getVideo_snippet()
			{
				return video_snippet;
			}

			public void setVideo_snippet(String video_snippet)
			{
				this.video_snippet = video_snippet;
			}
		}
	}
}
