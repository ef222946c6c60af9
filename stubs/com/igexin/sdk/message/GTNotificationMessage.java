// Stand-in for the Getui push SDK (com.igexin.sdk), which no package registry serves: a
// notification shown by the push service.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
