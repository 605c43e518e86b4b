/*
 * Confirm and cancel callbacks passed to dialogs such as showToLogin.
 */
package com.mideno.appbasicframework.interfac;

/**
 * 
 * @description: TODO(对话框dialog回调函数...)
 */
public interface DialogHandler {

	void confirmClick();

	void cancelClick();

}
