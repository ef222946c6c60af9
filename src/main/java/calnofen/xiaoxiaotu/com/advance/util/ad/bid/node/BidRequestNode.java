/*
 * Holds one request id, a random UUID string made per instance.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.bid.node;

import java.util.UUID;

public class BidRequestNode {
  private String requestId = UUID.randomUUID().toString();
}
