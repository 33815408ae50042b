package com.dalnovo.web.session;

/**
 * 不需要在系统间共享的session属性 .<br />
 * Spring MVC中会取到<code>org.springframework.validation.BindingResult</code>等<br />
 * 需要在命名到系统间共享时忽略。
 */
public interface NoShare {
}
