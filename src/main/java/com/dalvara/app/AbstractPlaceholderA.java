/*
 * Declares an empty abstract class with no members, usable only as a type.
 */
package com.dalvara.app;

public abstract class AbstractPlaceholderA {}
