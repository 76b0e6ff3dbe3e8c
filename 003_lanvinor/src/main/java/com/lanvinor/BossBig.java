/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.lanvinor;

public class BossBig {
}
