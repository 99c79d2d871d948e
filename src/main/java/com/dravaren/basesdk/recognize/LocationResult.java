/*
 * Output holder for an image id and decoded location bytes.
 */
package com.dravaren.basesdk.recognize;

public class LocationResult {
    public String imageId;
    public byte[] locationData;
}
