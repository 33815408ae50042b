/*
 * Drives BaseLoginController's request mappings through a standalone MockMvc, using a stub
 * subclass whose hooks return fixed view names. Each test checks which view and messages a request
 * path yields. The base class is expected to reject a login without a password on its own, and
 * logging out invalidates the session and returns the login view with a notice.
 */
package com.dalnovo.web.login;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.dalnovo.web.controller.BaseLoginController;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.stereotype.Controller;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.servlet.ModelAndView;

public class BaseLoginControllerTest {
	@Controller
	static class LoginController extends BaseLoginController {
		protected ModelAndView successView() {
			return new ModelAndView("success-page");
		}
		protected ModelAndView loginView(List<String> errorMessages) {
			return new ModelAndView("login-page", "messages", errorMessages);
		}
		protected ModelAndView registerView(List<String> errorMessages) {
			return new ModelAndView("register-page", "messages", errorMessages);
		}
		protected ResultEntity login(String username, String password) {
			return "1".equals(password) ? new ResultEntity(true) : new ResultEntity(false, Arrays.asList("密码错误"));
		}
		protected ResultEntity register(String username, String password, Object information) {
			return "tom".equals(username) ? new ResultEntity(false, Arrays.asList("用户已存在")) : new ResultEntity(true);
		}
		protected ModelAndView forgetPasswordView() {
			return new ModelAndView("forget-page");
		}
	}

	/**
	 * standaloneSetup wires just this controller without a Spring context, so the assertions look
	 * only at view names and model attributes.
	 */
	private final MockMvc mvc = MockMvcBuilders.standaloneSetup(new LoginController()).build();

	@Test
	public void login() throws Exception {
		// With no password parameter, the expected message comes from the base class and not from
		// the stub's login hook.
		mvc.perform(get("/login").param("username", "tom")).andExpect(view().name("login-page"))
				.andExpect(model().attribute("messages", Arrays.asList("用户名密码不能为空!")));
		mvc.perform(get("/login").param("username", "tom").param("password", "2")).andExpect(view().name("login-page"))
				.andExpect(model().attribute("messages", Arrays.asList("密码错误")));
		mvc.perform(get("/login").param("username", "tom").param("password", "1")).andExpect(view().name("success-page"));
	}

	@Test
	public void register() throws Exception {
		// jerry is not tom, so register succeeds and the success view follows.
		mvc.perform(get("/register").param("username", "jerry").param("password", "1"))
				.andExpect(view().name("success-page"));
		mvc.perform(get("/register").param("username", "tom").param("password", "1"))
				.andExpect(view().name("register-page")).andExpect(model().attribute("messages", Arrays.asList("用户已存在")));
	}

	@Test
	public void loginOut() throws Exception {
		MockHttpSession session = new MockHttpSession();
		mvc.perform(get("/loginOut").session(session)).andExpect(view().name("login-page"))
				.andExpect(model().attribute("messages", Arrays.asList("注销成功,请重新登录!")));
		// The session passed in must have been invalidated by the logout handler.
		assertTrue(session.isInvalid());
	}

	@Test
	public void forgetPassword() throws Exception {
		mvc.perform(get("/forgetPassword")).andExpect(view().name("forget-page"));
	}
}
