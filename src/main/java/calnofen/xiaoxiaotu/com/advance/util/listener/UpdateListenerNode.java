/*
 * Keeps lists of MainNode items keyed by an integer code, each paired with an UpdateListener, and
 * pushes edits out to them. registerListener stores the caller's list reference and a listener
 * under the same key. deleteListener and updateListener edit those lists in place by matching node
 * id, and then call every listener with the list stored under its key. The listener map is static,
 * while the list map belongs to the singleton.
 */
package calnofen.xiaoxiaotu.com.advance.util.listener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.UnionMoneyNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

@Deprecated
public class UpdateListenerNode {

	private static UpdateListenerNode instance;
	/**
	 * Static, so it is shared by every instance and outlives the singleton.
	 */
	private static Map<Integer, UpdateListener> updateListeners = new HashMap<Integer, UpdateListener>();
	private Map<Integer, List<MainNode>> nodeLists = new HashMap<Integer, List<MainNode>>();
	private String tag = "UpdateListenerNode";

	public static UpdateListenerNode getUpdateListenerNode() {

		if (null == instance) {
			instance = new UpdateListenerNode();
		}
		return instance;
	}

	/**
	 * A later call with the same key replaces both the list and the listener; the list is stored
	 * by reference, so edits made here change the caller's list.
	 */
	public void registerListener(List<MainNode> list, int what, UpdateListener listener) {

		if (null != nodeLists)
			nodeLists.put(what, list);
		if (null != updateListeners)
			updateListeners.put(what, listener);
	}

	/**
	 * Removes only the listener; the list under that key stays and is still edited by
	 * deleteListener and updateListener.
	 */
	public void unRegisterListener(int what) {
		if (null != updateListeners) {
			updateListeners.remove(what);
		}
	}

	/**
	 * For each stored list, removes the first entry whose id matches n; for a type 30 node it also
	 * searches that node's sub-list. Every listener is notified afterwards, even when nothing
	 * matched.
	 */
	public void deleteListener(MainNode n) {
		if (null != nodeLists && nodeLists.size() != 0 && null != n) {
			
			Set<Entry<Integer, List<MainNode>>> sets = nodeLists.entrySet();
			for (Entry<Integer, List<MainNode>> entry: sets) {
				int key = entry.getKey();
				List<MainNode> list2 = entry.getValue();
				for (int j = 0; j < list2.size(); j++) {
					MainNode node = list2.get(j);
					// 类型30为合并节点，需在其子列表中查找
					if (node.getM_type() == 30) {
						UnionMoneyNode uNode = (UnionMoneyNode)node;
						List<MainNode> un = uNode.getList();
						Iterator<MainNode> iterator = un.iterator();
						while(iterator.hasNext()) {
							MainNode nodes = iterator.next();
							if (nodes.getId() == n.getId()) {
								// A union node whose only child matches is taken out of the outer
								// list before that child is removed.
								if(un.size() == 1) {
									list2.remove(uNode);
								}
								un.remove(nodes);
								break;
							}
						}
					}
					if (node.getId() == n.getId()) {
						list2.remove(j);
						break;
					}
				}
				// Puts back the same list object, so the map contents stay the same.
				nodeLists.put(key, list2);
			}
			notifyListeners(nodeLists);
		}
	}

	/**
	 * In each stored list, replaces the first node whose id matches with n itself, then notifies
	 * every listener; type 30 sub-lists are not searched here.
	 */
	public void updateListener(MainNode n) {
		if (null != nodeLists && nodeLists.size() != 0 && null != n) {
			Set<Entry<Integer, List<MainNode>>> sets = nodeLists.entrySet();
			for (Entry<Integer, List<MainNode>> entry: sets) {
				int key = entry.getKey();
				List<MainNode> list2 = entry.getValue();
				for (int j = 0; j < list2.size(); j++) {
					MainNode node = list2.get(j);
					if (node.getId() == n.getId()) {
						list2.set(j, n);
						break;
					}
				}
				nodeLists.put(key, list2);
			}
			notifyListeners(nodeLists);
		}
	}

	private void notifyListeners(Map<Integer, List<MainNode>> nodeLists) {
		if (null != updateListeners && updateListeners.size() > 0) {
			Set<Entry<Integer, UpdateListener>> sets = updateListeners.entrySet();
			for (Entry<Integer, UpdateListener> entry: sets) {
				UpdateListener listener = entry.getValue();
				if (null != listener) {
					// Each listener receives only the list registered under its own key, not the
					// whole map.
					listener.update(nodeLists.get(entry.getKey()));
				}
			}
		}
	}
}
