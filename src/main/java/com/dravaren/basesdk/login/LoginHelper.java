/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dravaren.basesdk.login;

class LoginHelper {
}
