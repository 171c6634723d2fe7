// Stand-in for the SDK framework's module lifecycle (outside code that cannot be had here).
package com.bytedance.ttgame.framework.module.spi;

public interface ModuleLifecycle {
    void onInit(SubModuleContext subModuleContext);
}
