// Stand-in for the Tencent QQ Open SDK (com.tencent.connect.auth.QQAuth): only a field type in
// the app, nothing calls it.
package com.tencent.connect.auth;

public class QQAuth {
}
