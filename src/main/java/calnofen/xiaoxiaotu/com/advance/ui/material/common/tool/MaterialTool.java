/*
 * Maps one of three material-type keys, for emotions, papers or fonts, to per-type behaviour: it
 * builds display beans from the lists that EmotionUtil, PaperUtil and FontUtil return, saves a
 * chosen subset back, picks resource strings, posts a bus event, deletes by id and opens a
 * purchase-record screen. Every public method compares the key with the same three literals
 * through equals on the literal, so a null or unknown key falls through: buildMaterialData returns
 * null, the string getters return an empty string and the void methods do nothing. The typical
 * flow is buildMaterialData to show items, then saveMaterialData with the beans the user kept.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.common.tool;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.helper.KeyBoardDataTool;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.model.MaterialBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsMyEmotionList;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNodes;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.PaperUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

/**
 * 类描述：素材工具类
 */
public class MaterialTool {

	/**
	 * Used for the list fetches, resource lookups and activity launches, so it must stay valid for
	 * as long as this tool is used.
	 */
	private Context context;
	
	public MaterialTool (Context context) {
		this.context = context;
	}
	
	/**
	 * build MaterialBean 数据，无本地数据时返回 null
	 */
	public List<MaterialBean> buildMaterialData(String materilType){
		// Stays null for an unknown type or a null or empty source list; the result is an empty
		// list only when every entry in a non-empty source is null.
		List<MaterialBean> list = null;
		if("materil_emotion".equals(materilType)){
			// Maps emotion ids to names and is consulted per entry, so a mapped name takes
			// priority over the node's own name.
			Map<Integer, String> map = KeyBoardDataTool.getEmotionNameMapData();
			List<LocalUsableEmotionNodes> infos = EmotionUtil.getNetEmotionList(context);
			if(infos != null && infos.size() != 0 ){
				list = new ArrayList<MaterialBean>();
				for (LocalUsableEmotionNodes info : infos) {
					if(info != null){
						MaterialBean bean = new MaterialBean();
						bean.setId(info.getEid());
						String name = map.get(info.getEid());
						// Falls back to the node's ename when the map has no entry or an empty
						// one, so an id mapped to "" still shows the node's name.
						if(TextUtils.isEmpty(name)){
							bean.setName(info.getEname());
						}else{
							bean.setName(name);
						}
						// The cover is the emotion folder path followed by the node's cover value,
						// joined with no separator added here.
						bean.setCoverIcon(SystemUtil.getEmotionFolder() + info.getCover());
						list.add(bean);
					}
				}
			}
			
		}else if("materil_paper".equals(materilType)){
			List<LocalUsablePaperNodes> paperDatas = PaperUtil.getNetPaperList(context);
			if(paperDatas != null && paperDatas.size() != 0 ){
				list = new ArrayList<MaterialBean>();
				for (LocalUsablePaperNodes info : paperDatas) {
					if(info != null){
						MaterialBean bean = new MaterialBean();
						bean.setId(info.getPid());
						bean.setName(info.getPname());
						// A non-empty image URL is preferred; otherwise the first paper's spath
						// under the paper folder is used.
						if(info.getImgUrl() != null && !info.getImgUrl().isEmpty()){
							bean.setCoverIcon(info.getImgUrl());
						}else{
							ArrayList<LocalUsablePaperNode> paperNodes = info.getPapers();
							if(paperNodes != null && paperNodes.size() != 0){
								LocalUsablePaperNode paperNode = paperNodes.get(0);
								// If there are no papers or the first one is null, no cover is
								// set, but the bean is still added below.
								if(paperNode != null){
									bean.setCoverIcon( SystemUtil.getPaperFolder() + paperNode.getSpath());
								}
							}
						}
						list.add(bean);
					}
				}
			}
		}else if("materil_font".equals(materilType)){
			List<FontNode> infos = FontUtil.getFontsDown(context);
			if(infos != null && infos.size() != 0 ){
				list = new ArrayList<MaterialBean>();
				for (FontNode info : infos) {
					if(info != null){
						MaterialBean bean = new MaterialBean();
						bean.setId(info.getId());
						bean.setName(info.getFont_title());
						// The font cover is built like the emotion cover: the font folder path
						// followed by the node's small image value.
						bean.setCoverIcon(SystemUtil.getFontFolder() + info.getImg_s());
						list.add(bean);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * 从本地再找到对应数据保存
	 * @param materilType
	 * @param seclecMaterial
	 */
	public void saveMaterialData(String materilType , List<MaterialBean> seclecMaterial) {
		// Re-reads the full source list instead of saving the beans, so the saved data is made of
		// real nodes while the selection fixes which nodes and in what order.
		if("materil_emotion".equals(materilType)){
			// A null or empty selection saves nothing, which leaves whatever was saved before as
			// it was.
			if(seclecMaterial != null && seclecMaterial.size() != 0){
				List<LocalUsableEmotionNodes> netEmotionList = EmotionUtil.getNetEmotionList(context);
				List<LocalUsableEmotionNodes> finalEmotionList = new ArrayList<LocalUsableEmotionNodes>();
				if(netEmotionList != null && netEmotionList.size() != 0 ){
					// The outer loop runs over the selection, so the saved list follows the user's
					// order, not the source order. The break keeps only the first node with a
					// matching id, a selected id missing from the fresh list is dropped, and a
					// repeated id in the selection adds the same node twice.
					for (MaterialBean materialBean : seclecMaterial) {
						for (LocalUsableEmotionNodes info : netEmotionList) {
							if(materialBean.getId() == info.getEid()){
								finalEmotionList.add(info);
								break;
							}
						}
					}
					
					// Saving only happens when at least one selected id matched. For example, if
					// the selection holds ids 5 and 9 but the source holds only 9, one node is
					// saved; if it holds neither, nothing is written.
					if(finalEmotionList != null && finalEmotionList.size() != 0 ){
						EmotionUtil.saveMaterialListData(context, finalEmotionList);
					}
				}
			}
		}else if("materil_paper".equals(materilType)){
			if(seclecMaterial != null && seclecMaterial.size() != 0){
				List<LocalUsablePaperNodes> netPaperList = PaperUtil.getNetPaperList(context);
				List<LocalUsablePaperNodes> finalPaperList = new ArrayList<LocalUsablePaperNodes>();
				if(netPaperList != null && netPaperList.size() != 0 ){
					// Same selection-order matching as for emotions, keyed on the paper id.
					for (MaterialBean materialBean : seclecMaterial) {
						for (LocalUsablePaperNodes info : netPaperList) {
							if(materialBean.getId() == info.getPid()){
								finalPaperList.add(info);
								break;
							}
						}
					}
					if(finalPaperList != null && finalPaperList.size() != 0){
						PaperUtil.saveMaterialListData(context, finalPaperList);
					}
				}
			}
		}else if("materil_font".equals(materilType)){
			if(seclecMaterial != null && seclecMaterial.size() != 0){
				List<FontNode> netFontList = FontUtil.getFontsDown(context);
				List<FontNode> finalFontList = new ArrayList<FontNode>();
				if(netFontList != null && netFontList.size() != 0 ){
					// Same selection-order matching, keyed on the font id.
					for (MaterialBean materialBean : seclecMaterial) {
						for (FontNode info : netFontList) {
							if(materialBean.getId() == info.getId()){
								finalFontList.add(info);
								break;
							}
						}
					}
					
					if(finalFontList != null && finalFontList.size() != 0){
						FontUtil.saveMaterialListData(context, finalFontList);
					}
				}
			}
		}
	}

	/**
	 * 获取标题的字符串
	 * @param materilType
	 */
	public String getTitleString(String materilType) {
		// The empty default is what an unknown or null type gets back.
		String titleString = "";
		if("materil_emotion".equals(materilType)){
			titleString = context.getResources().getString(R.string.material_my_emotion);
		}else if("materil_paper".equals(materilType)){
			titleString = context.getResources().getString(R.string.material_my_paper);
		}else if("materil_font".equals(materilType)){
			titleString = context.getResources().getString(R.string.material_my_font);
		}
		return titleString;
	}

	/**
	 * 获取购买记录的字符串
	 * @param materilType
	 */
	public String getBuyRecordString(String materilType) {
		String titleString = "";
		if("materil_emotion".equals(materilType)){
			// Type label first, then the buy-record label, joined directly with no separator.
			titleString = context.getResources().getString(R.string.material_type_emotion)+context.getResources().getString(R.string.material_buy_record);
		}else if("materil_paper".equals(materilType)){
			titleString = context.getResources().getString(R.string.material_type_paper)+context.getResources().getString(R.string.material_buy_record);
		}else if("materil_font".equals(materilType)){
			titleString = context.getResources().getString(R.string.material_type_font)+context.getResources().getString(R.string.material_buy_record);
		}
		return titleString;
	}
	

	/**
	 * 获取提示规则的的字符串
	 * @param materilType
	 */
	public String getHintString(String materilType) {
		String titleString = "";
		if("materil_emotion".equals(materilType)){
			// Hint text comes first here, the reverse of the buy-record order, and the type label
			// is appended to it.
			titleString = context.getResources().getString(R.string.material_hint_text)+context.getResources().getString(R.string.material_type_emotion);
		}else if("materil_paper".equals(materilType)){
			titleString = context.getResources().getString(R.string.material_hint_text)+context.getResources().getString(R.string.material_type_paper);
		}else if("materil_font".equals(materilType)){
			titleString = context.getResources().getString(R.string.material_hint_text)+context.getResources().getString(R.string.material_type_font);
		}
		return titleString;
	}

	/**
	 * 获取排序的提示字符串
	 * @param materilType
	 */
	public String getSortHintString(String materilType) {
		String titleString = "";
		// Unlike the other getters, each type has its own complete sort-hint resource, so nothing
		// is concatenated.
		if("materil_emotion".equals(materilType)){
			titleString = context.getResources().getString(R.string.material_sort_type_emotion);
		}else if("materil_paper".equals(materilType)){
			titleString = context.getResources().getString(R.string.material_sort_type_paper);
		}else if("materil_font".equals(materilType)){
			titleString = context.getResources().getString(R.string.material_sort_type_font);
		}
		return titleString;
	}

	/**
	 * 获取无数据的提示字符串
	 * @param materilType
	 */
	public String getNoDataString(String materilType) {
		String hintString = "";
		if("materil_emotion".equals(materilType)){
			// No-data text followed by the type label, built the same way as the hint string.
			hintString = context.getResources().getString(R.string.material_no_data_text)+context.getResources().getString(R.string.material_type_emotion);
		}else if("materil_paper".equals(materilType)){
			hintString = context.getResources().getString(R.string.material_no_data_text)+context.getResources().getString(R.string.material_type_paper);
		}else if("materil_font".equals(materilType)){
			hintString = context.getResources().getString(R.string.material_no_data_text)+context.getResources().getString(R.string.material_type_font);
		}
		return hintString;
	}

	/**
	 * 按素材类型发送 RxBus 通知
	 * @param materilType
	 * @param b
	 */
	public void sendRxBusMessage(String materilType, boolean b) {
		if("materil_emotion".equals(materilType)){
			// Each type sends its own event code, and b is carried as the event's value.
			RxBus.getDefault().send(new RxBusEvent(20037,b));
		}else if("materil_paper".equals(materilType)){
			RxBus.getDefault().send(new RxBusEvent(20023,b));
		}else if("materil_font".equals(materilType)){
			RxBus.getDefault().send(new RxBusEvent(20049,b));
		}
		
	}

	public void deleteMaterialData(String materilType,int id) {
		if("materil_emotion".equals(materilType)){
			// The id is turned into its decimal string to name the directory passed to each type's
			// own deleteDir.
			EmotionUtil.deleteDir(id+"");
		}else if("materil_paper".equals(materilType)){
			PaperUtil.deleteDir(id+"");
		}else if("materil_font".equals(materilType)){
			FontUtil.deleteDir(id+"");
		}
	}

	/**
	 * Emotions open a fixed activity class through an explicit intent, while papers and fonts are
	 * started through action strings handled by ActionUtil.
	 */
	public void jumpBuyRecordUI(String materilType) {
		if("materil_emotion".equals(materilType)){
			//表情
			Intent intent =  new Intent(context, SnsMyEmotionList.class);
            context.startActivity(intent);
		}else if("materil_paper".equals(materilType)){
			//信纸
			ActionUtil.goActivityAction("android.intent.action.MYPAPERSCREEN", context);
		}else if("materil_font".equals(materilType)){
			//字体
			ActionUtil.goActivityAction("android.intent.action.SNSMYFONTLISTACTIVITY", context);
		}
	}
}
