package com.eltator.gamesdk.callback;

/**
 * 作用：与js交互的接口
 */
public interface JavascriptInterCallBack {
    //回调
    void javascriptInterfacesListern();
}
