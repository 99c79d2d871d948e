/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.dorralin.util;

class EmptyHolder {
}
