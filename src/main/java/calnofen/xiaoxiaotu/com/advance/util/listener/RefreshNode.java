/*
 * Carries an integer key and an optional payload object. ListenerNode.refreshListener(RefreshNode)
 * uses the key to pick a listener and hands that listener the whole node.
 */
package calnofen.xiaoxiaotu.com.advance.util.listener;

@Deprecated
public class RefreshNode {

	/** 每个地方触发的任务 */
	private int what;
	
	/** 携带对象 */
	private Object obj;
	
	public RefreshNode() {
		super();
	}
	
	public RefreshNode(int what, Object obj) {
		super();
		this.what = what;
		this.obj = obj;
	}

	public int getWhat() {
		return what;
	}

	public void setWhat(int what) {
		this.what = what;
	}
	
	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
	
}
