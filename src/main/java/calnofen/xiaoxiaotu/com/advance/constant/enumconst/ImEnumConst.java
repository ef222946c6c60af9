/*
 * Defines chat enums: WebSocket connection states, each with a numeric code and a Chinese label,
 * and the message target kinds, user or group.
 */
package calnofen.xiaoxiaotu.com.advance.constant.enumconst;

public class ImEnumConst {




	/**webSocket 连接状态*/
	public enum WebSocketReadyState{

		/*连接中*/
		CONNECTING(0,"连接中"),
		/*已打开*/
		OPEN(1,"已打开"),
		/*关闭中*/
		CLOSING(2,"关闭中"),
		/*已关闭*/
		CLOSED(3,"已关闭"),
		/*未初始化*/
		ASSERT_FALSE(-1,"未初始化")
		;
		private int state;
		private String stateDesc;


		WebSocketReadyState(int state, String stateDesc){
			this.state = state;
			this.stateDesc = stateDesc;
		}


		public int getState() {
			return state;
		}

		public String getStateDesc() {
			return stateDesc;
		}

		/**
		 * Maps a numeric state back to its constant. Codes 0 to 3 follow the WebSocket readyState
		 * values, -1 gives ASSERT_FALSE, and any other number gives null.
		 */
		public static WebSocketReadyState valueOf(int state){
			for (WebSocketReadyState value : values()) {
				if(value.getState() == state){
					return value;
				}
			}
			return null;
		}
	}


	/**
	 * 消息目标类型, 用户 或者 群
	 */
	public enum TargetType{
		USER, // 用户
		GROUP, // 群组
	}
}
