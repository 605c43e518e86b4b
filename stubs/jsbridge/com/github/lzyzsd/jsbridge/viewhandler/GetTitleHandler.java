// Stand-in for the jsbridge fork's GetTitleHandler: told the page's title and the end of its load.
package com.github.lzyzsd.jsbridge.viewhandler;

public class GetTitleHandler {
    public void handlerTitle(String title) {
    }

    public void htmlLoadEnd() {
    }
}
