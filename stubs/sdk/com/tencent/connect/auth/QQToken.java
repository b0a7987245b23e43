// Stand-in for the Tencent QQ Open SDK (com.tencent.connect.auth.QQToken): the token of the
// signed-in QQ account; the app only hands it from Tencent to UserInfo.
package com.tencent.connect.auth;

public class QQToken {
}
