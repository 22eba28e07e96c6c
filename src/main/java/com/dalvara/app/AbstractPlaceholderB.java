/*
 * Declares another empty abstract class with no fields or methods of its own.
 */
package com.dalvara.app;

public abstract class AbstractPlaceholderB {}
