package com.dravaren.basesdk.network;

class NetworkHelper {
}
