// Stand-in for the ads SDK's "no fill" answer (com.pelririx.adssdk.ads.model.ads.NoAdAvailable), which no registry
// serves.
package com.pelririx.adssdk.ads.model.ads;

public class NoAdAvailable extends AdModel {
}
