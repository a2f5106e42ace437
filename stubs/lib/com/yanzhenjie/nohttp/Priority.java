// Stand-in for NoHttp (com.yanzhenjie.nohttp), not served by Maven Central: a request's priority in
// its queue; a waiting request of a higher priority is started before lower ones.
package com.yanzhenjie.nohttp;

public enum Priority {
    DEFAULT,
    HIGH
}
