package gov.velnevia.app.config;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 应用程序资源配置类，用于加载应用程序配置
 * @Description: 应用程序全局变量
 */
public class BootStrat {
	public static final String GDLT_BOOTSTRAP = "bootstar.properties";
	
	/**
	 * 对象池
	 */
	private static Map<Object,Object> contextPool = null;
	
	/**
	 * 单例对象
	 */
	private static BootStrat applicationContext = null;
	private static boolean initialized = false;
	
	/**
	 * 
	 * @Title: BootStrat
	 * @Description: 构造函数
	 * @param context
	 */
	private BootStrat(Context context){
		init(context);
	}
	
	/**
	 * 
	 * @Title: reload
	 * @Description: 重新创建单例
	 * @param context
	 */
	public static void reload(Context context) {
		applicationContext = new BootStrat(context);
	}
	
	/**
	 * 
	 * @Title: init
	 * @Description: 初始化配置
	 * @param context
	 */
	private void init(Context context){
		contextPool = new HashMap<Object, Object>();
		
		// 尚未初始化时才加载配置文件
		if (!initialized) {
			loadProperties(context);
			setInitialized(true);
		}
	}
	
	/**
	 * 
	 * @Title: loadProperties
	 * @Description: 加载配置文件中的键值对
	 * @param context
	 */
	private void loadProperties(Context context){
		Properties props = null;
		Set<Object> set = null;
		Iterator<Object> iter = null;
		
		props = getProperties(context);
		// A missing or unreadable file leaves the pool empty instead of throwing.
		if (props == null) {
			return;
		}
		set = props.keySet();
		iter = set.iterator();
		
		String key = null;
		String value = null;
		while (iter != null && iter.hasNext()) {
			// Keys read by Properties.load are strings, so this cast holds for file entries.
			key = (String) iter.next();
			value = props.getProperty(key);
			synchronized (contextPool) {
				contextPool.put(key, value);
			}
		}
	}
	
	/**
	 * 
	 * @Title: getProperties
	 * @Description: 获取程序配置，读取失败时返回null
	 * @param context
	 * @return
	 */
	private Properties getProperties(Context context) {
		InputStream is = null;
		Properties props = new Properties();
		try {
			is = context.getAssets().open(GDLT_BOOTSTRAP);
			props.load(is);
		} catch (Exception e) {
			// Any open or parse error yields null, which drops entries that were read before the
			// failure.
			props = null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
		}
		return props;
	}
	
	/**
	 * 
	 * @Title: singleton
	 * @Description: 实例化单例
	 * @param context
	 * @return
	 */
	public static BootStrat singleton(Context context) {
		// The context is used only on the first call. Later calls return the existing instance and
		// ignore their argument.
		if(applicationContext == null) {
			applicationContext = new BootStrat(context);
		}
		return applicationContext;
	}
	
	/**
	 * 清空属性池并重置初始化标志
	 */
	public void clear(){
		contextPool.clear();
		initialized = false;
	}
	
	/**
	 * 根据key从属性池中获取对应的JAVA对象
	 * @param key
	 * @return
	 */
	public Object getValue(String key) {
		return contextPool.get(key);
	}

	/**
	 * 以键值对形式写入属性池
	 * @param key
	 * @param value
	 */
	public void setValue(Object key, Object value) {
		contextPool.put(key, value);
	}

	/**
	 * 根据指定的key从属性池中得到字符串类型的值
	 * @param key 指定的属性key值
	 */
	public String getValueAsString(String key) {
		// Throws ClassCastException if setValue stored a non-String under this key.
		return (String)getValue(key);
	}

	public boolean isInitialized() {
		return initialized;
	}

	private void setInitialized(boolean initialized) {
		BootStrat.initialized = initialized;
	}

	/**
	 * 重新加载配置
	 * @param context
	 */
	public void reLoadConfig(Context context){
		// Clearing first resets the flag, so init reads the file again.
		this.clear();
		this.init(context);
	}
}
