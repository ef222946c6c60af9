/*
 * Callback handing one GroupNode to its implementer through quitGroup.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupNode;

public interface QuitGroupListener {

	void quitGroup(GroupNode node);
	
}
