/*
 * Keeps each user's desk layout, a list of TableDataBean items with type, position, size, image
 * paths, id and location type, as JSON files named by a prefix plus the user's uid in the desktop
 * data folder. A role-based default layout is built from CreateTableData templates, scaled from dp
 * to px, and given image paths from a suit folder's data.json. When either default suit folder is
 * unreadable, every asset under desk is copied on a thread pool and passed to
 * DesktopShopAsyncTask, and only after all succeed does the layout conversion run.
 * SharedPreferences keys under table_form, suffixed with the uid, hold the role (-1 unset or 1
 * means student, anything else worker), a once-only conversion flag and an is_newdata flag. The
 * remaining helpers read item ids, realign item positions, deep-copy lists and save a long
 * screenshot of the table.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.HorizontalScrollView;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.customtable.activity.CustomTableActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.ItemImageBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableDataBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableNetItemBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableNetSuitBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileStreamUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * All members are static and the only field is the lazily built main-thread Handler; layout state
 * lives in the JSON files and SharedPreferences.
 */
public class TableDataTool {

	/**
	 * 更新桌面列表数据，缺少套装数据时先从asset复制
	 */
	public static void updateTableDataList(final Context context, final NetCallbacks.LoadCallback callbacks) {
		// The two suit folders checked here are the ones parseSuitData reads for the student and
		// worker default layouts in getTableDataList. An empty or unreadable data.json is copied
		// again too, as getTableDataList would otherwise call back here without end.
		String desk150050 = SystemUtil.getDesktopFolder() + "suit/150050";
		String desk150269 = SystemUtil.getDesktopFolder() + "suit/150269";
		// Both suits must parse; if even one is missing, copyAssetToSD copies every asset in the
		// desk folder, not only the missing suit.
		if (getTableSuitJsonBean(desk150050) != null && getTableSuitJsonBean(desk150269) != null) {
			tableOldDataToNewData(context);
			callbacks.report(true);
		} else {
			// The conversion waits for onSuccess, which copy() raises only after each counted
			// asset has been written and processed.
			copyAssetToSD(context, new FileStreamUtil.FileStreamCallBack() {
				
				@Override
				public void onSuccess() {
					tableOldDataToNewData(context);
					callbacks.report(true);
				}
				
				@Override
				public void onFailure() {
					// Failure skips the conversion, so the compatible flag stays unset and a later
					// call tries again.
					callbacks.report(false);
				}
			});
		}
	}

	/**
	 * 工厂生成老版本表格数据后解析
	 */
	public static void tableOldDataToNewData(Context context) {
		// A saved per-user table file decides the branch: if present, the user already has a
		// layout that may need old coordinates merged in; if absent, the default layout becomes
		// the user's layout.
		List<TableDataBean> tableNewList = getTableDataNewList();
		if (tableNewList != null) {//新数据
			// The flag key ends with the uid, so each account on the device is converted at most
			// once.
			Boolean isTableCompatible = SpUtils.getFromSP("table_form", "pink_table_compatible"+MyPeopleNode.getPeopleNode().getUid(), false);
			// No default layout yet: the suit copy that getTableDataList starts runs this again.
			if (!isTableCompatible && getTableDataList(context) != null) {//未同步
				// The merge changes tableNewList in place before it is saved, so the written file
				// holds the converted coordinates and suit images.
				parseOldChangeNewData(context, tableNewList);
				saveTableDataJson(tableNewList);
				SpUtils.saveToSP("table_form","pink_table_is_newdata", false);
				SpUtils.saveToSP("table_form","pink_table_compatible"+MyPeopleNode.getPeopleNode().getUid(), true);
			}
		} else {//老数据
			// saveTableDataJson ignores null or empty lists, so when no default is ready nothing
			// is written, yet the compatible flag below is still set.
			saveTableDataJson(getTableDataList(context));
			int userRole = SpUtils.getFromSP("table_form", "pink_table_user_role"+MyPeopleNode.getPeopleNode().getUid(), -1);
			//-1 表示未设置用户角色
			if (-1 == userRole) {
				// With no role chosen yet, is_newdata becomes true; a chosen role sets it false.
				SpUtils.saveToSP("table_form","pink_table_is_newdata", true);
			} else {
				SpUtils.saveToSP("table_form","pink_table_is_newdata", false);
			}
			SpUtils.saveToSP("table_form","pink_table_compatible"+MyPeopleNode.getPeopleNode().getUid(), true);
		}
	}

