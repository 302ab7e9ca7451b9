// Stand-in for the MiPush client SDK (not served as a jar), written from this app's callers.
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final long SUCCESS = 0;
}
