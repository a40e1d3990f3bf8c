/*
 * Stand-in for the analytics SDK's OAID listener (com.umeng.*, not served by any registry here):
 * only what MyApp calls.
 */
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
