// Stand-in for the jsbridge fork's ResourceUrlCache: the URLs of resources to update.
package com.github.lzyzsd.jsbridge.cache;

import java.util.LinkedHashSet;
import java.util.Set;

public class ResourceUrlCache {
    public static final Set<String> upCacheUrl = new LinkedHashSet<String>();
}
