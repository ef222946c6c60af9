// Stand-in for the Getui push SDK (com.igexin.sdk), which no package registry serves: the result
// of a command (set tag, bind alias ...) sent to the push service.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
