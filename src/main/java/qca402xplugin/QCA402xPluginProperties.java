package qca402xplugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * The plug-in's settings, read once from the properties file that the bundle ships.
 */
public class QCA402xPluginProperties {

	private static final String PROPERTIES_URL = "platform:/plugin/qca402xplugin/qca402xplugin.properties";

	private static QCA402xPluginProperties instance;

	private final Properties properties = new Properties();

	private QCA402xPluginProperties() {
	}

	/**
	 * Returns the one instance, reading the properties file on the first call.
	 *
	 * @throws IOException when the file cannot be read
	 */
	public static synchronized QCA402xPluginProperties getInstance() throws IOException {
		if (instance == null) {
			QCA402xPluginProperties loaded = new QCA402xPluginProperties();
			try (InputStream in = new URL(PROPERTIES_URL).openStream()) {
				loaded.properties.load(in);
			}
			instance = loaded;
		}
		return instance;
	}

	/**
	 * Returns the value of the key, or null when the file does not set it.
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}
}
