/*
 * Serializable value holding a uid, an id and a click count.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model

import java.io.Serializable

data class HomeBasketRecord(val uid: Int, val id: Int, val clickCount: Int) : Serializable
