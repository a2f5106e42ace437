/*
 * Checks the splash screen's signature gate and the SignCheck helper it relies on. The first test
 * lets the splash run its delay with the test build's signing. It expects the error toast, the
 * screen finishing and no next screen. The second test installs a package record carrying a known
 * certificate. It then checks that SignCheck accepts the colon-separated uppercase SHA-1 of that
 * certificate and rejects a different fingerprint.
 */
package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;

import com.ao.supermanager.utils.SignCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void unsignedBuildIsRefusedWithToastAndClose() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by three seconds of simulated time so the splash's delayed work
        // runs before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("应用签名出错！", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // neither the guide nor login opens behind a failed check
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void signCheckComparesTheCertificatesSha1() throws Exception {
        byte[] cert = "a certificate".getBytes("UTF-8");
        // Fetches the installed record for the app's package so it can be reinstalled with its
        // signing info replaced.
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.ao.supermanager", 0);
        // SigningInfo offers no public way to set signatures, so it is created through Robolectric
        // and filled through its shadow.
        SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(signingInfo)).setSignatures(new Signature[]{new Signature(cert)});
        info.signingInfo = signingInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        StringBuilder sha1 = new StringBuilder();
        // Builds the fingerprint as two uppercase hex digits per byte, joined by colons. For
        // example, bytes 0x0A and 0xFF give "0A:FF", and the 20 bytes of a SHA-1 give 59
        // characters.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(cert)) {
            sha1.append(sha1.length() > 0 ? ":" : "").append(String.format("%02X", b));
        }
        assertTrue(new SignCheck(RuntimeEnvironment.getApplication(), sha1.toString()).check());
        // A well-formed fingerprint that is not this certificate's must make the check fail.
        assertFalse(new SignCheck(RuntimeEnvironment.getApplication(),
                "C8:17:79:B0:D7:55:62:7B:E0:06:CB:3E:2A:54:AC:32:CD:CB:15:4E").check());
    }
}
