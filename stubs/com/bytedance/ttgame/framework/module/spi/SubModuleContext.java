// Stand-in for the SDK framework's module context (outside code that cannot be had here).
package com.bytedance.ttgame.framework.module.spi;

import android.content.Context;

public interface SubModuleContext {
    Context getAppContext();
}
