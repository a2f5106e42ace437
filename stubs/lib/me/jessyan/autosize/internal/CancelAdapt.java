// Stand-in for AndroidAutoSize (me.jessyan.autosize), not served by Maven Central: the marker an
// Activity implements to say it is not to be adapted. The stand-in adapts only the resources its
// callers pass to AutoSizeCompat, so the marker carries no behaviour of its own.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