	/**
	 * 兼容老数据格式转换新格式
	 * @param newDatas
	 */
	private static void parseOldChangeNewData(Context context, List<TableDataBean> newDatas) {
		// The caller has checked that the default list is there.
		List<TableDataBean> oldDatas = getTableDataList(context);//从老版本获取的坐标
		// Each new item takes x, y, w and h from the first old item of the same type; new items
		// with no match keep their own values. For example, a saved lamp at x 10 takes x 40 from a
		// default lamp at x 40.
		for (TableDataBean newData : newDatas) {
			for (TableDataBean oldData : oldDatas) {
				if (oldData.getItemtype().equals(newData.getItemtype())) {//拿到老数据的x,y,w,h
					newData.setItemX(oldData.getItemX());
					newData.setItemY(oldData.getItemY());
					newData.setItemW(oldData.getItemW());
					newData.setItemH(oldData.getItemH());
					// Matching signin and bookshop items are also moved to location type 1; the
					// search ends after the first type match whichever branch runs.
					if ("signin".equals(newData.getItemtype()) && "signin".equals(oldData.getItemtype())) {
						newData.setItemlocationtype(1);
						break;
					} else if ("bookshop".equals(newData.getItemtype()) && "bookshop".equals(oldData.getItemtype())) {
						newData.setItemlocationtype(1);
						break;
					} 
					break;
				}
			}
		}

		//套装
		String pathSuit150050 = SystemUtil.getDesktopFolder() + "suit/" + "150050";
		// Suit 150050 supplies images only for items still showing built-in pictures.
		TableNetSuitBean suitBean_oldf = getTableSuitJsonBean(pathSuit150050);
		if (suitBean_oldf != null) {
			String path_pre = pathSuit150050 + "/";
			//桌面
			for (TableDataBean newData : newDatas) {
				if (newData.getItemtype().equals("desktop")) {
					if (newData != null && newData.getItemImage() != null) {
						// Only a wall path beginning with table_img is replaced, so a user's own
						// image keeps its path and id. The fresh ItemImageBean carries just the
						// wall image.
						if (newData.getItemImage().getItemImgWall() != null && newData.getItemImage().getItemImgWall().startsWith("table_img")) {
							ItemImageBean itemImageBean = new ItemImageBean();
							itemImageBean.setItemImgWall(path_pre + suitBean_oldf.getDefaultX());
							newData.setItemImage(itemImageBean);
							newData.setId(suitBean_oldf.getId());
						}
					}
				} else if (newData.getItemtype().equals("light")) {
					if (newData != null && newData.getItemImage() != null) {
						if (newData.getItemImage().getItemImgWall() != null && newData.getItemImage().getItemImgWall().startsWith("table_img")) {
							ItemImageBean itemImageBean = new ItemImageBean();
							itemImageBean.setItemImgWall(path_pre + suitBean_oldf.getLight());
							newData.setItemImage(itemImageBean);
							newData.setId(suitBean_oldf.getId());
						}
					}
				} else if (newData.getItemtype().equals("lamp")) {
					if (newData != null && newData.getItemImage() != null) {
						if (newData.getItemImage().getItemImgWall() != null && newData.getItemImage().getItemImgWall().startsWith("table_img")) {
							ItemImageBean itemImageBean = new ItemImageBean();
							itemImageBean.setItemImgWall(path_pre + suitBean_oldf.getLamp());
							newData.setItemImage(itemImageBean);
							newData.setId(suitBean_oldf.getId());
						}
					}
				} else if (newData.getItemtype().equals("curtain")) {
					if (newData != null && newData.getItemImage() != null) {
						if (newData.getItemImage().getItemImgWall() != null && newData.getItemImage().getItemImgWall().startsWith("table_img")) {
							ItemImageBean itemImageBean = new ItemImageBean();
							itemImageBean.setItemImgWall(path_pre + suitBean_oldf.getCurtain());
							newData.setItemImage(itemImageBean);
							newData.setId(suitBean_oldf.getId());
						}
					}
				} else if (newData.getItemtype().equals("sill")) {
					if (newData != null && newData.getItemImage() != null) {
						if (newData.getItemImage().getItemImgWall() != null && newData.getItemImage().getItemImgWall().startsWith("table_img")) {
							ItemImageBean itemImageBean = new ItemImageBean();
							itemImageBean.setItemImgWall(path_pre + suitBean_oldf.getSill());
							newData.setItemImage(itemImageBean);
							newData.setId(suitBean_oldf.getId());
						}
					}
				} else if (newData.getItemtype().equals("love")) {
					// Left and open-left are checked on their own; if either matched, the item
					// gets a new ItemImageBean holding only the replaced paths, and the id is set
					// once.
					if (newData != null && newData.getItemImage() != null) {
						ItemImageBean itemImageBean = new ItemImageBean();
						boolean isRetlan = false;
						if (newData.getItemImage().getItemImgLeft() != null && newData.getItemImage().getItemImgLeft().startsWith("table_img")) {
							itemImageBean.setItemImgLeft(path_pre + suitBean_oldf.getWallpaper());
							isRetlan = true;
						} 
						if (newData.getItemImage().getItemImgOpenLeft() != null  && newData.getItemImage().getItemImgOpenLeft().startsWith("table_img")) {
							itemImageBean.setItemImgOpenLeft(path_pre + suitBean_oldf.getWallpaper_light());
							isRetlan = true;
						}
						if (isRetlan) {
							newData.setItemImage(itemImageBean);
							newData.setId(suitBean_oldf.getId());
						}
					}
				}
			}
			//内适配
			List<TableNetSuitBean.ContainsBean> containsBeanList =  suitBean_oldf.getContains();
			if (containsBeanList != null) {
				for (TableNetSuitBean.ContainsBean containsBean : containsBeanList) {
					int id = containsBean.getId();
					String type = containsBean.getType();
					String path = SystemUtil.getDesktopFolder() + type + "/" + id;
					TableNetItemBean itemBean = getTableJsonBean(path);
					// When one contained item's data.json cannot be read, the method returns and
					// later entries of the list are not applied.
					if (itemBean == null) {
						return;
					} else {
						String itemPath_pre = path + "/";
						// Each branch below ends with break, so only the first layout item of this
						// type is handled, except signin or bookshop at type 0, which are skipped
						// and the search goes on.
						for(TableDataBean tableDataBean : newDatas) {
							if (tableDataBean.getItemtype().equals(type)) {
								// Type 0 is a single wall image and type 1 an item with left,
								// right and open images; any other value falls back to the fixed
								// table from getItemViewLocation.
								int itemlocation = tableDataBean.getItemlocationtype();
								if (itemlocation == 0) {
									// These two were set to type 1 when the merge found them, so a
									// type 0 here means no old match was found.
									if ("signin".equals(type) || "bookshop".equals(type)) {
										continue;
									}
									//贴墙
									if (tableDataBean != null && tableDataBean.getItemImage() != null) {
										if (tableDataBean.getItemImage().getItemImgWall() != null && tableDataBean.getItemImage().getItemImgWall().startsWith("table_img")) {
											ItemImageBean itemImageBean = new ItemImageBean();
											itemImageBean.setItemImgWall(itemPath_pre + itemBean.getDefaultX());
											tableDataBean.setItemImage(itemImageBean);
											tableDataBean.setId(itemBean.getId());
											// initPreviewTableDataSize then sets the size from the
											// item's w and h and, for type 0, keeps it inside the
											// wall limits.
											initPreviewTableDataSize(context, itemBean, tableDataBean);
										}
									}
									break;
								} else if (itemlocation == 1) {
									//该位置上下布局
									if (tableDataBean != null && tableDataBean.getItemImage() != null) {
										ItemImageBean itemImageBean = new ItemImageBean();
										boolean isRetlan = false;
										// Image fields map as wall and left to defaultX, right to
										// getRight, open left to getOpen and open right to
										// getOpen_right.
										if (tableDataBean.getItemImage().getItemImgWall() != null && tableDataBean.getItemImage().getItemImgWall().startsWith("table_img")) {
											itemImageBean.setItemImgWall(itemPath_pre + itemBean.getDefaultX());
											isRetlan = true;
										} 
										if (tableDataBean.getItemImage().getItemImgLeft() != null && tableDataBean.getItemImage().getItemImgLeft().startsWith("table_img")) {
											itemImageBean.setItemImgLeft(itemPath_pre + itemBean.getDefaultX());
											isRetlan = true;
										}
										if (tableDataBean.getItemImage().getItemImgRight() != null && tableDataBean.getItemImage().getItemImgRight().startsWith("table_img")) {
											itemImageBean.setItemImgRight(itemPath_pre + itemBean.getRight());
											isRetlan = true;
										} 
										if (tableDataBean.getItemImage().getItemImgOpenLeft() != null  && tableDataBean.getItemImage().getItemImgOpenLeft().startsWith("table_img")) {
											itemImageBean.setItemImgOpenLeft(itemPath_pre + itemBean.getOpen());
											isRetlan = true;
										}
										if (tableDataBean.getItemImage().getItemImgOpenRight() != null && tableDataBean.getItemImage().getItemImgOpenRight().startsWith("table_img")) {
											itemImageBean.setItemImgOpenRight(itemPath_pre + itemBean.getOpen_right());
											isRetlan = true;
										}
										
										if (isRetlan) {
											tableDataBean.setItemImage(itemImageBean);
											tableDataBean.setId(itemBean.getId());
											initPreviewTableDataSize(context, itemBean, tableDataBean);
										}
									}
									break;
								} else {
									// getItemViewLocation gives 1 for a type not in its table, so
									// such items take the two-sided branch; a value other than 0
									// or 1 changes nothing.
									if (getItemViewLocation(tableDataBean.getItemtype()) == 0) {
										//贴墙
										if (tableDataBean != null && tableDataBean.getItemImage() != null) {
											if (tableDataBean.getItemImage().getItemImgWall() != null && tableDataBean.getItemImage().getItemImgWall().startsWith("table_img")) {
												ItemImageBean itemImageBean = new ItemImageBean();
												itemImageBean.setItemImgWall(itemPath_pre + itemBean.getDefaultX());
												tableDataBean.setItemImage(itemImageBean);
												tableDataBean.setId(itemBean.getId());
												initPreviewTableDataSize(context, itemBean, tableDataBean);
											}
										}
									} else if (1 == getItemViewLocation(tableDataBean.getItemtype())) {
										//该位置上下布局
										if (tableDataBean != null && tableDataBean.getItemImage() != null) {
											ItemImageBean itemImageBean = new ItemImageBean();
											boolean isRetlan = false;
											if (tableDataBean.getItemImage().getItemImgLeft() != null && tableDataBean.getItemImage().getItemImgLeft().startsWith("table_img")) {
												itemImageBean.setItemImgLeft(itemPath_pre + itemBean.getDefaultX());
												isRetlan = true;
											} 
											if (tableDataBean.getItemImage().getItemImgRight() != null && tableDataBean.getItemImage().getItemImgRight().startsWith("table_img")) {
												itemImageBean.setItemImgRight(itemPath_pre + itemBean.getRight());
												isRetlan = true;
											}
											if (tableDataBean.getItemImage().getItemImgOpenLeft() != null && tableDataBean.getItemImage().getItemImgOpenLeft().startsWith("table_img")) {
												itemImageBean.setItemImgOpenLeft(itemPath_pre + itemBean.getOpen());
												isRetlan = true;
											}
											if (tableDataBean.getItemImage().getItemImgOpenRight() != null && tableDataBean.getItemImage().getItemImgOpenRight().startsWith("table_img")) {
												itemImageBean.setItemImgOpenRight(itemPath_pre + itemBean.getOpen_right());
												isRetlan = true;
											}
											
											if (isRetlan) {
												tableDataBean.setItemImage(itemImageBean);
												tableDataBean.setId(itemBean.getId());
												initPreviewTableDataSize(context, itemBean, tableDataBean);
											}
										}
									}
									break;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Unlike the merge, this sets images on every matching item without a table_img check;
	 * getTableDataList applies it to freshly built defaults.
	 */
	private static void parseSuitData(Context context, List<TableDataBean> data, String filePathSuit) {
		// With no readable suit data.json nothing changes; getTableDataList then sees a desktop
		// item without a wall image.
		TableNetSuitBean suitBean_oldf = getTableSuitJsonBean(filePathSuit);
		if (suitBean_oldf != null) {
			String path_pre = filePathSuit + "/";
			//桌面
			for (TableDataBean newData : data) {
				if (newData.getItemtype().equals("desktop")) {
					ItemImageBean itemImageBean = new ItemImageBean();
					itemImageBean.setItemImgWall(path_pre + suitBean_oldf.getDefaultX());
					newData.setItemImage(itemImageBean);
					newData.setId(suitBean_oldf.getId());
				} else if (newData.getItemtype().equals("light")) {
					ItemImageBean itemImageBean = new ItemImageBean();
					itemImageBean.setItemImgWall(path_pre + suitBean_oldf.getLight());
					newData.setItemImage(itemImageBean);
					newData.setId(suitBean_oldf.getId());
				} else if (newData.getItemtype().equals("lamp")) {
					ItemImageBean itemImageBean = new ItemImageBean();
					itemImageBean.setItemImgWall(path_pre + suitBean_oldf.getLamp());
					newData.setItemImage(itemImageBean);
					newData.setId(suitBean_oldf.getId());
				} else if (newData.getItemtype().equals("curtain")) {
					ItemImageBean itemImageBean = new ItemImageBean();
					itemImageBean.setItemImgWall(path_pre + suitBean_oldf.getCurtain());
					newData.setItemImage(itemImageBean);
					newData.setId(suitBean_oldf.getId());
				} else if (newData.getItemtype().equals("sill")) {
					ItemImageBean itemImageBean = new ItemImageBean();
					itemImageBean.setItemImgWall(path_pre + suitBean_oldf.getSill());
					newData.setItemImage(itemImageBean);
					newData.setId(suitBean_oldf.getId());
				} else if (newData.getItemtype().equals("love")) {
					ItemImageBean itemImageBean = new ItemImageBean();
					itemImageBean.setItemImgLeft(path_pre + suitBean_oldf.getWallpaper());
					itemImageBean.setItemImgOpenLeft(path_pre + suitBean_oldf.getWallpaper_light());
					newData.setItemImage(itemImageBean);
					newData.setId(suitBean_oldf.getId());
				}
			}
			//内适配
			List<TableNetSuitBean.ContainsBean> containsBeanList =  suitBean_oldf.getContains();
			if (containsBeanList != null) {
				for (TableNetSuitBean.ContainsBean containsBean : containsBeanList) {
					int id = containsBean.getId();
					String type = containsBean.getType();
					String path = SystemUtil.getDesktopFolder() + type + "/" + id;
					TableNetItemBean itemBean = getTableJsonBean(path);
					if (itemBean == null) {
						return;
					} else {
						String itemPath_pre = path + "/";
						for(TableDataBean tableDataBean : data) {
							if (tableDataBean.getItemtype().equals(type)) {
								int itemlocation = tableDataBean.getItemlocationtype();
								// Type 1 items always get all four left, right and open paths
								// here, whether or not the template had them.
								if (itemlocation == 0) {
									//贴墙
									ItemImageBean itemImageBean = new ItemImageBean();
									itemImageBean.setItemImgWall(itemPath_pre + itemBean.getDefaultX());
									tableDataBean.setItemImage(itemImageBean);
									tableDataBean.setId(itemBean.getId());
									initPreviewTableDataSize(context, itemBean, tableDataBean);
									break;
								} else if (itemlocation == 1) {
									//该位置上下布局
									ItemImageBean itemImageBean = new ItemImageBean();
									itemImageBean.setItemImgLeft(itemPath_pre + itemBean.getDefaultX());
									itemImageBean.setItemImgRight(itemPath_pre + itemBean.getRight());
									itemImageBean.setItemImgOpenLeft(itemPath_pre + itemBean.getOpen());
									itemImageBean.setItemImgOpenRight(itemPath_pre + itemBean.getOpen_right());
									tableDataBean.setItemImage(itemImageBean);
									tableDataBean.setId(itemBean.getId());
									initPreviewTableDataSize(context, itemBean, tableDataBean);
									break;
								} else {
									// For a type the fixed table lacks, getItemViewLocation
									// returns 1 and the two-sided images are used.
									if (getItemViewLocation(tableDataBean.getItemtype()) == 0) {
										//贴墙
										ItemImageBean itemImageBean = new ItemImageBean();
										itemImageBean.setItemImgWall(itemPath_pre + itemBean.getDefaultX());
										tableDataBean.setItemImage(itemImageBean);
										tableDataBean.setId(itemBean.getId());
										initPreviewTableDataSize(context, itemBean, tableDataBean);
										break;
									} else if (1 == getItemViewLocation(tableDataBean.getItemtype())) {
										//该位置上下布局
										ItemImageBean itemImageBean = new ItemImageBean();
										itemImageBean.setItemImgLeft(itemPath_pre + itemBean.getDefaultX());
										itemImageBean.setItemImgRight(itemPath_pre + itemBean.getRight());
										itemImageBean.setItemImgOpenLeft(itemPath_pre + itemBean.getOpen());
										itemImageBean.setItemImgOpenRight(itemPath_pre + itemBean.getOpen_right());
										tableDataBean.setItemImage(itemImageBean);
										tableDataBean.setId(itemBean.getId());
										initPreviewTableDataSize(context, itemBean, tableDataBean);
									}
									break;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 新手引导换色
	 * @param context
	 * @return
	 */
	public static List<TableDataBean> getInitGuideChangeData(final Context context) {
		// getTableDataList returns null while it starts the suit copy, so both calls can return
		// null and the method then does too.
		List<TableDataBean> data = getTableDataList(context);
		if (data == null) {
			data = getTableDataList(context);
		}
		if (data == null) {
			return null;
		} else {
			// Role -1 (unset) and 1 use the student layout, as everywhere in this class.
			int userRole = SpUtils.getFromSP("table_form", "pink_table_user_role"+MyPeopleNode.getPeopleNode().getUid(), -1);
			boolean isStudent = false;
			if (-1 == userRole || 1 == userRole) {
				isStudent = true;
			} 
			if (isStudent) {
				// Students get secret moved to location 1 and classschedule to 2; workers get
				// secret to 1 and stickynote to 2. These changes affect only the returned list;
				// nothing is saved here.
				for (TableDataBean tableDataBean : data) {
					if ("secret".equals(tableDataBean.getItemtype())) {
						tableDataBean.setItemlocationtype(1);
						continue;
					} else if ("classschedule".equals(tableDataBean.getItemtype())) {
						tableDataBean.setItemlocationtype(2);
						continue;
					}
				}
			} else {
				for (TableDataBean tableDataBean : data) {
					if ("secret".equals(tableDataBean.getItemtype())) {
						tableDataBean.setItemlocationtype(1);
						continue;
					} else if ("stickynote".equals(tableDataBean.getItemtype())) {
						tableDataBean.setItemlocationtype(2);
						continue;
					}
				}
			}
		}
		return data;
	}

	/**
	 * Reads path/data.json as an item bean; returns null when the file is missing or its text is
	 * empty.
	 */
	public static TableNetItemBean getTableJsonBean(String path) {
		String path_name = path+ "/" + "data.json";
		TableNetItemBean itemBeans = null;
		if (FileUtil.doesExisted(path_name)) {
			File file = new File(path_name);
			String stitem = FileUtil.getFileValue(file);
			if (!ActivityLib.isEmpty(stitem)) {
				itemBeans = PinkJSON.parseObject(stitem, TableNetItemBean.class);
			}
		}
		return itemBeans;
	}

	/**
	 * Same as getTableJsonBean but parses the file as a suit bean with its contains list.
	 */
	public static TableNetSuitBean getTableSuitJsonBean(String path) {
		String path_name = path+ "/" + "data.json";
		TableNetSuitBean suitBean = null;
		if (FileUtil.doesExisted(path_name)) {
			File file = new File(path_name);
			String stitem = FileUtil.getFileValue(file);
			if (!ActivityLib.isEmpty(stitem)) {
				suitBean = PinkJSON.parseObject(stitem, TableNetSuitBean.class);
			}
		}
		return suitBean;
	}

	/**
	 * 保存新表格数据
	 * @param datas
	 */
	public static void saveTableDataJson(List<TableDataBean> datas) {
		// Null or empty lists are not written, so an existing file keeps its earlier contents.
		if (datas != null && datas.size() > 0) {
			saveTableDataJson(datas, "table");
		}
	}

	/**
	 * 保存表格数据
	 * @param datas
	 */
	public static void saveTableDataJson(List<TableDataBean> datas, String name) {
		// The file name joins the prefix, the uid and .json, e.g. prefix table and uid 42 give
		// table42.json in the desktop data folder.
		try {
			String dataJson = JSON.toJSONString(datas);
			int uid = MyPeopleNode.getPeopleNode().getUid();
			String path =  SystemUtil.getDesktopDataFolder() + name + uid +".json";
			File file = new File(path);
			// 创建文件夹
			if (!file.exists()) {
				// Missing parent folders are made first; FileOutputStream then replaces any old
				// contents.
				File dirs = new File(file.getParent());
				dirs.mkdirs();
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			// getBytes uses the platform default charset.
			fos.write(dataJson.getBytes());
			fos.close();
		} catch (IOException e) {
			// Write errors are only printed; callers get no result.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the user's own layout, or null if it has never been saved.
	 */
	public static List<TableDataBean> getTableDataNewList() {
		return getTableDataDefultList("table");
	}

	/**
	 * Returns null when the file is missing or holds empty text; the list is parsed with fastjson.
	 */
	public static List<TableDataBean> getTableDataDefultList(String name) {
		int uid = MyPeopleNode.getPeopleNode().getUid();
		List<TableDataBean>  datas = null;
		String path = SystemUtil.getDesktopDataFolder() + name + uid + ".json";
		if (FileUtil.doesExisted(path)) {
			File file = new File(path);
			String sttask = FileUtil.getFileValue(file);
			if (!ActivityLib.isEmpty(sttask)) {
				datas = JSON.parseArray(sttask, TableDataBean.class);
			}
		}
		return datas;
	}

	/**
	 * Collects the role's put items whose location type equals location; the result is a new list,
	 * empty when none match.
	 */
	public static List<TableDataBean> getRoleLocationList(int location) {
		int userRole = SpUtils.getFromSP("table_form", "pink_table_user_role"+MyPeopleNode.getPeopleNode().getUid(), -1);
		List<TableDataBean> data;
		if (-1 == userRole || 1 == userRole) {
			data = CreateTableData.getStudentPutData();
		} else {
			data = CreateTableData.getWorkerPutData();
		}
		List<TableDataBean> dataLocation = new ArrayList<>();
		for (TableDataBean tableDataBean : data) {
			if (location == tableDataBean.getItemlocationtype()) {
				dataLocation.add(tableDataBean);
			}
		}
		return dataLocation;
	}

	/**
	 * 能动的不同角色位置表
	 */
	public static int getRoleViewLocation(String itemType) {
		int userRole = SpUtils.getFromSP("table_form", "pink_table_user_role"+MyPeopleNode.getPeopleNode().getUid(), -1);
		List<TableDataBean> data;
		if (-1 == userRole || 1 == userRole) {
			data = CreateTableData.getStudentPutData();
		} else {
			data = CreateTableData.getWorkerPutData();
		}
		// The first item of that type wins; an unknown type gives 1.
		for (TableDataBean tableDataBean : data) {
			if (tableDataBean.getItemtype().equals(itemType)) {
				return tableDataBean.getItemlocationtype();
			}
		}
		return 1;
	}

	/**
	 * 不变的全角色位置表
	 * @param itemType
	 * @return
	 */
	public static int getItemViewLocation(String itemType) {
		// Same lookup as getRoleViewLocation against one fixed table for all roles; unknown types
		// give 1.
		List<TableDataBean> data = CreateTableData.getTableListDataLocation();
		for (TableDataBean tableDataBean : data) {
			if (tableDataBean.getItemtype().equals(itemType)) {
				return tableDataBean.getItemlocationtype();
			}
		}
		return 1;
	}

	/**
	 * Returns the role's default layout in px, built and saved on first use; returns null while
	 * the suit images are not yet on disk.
	 */
	public static List<TableDataBean> getTableDataList(Context context) {
		int userRole = SpUtils.getFromSP("table_form", "pink_table_user_role"+MyPeopleNode.getPeopleNode().getUid(), -1);
		boolean isStudent = false;
		if (-1 == userRole || 1 == userRole) {
			isStudent = true;
		} 
		List<TableDataBean> datas = null;
		if (isStudent) {
			// Students read defult_student plus uid, others defult_white plus uid.
			datas = getTableDataDefultList("defult_student");
		} else {
			datas = getTableDataDefultList("defult_white");
		}
		boolean isDefault = false;
		// A saved default whose desktop item has no wall image counts as incomplete and is
		// rebuilt.
		if (datas != null && datas.size() > 0) {
			for (TableDataBean data : datas) {
				if ("desktop".equals(data.getItemtype()) ) {
					if (!(data.getItemImage() != null && data.getItemImage().getItemImgWall() != null)) {
						isDefault = true;
						break;
					}
				}
			}
		}
		if (isDefault) {
			datas = null;
		}
		// Rebuild: templates from CreateTableData are converted from dp to px in place by
		// initTableDataSize, then given suit images.
		if (datas == null || datas.size() <=0) {
			datas = new ArrayList<>();
			List<TableDataBean> dataInits;
			if (isStudent) {
				dataInits = CreateTableData.getStudentTableListData();
			} else {
				dataInits = CreateTableData.getWorkerTableListData();
			}
			if (dataInits != null) {
				for (TableDataBean tableDataBean : dataInits) {
					datas.add(initTableDataSize(context, tableDataBean));
				}
			}
			if (isStudent) {
				//默认
				String path150050 = SystemUtil.getDesktopFolder() + "suit/" + "150050";
				parseSuitData(context, datas, path150050);
			} else {
				//工职
				String path150269 = SystemUtil.getDesktopFolder() + "suit/" + "150269";
				parseSuitData(context, datas, path150269);
			}
			boolean isDefault2 = false;
			// The same desktop check shows whether parseSuitData found the suit.
			if (datas != null && datas.size() > 0) {
				for (TableDataBean data : datas) {
					if ("desktop".equals(data.getItemtype()) ) {
						if (!(data.getItemImage() != null && data.getItemImage().getItemImgWall() != null)) {
							isDefault2 = true;
							break;
						}
					}
				}
			}
			// The suit files are not there or not readable yet. This starts the copy and
			// conversion in the background and returns null. The result is not saved, so the next
			// call tries again.
			if (isDefault2) {
				updateTableDataList(context, new NetCallbacks.LoadCallback() {
					
					@Override
					public void report(boolean isSuc) {}
				});
				datas = null;
			} else {
				if (isStudent) {
					// Saved only when complete, so later calls read this file instead of
					// rebuilding.
					saveTableDataJson(datas,  "defult_student");
				} else {
					saveTableDataJson(datas,  "defult_white");
				}
			}
		}
		return datas;
	}

	/**
	 * 用于初始化默认表格数据size(dp)
	 * @param bean
	 * @return
	 */
	private static TableDataBean initTableDataSize(Context context, TableDataBean bean) {
		// dpRatio2px converts each of w, h, x and y; the bean is changed in place and returned.
		int tableW =  DensityUtils.dpRatio2px(context, bean.getItemW());
		int tableH =  DensityUtils.dpRatio2px(context, bean.getItemH());
		int tableX = DensityUtils.dpRatio2px(context, bean.getItemX());
		int tableY = DensityUtils.dpRatio2px(context, bean.getItemY());
		bean.setItemW(tableW);
		bean.setItemH(tableH);
		bean.setItemX(tableX);
		bean.setItemY(tableY);
		return bean;
	}

	/**
	 * 装箱数据转换表格数据
	 * @param data
	 */
	public static void initBoxToTableXY(Context context, TableDataBean data) {
		if (data != null) {
			// The item keeps its own w, h and x, while y moves so its bottom lines up with the
			// default item's bottom: a default y 100 with h 50 and an item h 80 give y 70. With no
			// default list it returns unchanged.
			List<TableDataBean> datas = getTableDataList(context);
			// Without the default layout (suits still being copied) the item keeps its place.
			if (datas == null) {
				return;
			}
			for (TableDataBean tableDataBean : datas) {
				if (data.getItemtype().equals(tableDataBean.getItemtype())) {
					// 从底部向上生长
					int w = data.getItemW();
					int h = data.getItemH();
					data.setItemY(tableDataBean.getItemY() - (h - tableDataBean.getItemH()));
					data.setItemW(w);
					data.setItemH(h);
				}
			}
		}
	}

	/**
	 * 用于拆箱预览初始化表格数据尺寸(dp)
	 * @param data
	 */
	public static TableDataBean initPreviewTableDataSize(Context context, TableNetItemBean itemBean, TableDataBean data) {
		// Type 0 items keep their y unless clamped; other types keep their bottom edge.
		if (data.getItemlocationtype() == 0) {
			// 从底部向上生长
			//x极限值限制
			int limitX = DensityUtils.dpRatio2px(context, 233);
			int limitY = DensityUtils.dpRatio2px(context, 481);
			int w1033 =  DensityUtils.dpRatio2px(context, itemBean.getW());
			int x =data.getItemX();
			// The x clamp applies only while x is below the 481 value, held in limitY.
			if (x<limitY && (x + w1033) > limitX) {
				data.setItemX(limitX - w1033);
			} 
			//y极限值限制
			int limitY_1 = DensityUtils.dpRatio2px(context, 344);
			int h1318 =  DensityUtils.dpRatio2px(context, itemBean.getH());
			// The bottom is kept at or above 344: y 320 with h 40 gives 360, so y becomes 304.
			if ((data.getItemY() + h1318) > limitY_1) {
				data.setItemY(limitY_1 - h1318);
			} 
			//网络下载数据宽高对应转换
			data.setItemW(w1033);
			data.setItemH(h1318);
		} else {
			// 从底部向上生长
			int w1033 =  DensityUtils.dpRatio2px(context, itemBean.getW());
			int h1318 =  DensityUtils.dpRatio2px(context, itemBean.getH());
			data.setItemY(data.getItemY() - (h1318 - data.getItemH()));
			data.setItemW(w1033);
			data.setItemH(h1318);
		}
		return data;
	}

	/**
	 * 按默认表格数据重置位置
	 * @param datas
	 */
	public static void resetTableDataListLocation(Context context, List<TableDataBean> datas) {
		// Returns without change when no default layout is available, which includes while suits
		// are being copied.
		List<TableDataBean> tableDatas = getTableDataList(context);
		if (tableDatas == null || tableDatas.size()==0) {
			return;
		}
		// Every default item whose type matches an item in datas is moved to that item's position.
		for (TableDataBean data : datas) {
			for (TableDataBean tableDataBean : tableDatas) {
				if (data.getItemtype().equals(tableDataBean.getItemtype())) {
					resetTableDataLocation(tableDataBean, data);
				}
			}
		}
	}

	/**
	 * 按表格数据重置位置
	 * @param data
	 */
	public static void resetTableDataLocation(TableDataBean tableDataBean, TableDataBean data) {
		// 从底部向上生长
		int tableH =tableDataBean.getItemH();
		int h =  data.getItemH();
		int x = data.getItemX();
		int y = data.getItemY();
		tableDataBean.setItemX(x);
		tableDataBean.setItemY(y - (tableH - h));
	}

	/**
	 * 获取指定桌面默认id
	 * @param context
	 * @param itemType
	 * @return
	 */
	public static int getTableDataDefultId(Context context, String itemType) {
		// 150050, the same number as the student suit folder, comes back when no layout is
		// available or no item has the type.
		List<TableDataBean> datas = getTableDataList(context);
		if (datas == null || datas.size()==0) {
			return 150050;
		}
		for (TableDataBean tableDataBean : datas) {
			if (tableDataBean.getItemtype().equals(itemType)) {
				return tableDataBean.getId();
			}
		}
		return 150050;
	}

	/**
	 * 获取桌面默认id
	 * @return
	 */
	public static int getTableDataDefultId(){
		return 150050;
	}

	/**
	 * 获取指定桌面goodsid
	 * @param context
	 * @param itemType
	 * @return
	 */
	public static int getTableDataGoodsId(Context context, String itemType) {
		// Prefers the user's saved layout; only with a non-null context does it fall back to the
		// default layout.
		List<TableDataBean> tableNewList = getTableDataNewList();
		if (tableNewList == null && context != null) {
			tableNewList = getTableDataList(context);
		}
		if (tableNewList == null || tableNewList.size()==0) {
			return 150050;
		}
		for (TableDataBean tableDataBean : tableNewList) {
			// An empty or null itemType matches nothing, so 150050 comes back.
			if (!TextUtils.isEmpty(itemType) && tableDataBean.getItemtype().equals(itemType)) {
				return tableDataBean.getId();
			}
		}
		return 150050;
	}

	/**
	 * 获取浮雕桌面goodsid
	 * @param context
	 * @return
	 */
	public static int getTableEmboiDataGoodsId(Context context) {
		// The desktop item's id is the one suit parsing sets when it gives the desktop its image.
		List<TableDataBean> tableNewList = getTableDataNewList();
		if (tableNewList == null) {
			tableNewList = getTableDataList(context);
		}
		if (tableNewList != null) {
			for (TableDataBean tableDataBean : tableNewList) {
				if (tableDataBean.getItemtype().equals("desktop")) {
					return tableDataBean.getId();
				}
			}
			return 150050;
		}
		return 150050;
	}

	/**
	 * Copies by a Java serialization round trip, so the list and every element must be
	 * Serializable; any failure returns a new empty list instead of throwing.
	 */
	public static <E> List<E> deepCopy(List<E> src) {
		List<E> dest = null;
		try{
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			out.writeObject(src);

			ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
			ObjectInputStream in = new ObjectInputStream(byteIn);
			dest = (List<E>) in.readObject();
		}catch (Exception e){
			e.printStackTrace();
			dest = new ArrayList<E>();
		}
		return dest;
	}

	/**
	 * 删除表格套装数据
	 */
	public static void deleteTableSuitData(Context context) {
		// Keeps only the suit entry named after the desktop item's id and deletes every other
		// entry under suit. Since at most one of 150050 and 150269 can match, the next
		// updateTableDataList copies the assets again.
		int goodsId = getTableEmboiDataGoodsId(context);
		String suitPath = SystemUtil.getDesktopFolder() + "suit";
		File[] suitFiles = new File(suitPath).listFiles();
		if (suitFiles != null && suitFiles.length > 0) {
			for (File suitFile : suitFiles) {
				if (!suitFile.getName().equals(goodsId+"")) {
					FileUtil.deleteDirection(suitFile);
				}
			}
		}
	}

	/**
	 * Made on first use by getMainHandler and bound to the main Looper.
	 */
	private static Handler handler;

	/**
	 * 复制asset中的桌面资源到存储卡中
	 * 
	 */
	public static void copyAssetToSD(final Context context, final FileStreamUtil.FileStreamCallBack callBack) {
		String[] names;
		try {
			// A listing error reports failure at once and copies nothing.
			names = context.getAssets().list("desk");
		} catch (IOException e) {
			e.printStackTrace();
			callBack.onFailure();
			return;
		}
		// Assets are written into the alarm folder, and DesktopShopAsyncTask receives each written
		// path; mkdir makes only the last folder level.
		File alarmFolder = new File(SystemUtil.getAlarmFolder());
		if (!alarmFolder.exists()) {
			alarmFolder.mkdir();// 创建文件夹
		}
		// Counts down one per asset file of this copy. It is set before any copy starts, so the
		// count covers every listed file, including files that later fail to open.
		final int[] fileSize = {names.length};
		if(names != null && names.length > 0){
			for (int i = 0; i < names.length; i++) {
				File file = new File(alarmFolder, names[i]);
				InputStream stream = null;
				try {
					stream = context.getResources().getAssets().open("desk/"+names[i]);
				} catch (Exception e) {
					e.printStackTrace();
					// The loop goes on with the remaining files after a failed open.
					callBack.onFailure();
				}
				if (stream != null) {
					copy(context, stream, file, fileSize, callBack);
				}
			}
		} else {
			// An empty desk folder also reports failure.
			LogUtil.d("TableDataTool", "copyAssetToSD->=asset->复制到SD卡出错");
			callBack.onFailure();
		}
	}

	private static void copy(final Context mContext, final InputStream stream, final File file, final int[] fileSize, final FileStreamUtil.FileStreamCallBack callBack) {
		// Each file is written on a DefaultThreadPool thread, so copies run in parallel and can
		// finish in any order.
		DefaultThreadPool.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				FileStreamUtil.writeStreamToFile(stream, file, new FileStreamUtil.FileStreamCallBack() {
					
					@Override
					public void onSuccess() {
						// The async task starts from a pool thread. Its result decrements this
						// copy's counter.
						new DesktopShopAsyncTask(mContext, new NetCallbacks.LoadResultCallback<Boolean>() {
							
							@Override
							public void report(boolean isSuc, Boolean result) {
								if (isSuc) {
									fileSize[0]--;
									// With three files the count goes 3, 2, 1, 0, and only the
									// success that reaches 0 calls onSuccess.
									if (fileSize[0] <= 0) {
										callBack.onSuccess();
									}
								} else {
									// A failed processing step reports failure straight from the
									// task callback without changing the counter.
									callBack.onFailure();
								}
							}
						}).execute(file.getAbsolutePath());
					}
					
					@Override
					public void onFailure() {
						// 切换到主线程
						getMainHandler().post(new Runnable() {
							
							@Override
							public void run() {
								callBack.onFailure();
							}
						});
					}
				});
			}
		});
	}

	private static Handler getMainHandler() {
		// Built on first use around the main Looper, so posted runnables run on the UI thread
		// whichever thread calls this.
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	/**
	 * 按照长图的方式来截HorizontalScrollView的内容
	 * 
	 * @param scrollView
	 */
	public static void getshotScrollView(final CustomTableActivity mActivity, HorizontalScrollView scrollView) {

		int h = 0;
		Bitmap bitmap = null;
		try {
			for (int i = 0; i < scrollView.getChildCount(); i++) {
				// h sums the children's widths, so the bitmap spans the full scroll content, not
				// just the visible part, and is as tall as the view.
				h += scrollView.getChildAt(i).getWidth();
				// Each child gets a white background before drawing, so transparent areas come out
				// white; the background is not restored afterwards.
				scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
			}
			//高度为scrollView的高度
			bitmap = Bitmap.createBitmap(h, scrollView.getHeight(), Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bitmap);
			scrollView.draw(canvas);
			//分享保存
			String imgPath = SystemUtil.getSnsPhotoFolder();
			// The file name uses the current time in ms, e.g. table_ plus the millis plus .png in
			// the SNS photo folder.
			final String fullPath = imgPath +"table_"+ System.currentTimeMillis()+".png";
			SaveImgAsyncTask task1 = new SaveImgAsyncTask(new NetCallbacks.LoadResultCallback<Boolean>() {

				@Override
				public void report(boolean isSuc, Boolean result) {
					// The activity is called whatever the result, as isSuc is not checked.
					mActivity.jumpSaveMyDiary(fullPath);
				}
			}, bitmap, fullPath);
			task1.execute("");
		} catch (Exception e) {
			// Errors such as a zero width, which makes createBitmap throw, are only printed.
			e.printStackTrace();
		}

	}

	public static void pinkTableGuideStop() {
		// Stored under content_form, apart from the table_form keys used above.
		SpUtils.saveToSP("content_form", "pink_table_guide", true);
	}
}
