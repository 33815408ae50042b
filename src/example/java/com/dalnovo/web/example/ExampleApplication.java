/*
 * Runs an embedded Jetty server with one Spring MVC DispatcherServlet over an
 * annotation-configured context, on the port from the port system property or 8080. The nested
 * LoginController implements BaseLoginController's hooks with an in-memory user table. It answers
 * every view as JSON holding a view name and a message list, written by the SpringMvcJsonUtils
 * bean.
 */
package com.dalnovo.web.example;

import com.dalnovo.web.controller.BaseLoginController;
import com.dalnovo.web.util.SpringMvcJsonUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.stereotype.Controller;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.ModelAndView;

/**
 * 使用dalnovo-web的示例web应用: 内嵌Jetty运行Spring MVC,端口取系统属性port,默认8080
 */
public class ExampleApplication {
	public static void main(String[] args) throws Exception {
		AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
		// Registering SpringMvcJsonUtils as a bean lets Spring inject it into the LoginController
		// constructor.
		context.register(SpringMvcJsonUtils.class, LoginController.class);
		ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
		handler.addServlet(new ServletHolder(new DispatcherServlet(context)), "/");
		Server server = new Server(Integer.getInteger("port", 8080));
		server.setHandler(handler);
		server.start();
		server.join();
	}

	/**
	 * 用户保存在内存中的登录控制器,各界面以json返回界面名称和信息
	 */
	@Controller
	public static class LoginController extends BaseLoginController {
		/**
		 * Maps each username to its plain password; the map is concurrent because Jetty serves
		 * requests on several threads.
		 */
		private final Map<String, String> users = new ConcurrentHashMap<String, String>();
		private final SpringMvcJsonUtils json;

		public LoginController(SpringMvcJsonUtils json) {
			this.json = json;
		}

		/**
		 * Returns an inline View that writes {"view", "messages"} as UTF-8 JSON; the LinkedHashMap
		 * keeps view first in the output.
		 */
		private ModelAndView view(String name, List<String> messages) {
			Map<String, Object> body = new LinkedHashMap<String, Object>();
			body.put("view", name);
			body.put("messages", messages);
			return new ModelAndView((model, request, response) -> {
				response.setContentType("application/json;charset=UTF-8");
				json.writeValue(response.getOutputStream(), body);
			});
		}

		protected ModelAndView successView() {
			return view("success", null);
		}
		protected ModelAndView loginView(List<String> errorMessages) {
			return view("login", errorMessages);
		}
		protected ModelAndView registerView(List<String> errorMessages) {
			return view("register", errorMessages);
		}
		protected ModelAndView forgetPasswordView() {
			return view("forgetPassword", null);
		}
		protected ResultEntity login(String username, String password) {
			// An unknown username yields null from the map, so equals is false and the error
			// result is returned.
			if (password.equals(users.get(username))) {
				return new ResultEntity(true);
			}
			return new ResultEntity(false, Arrays.asList("用户名或密码错误!"));
		}
		protected ResultEntity register(String username, String password, Object information) {
			if (null == username || username.isEmpty()) {
				return new ResultEntity(false, Arrays.asList("用户名不能为空!"));
			}
			// putIfAbsent checks and inserts atomically, so two concurrent registrations of one
			// name cannot both succeed. String.valueOf stores a null password as the text "null",
			// because ConcurrentHashMap rejects null values.
			if (null != users.putIfAbsent(username, String.valueOf(password))) {
				return new ResultEntity(false, Arrays.asList("用户名已存在!"));
			}
			return new ResultEntity(true);
		}
	}
}
