/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dravaren.vtbrsdk.audio;

class AudioReserved {
}
