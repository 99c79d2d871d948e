/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.evdevan.xunsmart.utils;

class EmptyHolder {
}
