/*
 * Base class in which subclasses must add a listener, while calelAlertListener defaults to
 * nothing.
 */
package com.mideno.appbasicframework.interfac;

/**
 *	
 * @description: TODO(编辑输入对话框的基本抽象接口和方法)
 */

public abstract class IAlert {
	public abstract void addAlertListener();
		
	public void calelAlertListener(){
		
	}
}
