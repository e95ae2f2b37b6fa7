// Stand-in for React Native's DefaultHardwareBackBtnHandler: back that JS did not handle.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
