package com.sshtools.terminal.web;

import com.sshtools.terminal.emulation.VDUBuffer;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the library's AbstractWebTerminalServlet: GET shows the screen and an input line;
 * POST types text t with modifiers m (16 Shift: upper case, 17 Ctrl: control, 18 Alt: ESC first),
 * then key k.
 */
public abstract class AbstractWebTerminalServlet<D extends WebDisplay> extends HttpServlet {

	@Override
	public void init() throws ServletException {
		doInit();
	}

	protected void doInit() throws ServletException {
	}

	protected abstract D getWebSession(HttpServletRequest request) throws IOException;

	protected void renderHead(D display, PrintWriter writer, HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
	}

	/** Glue: controls after the input line. */
	protected void renderControls(PrintWriter writer) {
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		D display = getWebSession(request);
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter w = response.getWriter();
		w.println("<!DOCTYPE html><html><head><title>Terminal</title>");
		renderHead(display, w, request, response);
		w.println("</head><body><div id=s>" + display.toHtml() + "</div><form id=f method=post><input id=t name=t autofocus autocomplete=off> <button id=b name=k value=13>Enter</button>");
		renderControls(w);
		w.println("</form><script>t.onkeydown=e=>{let k={Backspace:8,Tab:9,Escape:27,ArrowLeft:37,ArrowUp:38,ArrowRight:39,ArrowDown:40}[e.key];if(k&&!t.value){b.value=k;f.requestSubmit(b);return false}};"
				+ "setInterval(()=>fetch(location.href).then(r=>r.text()).then(h=>s.innerHTML=new DOMParser().parseFromString(h,'text/html').getElementById('s').innerHTML),1000)</script></body></html>");
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		VDUBuffer<?> buffer = getWebSession(request).buffer;
		String[] m = request.getParameterValues("m");
		String mods = m == null ? "" : String.join(",", m), text = request.getParameter("t"), key = request.getParameter("k");
		for (char c : (text == null ? "" : text).toCharArray()) {
			if (mods.contains("18"))
				buffer.typeKey(0, (char) 27);
			buffer.typeKey(0, mods.contains("17") ? (char) (c & 31) : mods.contains("16") ? Character.toUpperCase(c) : c);
		}
		if (key != null)
			buffer.typeKey(Integer.parseInt(key), (char) Integer.parseInt(key));
		String q = request.getQueryString();
		response.sendRedirect(request.getRequestURI() + (q == null ? "" : "?" + q));
	}
}
