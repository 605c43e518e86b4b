package com.mideno.appbasicframework.interfac;

/**
 * 
 * @description: TODO(通用的按钮点击事件)
 */
public interface IOnClick {
	
	/**
	 * 标题
	*/
	void ihead_Title();
	/**
	 * 左边第一个按钮监听
	*/
	void ihead_leftBtnOne();

	/**
	 * 左边第二个按钮监听
	*/
	void ihead_leftBtnTow();

	/**
	 * 右边第一个按钮监听
	*/
	void ihead_rightBtnOne();

	/**
	 * 右边第二个按钮监听
	*/
	void ihead_rightBtnTow();
}
