package com.dravaren.basesdk.network.entity;

/**
 * Version check answer; no caller reads a field of it.
 */
public class VersionCheckEntity {
}
