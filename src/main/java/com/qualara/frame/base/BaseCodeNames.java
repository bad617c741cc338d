package com.qualara.frame.base;

/**
 * 将系统定义的参数按照模块分类定义名称方便在代码中应用
 */
public class BaseCodeNames {
	// 应用模式
	public static final class APPMODE{
		/**
		 * Values for appMode. Only PRODUCT hides stack traces in BaseController.
		 */
		public static final int DEVELOP = 1;//开发模式
		public static final int DEMO = 2;//演示模式
		public static final int PRODUCT = 3;//生产模式
		public static final int TEST = 4;//测试模式
		public static final int MAINTENANCE = 5;//维护模式
	}
	
}
