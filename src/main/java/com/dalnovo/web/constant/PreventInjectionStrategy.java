package com.dalnovo.web.constant;

/**
 * 注入防御策略
 */
public enum PreventInjectionStrategy {
	/**抛出异常*/
	throwException,
	/**替换掉有非法注入的标签*/
	replace,
	/**不做处理*/
	none;
}
