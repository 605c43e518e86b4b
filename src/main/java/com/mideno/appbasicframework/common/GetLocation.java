package com.mideno.appbasicframework.common;

/**
 * 定位；登录页只持有它的引用
 */
public class GetLocation {
}
