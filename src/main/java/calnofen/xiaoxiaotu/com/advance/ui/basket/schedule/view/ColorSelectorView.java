/*
 * A horizontally scrolling strip of selectable colour cells, backed by a list of TagNode items.
 * Each constructor builds one horizontal LinearLayout as the scroll view's only child. setTagNodes
 * then creates a TextColorAdapter and a single-row GridView inside that layout. A tap marks only
 * that node as selected, refreshes the adapter and passes the node's icon resource id to the
 * ColorChangeListener. selectColor does the same marking from an id without calling the listener,
 * and it needs setTagNodes to have run first.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.TextColorAdapter;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

/**
 * 颜色选择 Grid View
 * 
 */
public class ColorSelectorView extends HorizontalScrollView {

	/** 单个选择对象的宽度，默认为56dp */
	private int columnWidth = 56;
	private Context context;
	private GridView gridView;
	private LinearLayout container;
	private TextColorAdapter colorAdapter;
	private List<TagNode> tagNodes;
	private ColorChangeListener colorChangeListener;

	public ColorSelectorView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ColorSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * This constructor sets context and container the same way as the other constructors.
	 */
	public ColorSelectorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/** 初始化配置信息 */
	private void initView() {
		// 转换单个选择对象的宽度
		convertColumnWidthToPx();
		// 禁用水平滚动条
		this.setHorizontalScrollBarEnabled(false);

		container = new LinearLayout(context);
		// 单行显示
		container.setOrientation(LinearLayout.HORIZONTAL);
		// 居中显示
		container.setGravity(Gravity.CENTER);

		addView(container);
	}

	/** 转换单个选择对象的宽度：dp——>px */
	private void convertColumnWidthToPx() {
		// Overwrites the dp value with the result, so it runs once per instance from initView;
		// calling it again would convert an already converted value.
		columnWidth = DensityUtils.dp2px(context, columnWidth);
	}

	/**
	 * 设置颜色对象，供使用者选择 使用GridView来实现
	 * 
	 * @param tagNodes
	 */
	public void setTagNodes(List<TagNode> tagNodes,
			ColorChangeListener colorChangeListener) {
		this.tagNodes = tagNodes;
		this.colorChangeListener = colorChangeListener;
		// 颜色Adapter
		colorAdapter = new TextColorAdapter(context, tagNodes);
		// Each call appends another GridView to the container, and earlier grids stay in place.
		setupGridView();
	}

	/**
	 * 选中指定颜色对象
	 * 
	 * @param originalColor
	 */
	public void selectColor(int originalColor) {
		for (TagNode node : tagNodes) {
			// The int compared here is the node's icon resource id, the same value that
			// changeColor reports.
			if (originalColor == node.getIconResId()) {
				node.setSelected(true);
			} else {
				node.setSelected(false);
			}
		}
		colorAdapter.notifyDataSetChanged();
	}

	// 初始化GridView
	private void setupGridView() {
		gridView = new GridView(context);
		// 设置单个颜色选择对象的宽度
		gridView.setColumnWidth(columnWidth);
		// One column per node keeps all items in a single row.
		gridView.setNumColumns(tagNodes.size());
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 透明背景色
		gridView.setGravity(Gravity.CENTER);

		// 设置GridView的宽度
		int gridViewWidth = columnWidth * tagNodes.size();
		// 布局参数中设置GridView的宽度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridViewWidth, LayoutParams.WRAP_CONTENT);
		// 设置GridView的右边距
		params.setMargins(0, 0, DensityUtils.dp2px(context, 16.0F), 0);
		// The grid is exactly columnWidth times the node count wide, plus the right margin; for
		// example, 6 nodes with a 100 px column give 600 px. When that is wider than the screen,
		// the enclosing HorizontalScrollView scrolls it.
		gridView.setLayoutParams(params);

		gridView.setAdapter(colorAdapter);
		container.addView(gridView);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Selection is updated before the listener runs, so the listener sees the new
				// selected state.
				selectItem(position);
				if (colorChangeListener != null) {
					colorChangeListener.changeColor(tagNodes.get(position)
							.getIconResId());
				}
			}
		});

	}

	/**
	 * 字体颜色修改监听接口
	 * 
	 */
	public interface ColorChangeListener {
		void changeColor(int color);
	}

	private void selectItem(int position) {
		for (int i = 0; i < tagNodes.size(); i++) {
			TagNode node = tagNodes.get(i);
			if (i == position) {
				node.setSelected(true);
			} else {
				node.setSelected(false);
			}
			// This writes back the same object; the change itself comes from setSelected on the
			// node.
			tagNodes.set(i, node);
		}
		// 刷新列表
		colorAdapter.notifyDataSetChanged();
	}
}
