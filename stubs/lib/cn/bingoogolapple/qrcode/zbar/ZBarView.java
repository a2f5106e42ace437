// Plain stand-in for BGAQRCode-Android's ZBar scan view (cn.bingoogolapple.qrcode.zbar), not served
// by Maven Central: the QRCodeView decoded with ZBar; like QRCodeView it shows no preview and
// decodes nothing.
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
