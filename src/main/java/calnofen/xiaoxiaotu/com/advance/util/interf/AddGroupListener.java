/*
 * Callback handing one GroupNode to its implementer through addGroup.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupNode;

public interface AddGroupListener {

	void addGroup(GroupNode node);
	
}
