package com.ixdetec.bqmmsdk.manager;

/**
 * BQMM Session上的状态保存
 */
public class SessionState {

}
