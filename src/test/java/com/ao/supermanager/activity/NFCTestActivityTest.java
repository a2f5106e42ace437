/*
 * Builds the NFC test screen under Robolectric and checks that its layout shows the nfc_test_title
 * string, found by text anywhere in the window's view tree.
 */
package com.ao.supermanager.activity;

import static org.junit.Assert.assertNotNull;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NFCTestActivityTest {

    @Test
    public void opensWithItsLayout() {
        NFCTestActivity nfc = Robolectric.buildActivity(NFCTestActivity.class).setup().get();
        assertNotNull(AppFlow.withText(nfc.getWindow().getDecorView(), nfc.getString(R.string.nfc_test_title)));
    }
}
