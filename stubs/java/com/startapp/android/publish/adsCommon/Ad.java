// Stand-in for StartApp's adsCommon.Ad (base of StartApp ads): plain ad stand-in, no network.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
