/*
 * Class with no fields, constructors or methods of its own.
 */
package com.eltator.gamesdk.data;

public class Foo {
}
