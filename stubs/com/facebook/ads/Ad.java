// Stand-in for the Audience Network ad service, which is not served here: no ad ever fills.
package com.facebook.ads;

public interface Ad {
}
