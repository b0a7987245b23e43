// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth): the error given to IUiListener.onError.
// The stand-in never fails, so nothing creates one.
package com.tencent.tauth;

public class UiError {
}
