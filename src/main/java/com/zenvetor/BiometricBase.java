/*
 * Declares an abstract class that has no fields, constructors or methods of its own.
 */
package com.zenvetor;

public abstract class BiometricBase {
}
