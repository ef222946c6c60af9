/*
 * Collects every descendant view that has an id by walking view groups breadth first.
 */
package calnofen.xiaoxiaotu.com.advance.util.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ViewUtil {
	/**
	 * 遍历view,将设置了id的子view添加到list
	 */
	public static List<View> getChildViewWithId(View rootView){
		List<View> views = new ArrayList<View>();
		// A null root or a plain view gives an empty list. The root itself is never added, only
		// its descendants.
		if(rootView != null && rootView instanceof ViewGroup){
			ViewGroup rootGroup = (ViewGroup)rootView;
			LinkedList<ViewGroup> list = new LinkedList<ViewGroup>();
			list.add(rootGroup);
			while(list.isEmpty() == false){
				rootGroup = list.removeFirst();
				for (int i = 0; i < rootGroup.getChildCount(); i++) {
					View child = rootGroup.getChildAt(i);
					if(child instanceof ViewGroup){
						list.addLast((ViewGroup) rootGroup.getChildAt(i));
					}
					// -1 is View.NO_ID, so views without an id are skipped while their children
					// are still visited.
					if(child.getId() != -1){
						views.add(child);
					}
				}
			}
		}
		return views;
	}
}
