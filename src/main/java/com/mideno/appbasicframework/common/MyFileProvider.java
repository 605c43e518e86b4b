package com.mideno.appbasicframework.common;

import android.support.v4.content.FileProvider;

/**
 * 应用自定义的FileProvider，需在清单文件中注册
 */
public class MyFileProvider extends FileProvider {
}
