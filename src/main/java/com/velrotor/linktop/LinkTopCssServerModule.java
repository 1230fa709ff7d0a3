/*
 * An empty uni-app module: it declares no JS methods and init has no body.
 */
package com.velrotor.linktop;

import io.dcloud.feature.uniapp.common.UniModule;

public class LinkTopCssServerModule extends UniModule {

    public LinkTopCssServerModule() {

    }

    public void init() {
        // TODO: 这里添加初始化代码
    }

}
