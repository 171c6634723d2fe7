/*
 * Hosts one debug kit fragment chosen by the int extra "fragment_index". Missing extras, index 0
 * or an unmapped index finish the activity, and an unmapped index also shows a toast. Otherwise it
 * passes the whole extras bundle to showFragment along with the chosen class.
 */
package com.bytedance.ttgame.module.debug.impl.ui;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import g.optional.debug_sdk.BaseDebugActivity;
import g.optional.debug_sdk.KitFragment1;
import g.optional.debug_sdk.KitFragment10;
import g.optional.debug_sdk.KitFragment11;
import g.optional.debug_sdk.KitFragment13;
import g.optional.debug_sdk.KitFragment2;
import g.optional.debug_sdk.KitFragment22;
import g.optional.debug_sdk.KitFragment23;
import g.optional.debug_sdk.KitFragment24;
import g.optional.debug_sdk.KitFragment25;
import g.optional.debug_sdk.KitFragment3;
import g.optional.debug_sdk.KitFragment6;

public class UniversalActivity extends BaseDebugActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        } else {
            // getInt returns 0 for an absent key, so a missing index finishes silently, the same
            // as an explicit 0.
            int index = bundle.getInt("fragment_index");
            if (index == 0) {
                finish();
                return;
            }
            Class fragmentClass = null;

            // Eleven indices are mapped here; gaps such as 4, 5 or 7 fall to default.
            switch (index) {
                case 1:
                    fragmentClass = KitFragment1.class;
                    break;
                case 11:
                    fragmentClass = KitFragment11.class;
                    break;
                case 22:
                    fragmentClass = KitFragment22.class;
                    break;
                case 2:
                    fragmentClass = KitFragment2.class;
                    break;
                case 13:
                    fragmentClass = KitFragment13.class;
                    break;
                case 10:
                    fragmentClass = KitFragment10.class;
                    break;
                case 3:
                    fragmentClass = KitFragment3.class;
                    break;
                case 6:
                    fragmentClass = KitFragment6.class;
                    break;
                case 23:
                    fragmentClass = KitFragment23.class;
                    break;
                case 24:
                    fragmentClass = KitFragment24.class;
                    break;
                case 25:
                    fragmentClass = KitFragment25.class;
                    break;
                default:
                    break;
            }

            if (fragmentClass == null) {
                finish();
                // The toast is still made after finish(), so an index of 7 shows "fragment index 7
                // not found" while the activity closes.
                Toast.makeText(this, String.format("fragment index %s not found", index), Toast.LENGTH_SHORT).show();
                return;
            }

            // The bundle passed on still contains fragment_index along with any other extras.
            showFragment(fragmentClass, bundle);
        }
    }
}
