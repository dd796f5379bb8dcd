package com.eltator.gamesdk.internal;

/**
 * 没有什么事做的空类
 */
@SuppressWarnings("unused")
class Foo {
}
