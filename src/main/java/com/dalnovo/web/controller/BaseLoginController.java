package com.dalnovo.web.controller;

import com.google.common.base.Strings;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * Spring MVC 登录,注册控制器的基类
 */
public abstract class BaseLoginController {

	/**
	 * @return 登录成功后跳转到的页面
	 */
	protected abstract ModelAndView successView();

	/**
	 * @param errorMessages 错误信息或者提示信息
	 * @return 登录界面信息
	 */
	protected abstract ModelAndView loginView(List<String> errorMessages);

	/**
	 * @param errorMessages 错误信息或者提示信息
	 * @return 注册界面信息
	 */
	protected abstract ModelAndView registerView(List<String> errorMessages);

	/**
	 * 登录操作的具体实现
	 * @param username 用户名
	 * @param password 密码
	 * @return 登录结果
	 */
	protected abstract ResultEntity login(String username, String password);
	
	/**
	 * 注册操作的具体实现
	 * @param username 用户名
	 * @param password 密码
	 * @param information 额外的注册条件
	 * @return 注册结果
	 */
	protected abstract ResultEntity register(String username, String password, Object information);

	/**
	 * 忘记密码时的返回结果
	 * @return 忘记密码界面信息
	 */
	protected abstract ModelAndView forgetPasswordView();
	
	/**
	 * 登录的处理方法
	 * @param username
	 * @param password
	 * @return 登录成功或登录界面
	 */
	@RequestMapping("/login")
	public ModelAndView loginAction(String username, String password){
		// Both values must be non-empty before the subclass login runs; null or "" skips login and
		// shows the login view with a fixed message.
		if(!Strings.isNullOrEmpty(username)&&!Strings.isNullOrEmpty(password)){
			ResultEntity result=login(username, password);
			// login must not return null; on failure its message list, which may be null, is
			// passed straight to loginView.
			if(!result.isSuccess()){
				return loginView(result.getErrorMessage());
			}
			return this.successView();
		} else {
			return loginView(Arrays.asList("用户名密码不能为空!"));
		}
	}
	/**
	 * 登出的处理方法
	 * @param request
	 * @return 登录界面
	 */
	@RequestMapping("/loginOut")
	public ModelAndView loginOutAction(HttpServletRequest request){
		// Invalidating the session drops all of its attributes, not only the login state, and then
		// shows the login view with a logout notice.
		request.getSession().invalidate();
		return loginView(Arrays.asList("注销成功,请重新登录!"));
	}

	/**
	 * 注册的处理方法,注册成功后直接登录
	 * @param username
	 * @param password
	 * @param information
	 * @return 登录结果或注册界面
	 */
	@RequestMapping("/register")
	public ModelAndView registerAction(String username, String password,
			Object information) {
		// On success the same credentials go through loginAction, so the new user is logged in by
		// the normal path, including its empty-value check.
		ResultEntity  result= this.register(username, password, information);
		if (result.isSuccess())
			return this.loginAction(username,password);
		else
			return this.registerView(result.getErrorMessage());
	}

	/**
	 * 忘记密码的处理方法
	 * @return 忘记密码界面
	 */
	@RequestMapping("/forgetPassword")
	public ModelAndView forgetPasswordAction(){
		return forgetPasswordView();
	}
	
	
	/**
	 * Result of login or register; errorMessage stays null when the one-argument constructor is
	 * used.
	 */
	protected class ResultEntity{
		private boolean success;
		private List<String> errorMessage;
		public ResultEntity(boolean success){
			this.success = success;
		}
		public ResultEntity(boolean success, List<String> errorMessage){
			this.success = success;
			this.errorMessage = errorMessage;
		}
		public boolean isSuccess() {
			return success;
		}
		public void setSuccess(boolean success) {
			this.success = success;
		}
		public List<String> getErrorMessage() {
			return errorMessage;
		}
		public void setErrorMessage(List<String> errorMessage) {
			this.errorMessage = errorMessage;
		}
	}
}
