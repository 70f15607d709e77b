// Stand-in for the web page in a browser with a Java plug-in, which browsers have no more: it does the host's part
// alone. Its window's eval prints the script and evaluates nothing; the page script's calls come from standard input.
import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import netscape.javascript.JSObject;

import ru.gardetra.applet.TApplet;

@SuppressWarnings("removal")
public class Page{
	public static void main(String[] args) throws Exception{
		Map<String, String> parameters = new HashMap<>();
		for(int i = 1; i < args.length; i++){
			String[] pair = args[i].split("=", 2);
			parameters.put(pair[0], pair[1]);
		}
		TApplet applet = (TApplet)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		// the applets ask their stub for getParameter alone
		applet.setStub((AppletStub)Proxy.newProxyInstance(null, new Class<?>[]{AppletStub.class}, (stub, method, names) -> parameters.get(names[0])));
		TApplet.window = new JSObject(){
			public Object eval(String script){ System.out.println("JS: "+script); return null; }
			public Object call(String name, Object... args){ return null; }
			public Object getMember(String name){ return null; }
			public void setMember(String name, Object value){}
			public void removeMember(String name){}
			public Object getSlot(int index){ return null; }
			public void setSlot(int index, Object value){}
		};
		applet.init();
		applet.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;){
			String[] call = line.trim().split(" +(?![^{]*})");
			for(Method method : applet.getClass().getMethods()){
				if(method.getName().equals(call[0]) && method.getParameterCount() == call.length - 1){
					Object[] arguments = new Object[call.length - 1];
					for(int i = 0; i < arguments.length; i++){
						arguments[i] = method.getParameterTypes()[i] == long.class ? Long.valueOf(call[i + 1]) : call[i + 1];
					}
					Object result = method.invoke(applet, arguments);
					if(method.getReturnType() != void.class){
						System.out.println(result);
					}
					break;
				}
			}
		}
		System.exit(0);
	}
}
